/*
 * Declares a Kuikly render module with only an empty companion object.
 */
package com.jalralor.JalralorSmart.module

import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule

class KRShareModule:KuiklyRenderBaseModule() {

    companion object

}
