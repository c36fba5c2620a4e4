package com.jalralor.JalralorSmart.entiy

/**
 * A language the app offers: the name shown for it, the key its texts are filed under, the
 * Android language code, and its code in the cloud's requests.
 */
data class LangType(
    val displayName: String?,
    val langTypeKeyName: String?,
    val sysAndroidName: String?,
    val langCode: String?,
)
