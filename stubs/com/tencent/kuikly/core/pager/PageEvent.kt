// Stand-in for Kuikly's page events (com.tencent.kuikly.core.pager): the kinds and base that the tree's ViewInitEvent classes extend.
package com.tencent.kuikly.core.pager

enum class PageEventKind { ViewWillInit, ViewDidInit }

abstract class PageEvent(val kind: PageEventKind) {
    open fun formatExtra(): String = ""

    override fun toString() = "$kind${formatExtra()}"
}
