// Stand-in for Kuikly's IKuiklyRenderExport (com.tencent.kuikly.core.render.android): where a host registers its native modules and views by name.
package com.tencent.kuikly.core.render.android

import android.content.Context
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule

interface IKuiklyRenderExport {
    fun moduleExport(moduleName: String, creator: () -> KuiklyRenderBaseModule)

    /** A native view that a page's view of the same viewName() stands for. */
    fun renderViewExport(viewName: String, creator: (Context) -> IKuiklyRenderViewExport)
}
