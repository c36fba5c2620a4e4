/*
 * Adds a MyScrollPickerView built from itemList and optional index to any container, then applies
 * init.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.MyScrollPicker(
    itemList: List<String>, index: Int?=null, init: MyScrollPickerView.() -> Unit
) {
    return addChild(MyScrollPickerView(itemList, index), init)
}
