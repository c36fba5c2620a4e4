/*
 * List attribute block that makes the list take the remaining flex space and hides its scroll
 * indicator.
 */
package com.example.sihookuiklydemo

import com.tencent.kuikly.core.views.ListAttr

object ModeSettingPageListAttr : (ListAttr) -> Unit {
        override fun invoke(attr: ListAttr) {
            attr.flex(1f)
            // Keeps 120 units clear below the list.
            attr.marginBottom(120f)
            attr.showScrollerIndicator(false)
        }
    }
