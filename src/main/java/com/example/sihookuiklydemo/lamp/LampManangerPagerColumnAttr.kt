/*
 * Shared attr block that lays out a container's children in a column.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.ContainerAttr

internal val LampManangerPagerColumnAttr: ContainerAttr.() -> Unit = {
    flexDirectionColumn()
}
