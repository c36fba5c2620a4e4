/*
 * Hosts one Kuikly page on Android. initContextHandler must run first: it creates the render
 * delegator that openPage later attaches to a container. The delegator calls back into this object
 * to learn which native modules and views the page may use. Each registration maps the name a page
 * asks for to a factory that builds a new instance whenever one is needed.
 */
package com.jalralor.JalralorSmart

import android.content.Context
import android.view.ViewGroup
import com.jalralor.JalralorSmart.kuiklyView.ColorPickRenderView
import com.jalralor.JalralorSmart.kuiklyView.H300FramePreviewRenderView
import com.jalralor.JalralorSmart.module.KRAppLogModule
import com.jalralor.JalralorSmart.module.KRBridgeModule
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate

/**
 * Hosts one Kuikly page: makes its render delegator, registers the app's native modules and
 * views with it and attaches the page to a container.
 */
class ContextCodeHandler(val context: Context, val pageName: String) : KuiklyRenderViewBaseDelegatorDelegate {

    private lateinit var delegator: KuiklyRenderViewBaseDelegator

    /**
     * Must be called before openPage, which uses the lateinit delegator and would otherwise throw
     * UninitializedPropertyAccessException.
     */
    fun initContextHandler(): KuiklyRenderViewBaseDelegator {
        delegator = KuiklyRenderViewBaseDelegator(this)
        return delegator
    }

    fun openPage(container: ViewGroup, pageName: String, pageData: Map<String, Any>) {
        // The page opened is the pageName argument, not the constructor's pageName property.
        delegator.onAttach(container, "", pageName, pageData)
    }

    override fun registerExternalModule(kuiklyRenderExport: IKuiklyRenderExport) {
        // The string is the name pages look a module up by, so renaming it here breaks every page
        // that uses that name.
        kuiklyRenderExport.moduleExport("HRBridgeModule") { KRBridgeModule() }
        kuiklyRenderExport.moduleExport("KRAppLogModule") { KRAppLogModule() }
    }

    override fun registerExternalRenderView(kuiklyRenderExport: IKuiklyRenderExport) {
        kuiklyRenderExport.renderViewExport("H300FramePreviewView") { H300FramePreviewRenderView(it) }
        kuiklyRenderExport.renderViewExport("HRColorPickView") { ColorPickRenderView(it) }
    }
}
