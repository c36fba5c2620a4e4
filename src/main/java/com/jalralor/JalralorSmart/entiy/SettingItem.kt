package com.jalralor.JalralorSmart.entiy

/**
 * Only title and settingItemPosition count in equals; the body flags do not.
 */
data class SettingItem(val title: String?,//标题
                       val settingItemPosition: Int? //对应的标题ID
) {
    // The default value is true
    var showArrow: Boolean? = true
    // The default value is false
    var showPlaceholderString: Boolean? = false
    var content: String? = null
}
