package com.jalralor.JalralorSmart.entiy

/**
 * The rows of the settings page, in the order of SettingActivityNew.getSettingTitle.
 */
enum class SettingItemPosition {
    SETTING_ACCOUNT,
    SETTING_REGION,
    SETTING_LANGUAGE,
    SETTING_DARKMODE,
    SETTING_UNIT,
    SETTING_CACHE,
    SETTING_MSG,
    SETTING_PERMISSION,
    SETTING_ABOUT,
    SETTING_Ai
}
