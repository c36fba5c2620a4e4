/*
 * Stores translated strings in the LanguageBean table and looks them up by language code and key.
 * insert writes a batch in one transaction and replaces rows on conflict. findLanguage returns the
 * first row whose code and key match exactly, or null, and findLanguageLike returns every row for
 * a code whose key contains the given text. Each read binds a pooled query, maps the cursor into
 * beans, then closes the cursor and releases the query.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.entiy.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public final class LanguageDao_Impl implements LanguageDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<LanguageBean> insertionAdapter;

    public LanguageDao_Impl(RoomDatabase database) {
        this.db = database;
        // INSERT OR REPLACE: an entry clashing with an existing row on a unique key replaces that
        // row instead of failing, so reloading a language overwrites its text.
        this.insertionAdapter = new EntityInsertionAdapter<LanguageBean>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LanguageBean` (`key`,`text`,`langCode`) VALUES (?,?,?)";
            }

            // Binds key, text and langCode to positions 1 to 3 in column order, with SQL NULL for
            // any null field.
            public void bind(SupportSQLiteStatement stmt, LanguageBean value) {
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getText());
                }
                if (value.getLangCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLangCode());
                }
            }
        };
    }

    @Override
    public void insert(List<LanguageBean> languageBean) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list is written in one transaction; if one row fails, endTransaction rolls
            // back the rows already written.
            this.insertionAdapter.insert(languageBean);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LanguageBean findLanguage(String langCode, String key) {
        LanguageBean _result;
        // `key` is backtick-quoted because KEY is an SQL keyword. A null langCode or key binds
        // NULL, and `= NULL` matches nothing, so the method then returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select `LanguageBean`.`key` AS `key`, `LanguageBean`.`text` AS `text`, `LanguageBean`.`langCode` AS `langCode` from languagebean where langCode =? and `key` =?", 2);
        if (langCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, langCode);
        }
        if (key == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, key);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            int _cursorIndexOfLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "langCode");
            // Only the first matching row is read; further matches are ignored, and no match gives
            // null.
            if (_cursor.moveToFirst()) {
                // The bean is built from key and text, and langCode is set afterwards.
                LanguageBean _result2 = new LanguageBean(_cursor.getString(_cursorIndexOfKey), _cursor.getString(_cursorIndexOfText));
                _result2.setLangCode(_cursor.getString(_cursorIndexOfLangCode));
                _result = _result2;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<LanguageBean> findLanguageLike(String langCode, String key) {
        // Substring match: '%' || key || '%' with key "title" matches stored keys such as
        // "app_title" and "title". SQLite LIKE ignores ASCII case by default, and any % or _
        // inside key acts as a wildcard.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select `LanguageBean`.`key` AS `key`, `LanguageBean`.`text` AS `text`, `LanguageBean`.`langCode` AS `langCode` from languagebean where langCode =? and `key` like '%' || ? || '%'", 2);
        if (langCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, langCode);
        }
        if (key == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, key);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            int _cursorIndexOfLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "langCode");
            // Returns an empty list, not null, when nothing matches, including when either
            // argument is null.
            List<LanguageBean> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                LanguageBean _item = new LanguageBean(_cursor.getString(_cursorIndexOfKey), _cursor.getString(_cursorIndexOfText));
                _item.setLangCode(_cursor.getString(_cursorIndexOfLangCode));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
