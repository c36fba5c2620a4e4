/*
 * Sets the picker's color as the currentColor attribute and returns itself for chaining.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.Attr

class ColorPickViewAttr : Attr() {

    /**
     * color value
     */
    fun setCurrentColor(color: String): ColorPickViewAttr {
        "currentColor" with color
        return this
    }
}
