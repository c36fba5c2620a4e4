// Stand-in for Kuikly's edge insets (com.tencent.kuikly.core.pager): the safe area a page is told about.
package com.tencent.kuikly.core.pager

data class EdgeInsets(val top: Float, val left: Float, val bottom: Float, val right: Float)
