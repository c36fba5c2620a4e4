package com.example.sihookuiklydemo

import com.example.sihookuiklydemo.base.BasePager
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.views.Text

/**
 * The page a host opens when it names none; it shows its route name.
 */
internal class RouterPage : BasePager() {

    override fun body(): ViewBuilder {
        return {
            attr {
                allCenter()
            }
            Text {
                attr {
                    text("router")
                }
            }
        }
    }
}
