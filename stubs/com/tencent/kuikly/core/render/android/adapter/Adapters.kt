// Stand-in for Kuikly's render adapters (com.tencent.kuikly.core.render.android.adapter): the hooks a host installs.
package com.tencent.kuikly.core.render.android.adapter

import android.content.Context
import android.view.View
import org.json.JSONObject

interface IKRRouterAdapter {
    fun openPage(context: Context, pageName: String, pageData: JSONObject)

    fun closePage(context: Context)
}

interface IKRThreadAdapter {
    fun executeOnSubThread(task: () -> Unit)
}

interface IKRUncaughtExceptionHandlerAdapter {
    fun uncaughtException(throwable: Throwable)
}

class TextProps(val fontSize: Float)

class TextPostProcessorInput(val sourceText: CharSequence, val textProps: TextProps)

class TextPostProcessorOutput(val text: CharSequence)

interface IKRTextPostProcessorAdapter {
    fun onTextPostProcess(inputParams: TextPostProcessorInput): TextPostProcessorOutput
}

/**
 * This interface is empty in this stub, whereas Kuikly's APNG view interface declares the members
 * a host's APNG view must provide.
 */
interface IAPNGView

interface IKRAPNGViewAdapter {
    fun createAPNGView(context: Context): IAPNGView
}

/**
 * This interface is also empty in this stub, whereas Kuikly's PAG view interface declares the
 * view's members, such as those for playing it and listening to it.
 */
interface IPAGView

interface IPAGViewListener {
    fun onAnimationStart(view: View)
    fun onAnimationEnd(view: View)
    fun onAnimationCancel(view: View)
    fun onAnimationRepeat(view: View)
}

interface IKRPAGViewAdapter {
    fun createPAGView(context: Context): IPAGView?
}

/** Images, fonts and logs have their adapters in the host, but nothing here draws or logs through them. */
interface IKRImageAdapter

interface IKRFontAdapter

interface IKRLogAdapter

object KuiklyRenderAdapterManager {
    var krImageAdapter: IKRImageAdapter? = null
    var krLogAdapter: IKRLogAdapter? = null
    var krUncaughtExceptionHandlerAdapter: IKRUncaughtExceptionHandlerAdapter? = null
    var krFontAdapter: IKRFontAdapter? = null
    var krRouterAdapter: IKRRouterAdapter? = null
    var krThreadAdapter: IKRThreadAdapter? = null
    var krPagViewAdapter: IKRPAGViewAdapter? = null
    var krAPNGViewAdapter: IKRAPNGViewAdapter? = null
    var krTextPostProcessorAdapter: IKRTextPostProcessorAdapter? = null
}
