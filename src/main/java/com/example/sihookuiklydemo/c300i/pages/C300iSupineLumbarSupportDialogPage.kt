/*
 * Shows the supine lumbar-support dialog component as a full page on a transparent background.
 * When the component reports a dismiss, the page posts an OPEN_DIALOG notification through
 * KRNotifyModule, with a dialogName field, so the native side can close the dialog.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.c300i.component.C300iSupineLumbarSupportDialog
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 腰托设置弹窗页面
 */
class C300iSupineLumbarSupportDialogPage : BasePager() {

    override fun created() {
        super.created()
    }

    override fun body(): ViewBuilder {
        // ctx keeps a reference to the pager so the onDismiss handler, which runs inside the
        // builder lambdas, can still call acquireModule on it.
        val ctx = this
        return {
            attr {
                backgroundColor(Color.TRANSPARENT)
            }
            C300iSupineLumbarSupportDialog {
                attr {
                }
                event {
                    onDismiss {
                        // 告诉Native关闭弹窗
                        ctx.acquireModule<NotifyModule>("KRNotifyModule").postNotify(
                            "OPEN_DIALOG", JSONObject().apply {
                                put("dialogName", "")
                            }
                        )
                    }
                }
            }
        }
    }
}
