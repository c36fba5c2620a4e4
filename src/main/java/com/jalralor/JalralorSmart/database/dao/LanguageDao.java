/*
 * Declares storage of translated text entries: batch insert, exact lookup by language code and
 * key, and substring search by key.
 */
package com.jalralor.JalralorSmart.database.dao;

import com.jalralor.JalralorSmart.entiy.LanguageBean;

import java.util.List;

public interface LanguageDao {
    void insert(List<LanguageBean> languageBean);

    LanguageBean findLanguage(String langCode, String key);

    List<LanguageBean> findLanguageLike(String langCode, String key);

}
