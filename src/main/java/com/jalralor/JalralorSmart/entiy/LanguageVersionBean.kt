package com.jalralor.JalralorSmart.entiy

/**
 * A language package: its version, the languages, and per langTypeKeyName a JSON list of
 * LanguageBean.
 */
data class LanguageVersionBean(
    val version: String?,
    val langType: List<LangType>?,
    val multiLangList: Map<String, String>?,
)
