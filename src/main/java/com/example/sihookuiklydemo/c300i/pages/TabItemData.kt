/*
 * Holds one tab's title, page background color, index and page index as observable properties tied
 * to the given PagerScope; defaults are empty, white, 0 and 0.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.PagerScope
import com.tencent.kuikly.core.reactive.handler.observable

 class TabItemData(scope:PagerScope) {
    var tabTitle: String by scope.observable("")//tab字母

    var pageBgColor: Color by scope.observable(Color.WHITE)//页面背景色

    var index: Int by scope.observable(0)

    var pageIndex: Int by scope.observable(0)
}
