/*
 * Category metadata for grouping devices; with no arguments it describes a "default" category
 * whose title falls back to categoryKey and whose sortOrder is Int.MAX_VALUE.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

data class DeviceCategoryInfo(
    val categoryLanguageKey: String = "default",
    val categoryKey: String = "default",
    val categoryTitle: String = categoryKey,
    val categoryBadge: String = "D",
    val sortOrder: Int = Int.MAX_VALUE,
) {
    companion object {
        private val DEFAULT = DeviceCategoryInfo()
    }
}
