package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity

/**
 * One localized text: key and langCode identify it, text may be missing.
 */
@Entity(primaryKeys = ["key", "langCode"])
data class LanguageBean(val key: String, val text: String?) {
    var langCode: String = ""
}
