// Stand-in for Kuikly's layout types (com.tencent.kuikly.core.layout): a view frame and the flex values the pages name.
package com.tencent.kuikly.core.layout

data class Frame(val x: Float, val y: Float, val width: Float, val height: Float)

class FlexNode(val styleHeight: Float)

enum class FlexDirection { COLUMN, ROW }

enum class FlexAlign { FLEX_START, CENTER, FLEX_END, STRETCH }

enum class FlexJustifyContent { FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY }
