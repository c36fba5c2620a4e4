// Stand-in for Kuikly's IKuiklyRenderExport (com.tencent.kuikly.core.render.android): where a host registers its native modules by name.
package com.tencent.kuikly.core.render.android

import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule

interface IKuiklyRenderExport {
    fun moduleExport(moduleName: String, creator: () -> KuiklyRenderBaseModule)
}
