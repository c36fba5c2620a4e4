/*
 * Lays the more-settings root out as a column and reads the background colour from page.theme each
 * time invoke runs.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.base.ContainerAttr

/** c300i / 更多设置 / 根；见 [C300iMoreSettingsPage.body] 内 `attr { }`。 */
internal class C300iMoreSettingsPageBodyAttr(
    private val page: C300iMoreSettingsPage
) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        with(attr) {
            flexDirectionColumn()
            backgroundColor(page.theme.colors.background)
        }
    }
}
