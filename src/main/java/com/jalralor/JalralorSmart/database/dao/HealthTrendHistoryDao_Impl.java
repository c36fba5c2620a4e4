/*
 * Persists and reads ValueTime trend points through Room on SQLite, identified by member, health
 * type, date type and a time string. The constructor builds an insert, a keyed delete, a keyed
 * update and a range-delete statement against the shared database, and each write method runs its
 * statement inside a transaction that commits only if the statement succeeds. Reads select the
 * rows for one member, health type and date type whose time lies between two strings. They come
 * back either as a LiveData that re-queries when the table changes or as a one-off blocking list,
 * and the range delete uses the same BETWEEN filter.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.entiy.ValueTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HealthTrendHistoryDao_Impl implements HealthTrendHistoryDao {
    /**
     * Database handle shared by every adapter and query below; each write method opens and ends
     * its own transaction on it.
     */
    private final RoomDatabase db;
    private final EntityDeletionOrUpdateAdapter<ValueTime> deletionAdapter;
    /**
     * Compiled once and reused across calls; every acquire must be paired with a release, which
     * the range delete does in its finally block.
     */
    private final SharedSQLiteStatement deleteAllTrendDataStatement;
    private final EntityInsertionAdapter<ValueTime> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<ValueTime> updateAdapter;

    public HealthTrendHistoryDao_Impl(RoomDatabase database) {
        this.db = database;
        // INSERT OR REPLACE means a row that clashes on a unique key is removed and the new one
        // written, so re-inserting the same point overwrites it instead of throwing.
        this.insertionAdapter = new EntityInsertionAdapter<ValueTime>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ValueTime` (`value`,`healthType`,`dateType`,`index`,`lastCompare`,`time`,`userCompare`,`memberId`,`min`,`max`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are filled by position in the column order of the INSERT text, from
            // value at 1 to max at 10; index, lastCompare, time and userCompare bind SQL NULL when
            // absent instead of being dereferenced.
            public void bind(SupportSQLiteStatement stmt, ValueTime value) {
                stmt.bindLong(1, value.getValue());
                stmt.bindLong(2, value.getHealthType());
                stmt.bindLong(3, value.getDateType());
                if (value.getIndex() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getIndex().intValue());
                }
                if (value.getLastCompare() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getLastCompare().intValue());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTime());
                }
                if (value.getUserCompare() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUserCompare());
                }
                stmt.bindLong(8, value.getMemberId());
                stmt.bindLong(9, value.getMin());
                stmt.bindLong(10, value.getMax());
            }
        };
        // Rows are matched only on memberId, time, healthType and dateType, so the other fields of
        // the passed object do not affect which row is deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ValueTime>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ValueTime` WHERE `memberId` = ? AND `time` = ? AND `healthType` = ? AND `dateType` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, ValueTime value) {
                stmt.bindLong(1, value.getMemberId());
                // A null time binds NULL, and `time = NULL` is never true in SQL, so such an
                // object deletes nothing.
                if (value.getTime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTime());
                }
                stmt.bindLong(3, value.getHealthType());
                stmt.bindLong(4, value.getDateType());
            }
        };
        // Binds 14 placeholders: 1 to 10 set every column from the object, and 11 to 14 repeat its
        // four key columns for the WHERE clause. OR ABORT makes a constraint conflict abort the
        // statement with an exception.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ValueTime>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ValueTime` SET `value` = ?,`healthType` = ?,`dateType` = ?,`index` = ?,`lastCompare` = ?,`time` = ?,`userCompare` = ?,`memberId` = ?,`min` = ?,`max` = ? WHERE `memberId` = ? AND `time` = ? AND `healthType` = ? AND `dateType` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, ValueTime value) {
                stmt.bindLong(1, value.getValue());
                stmt.bindLong(2, value.getHealthType());
                stmt.bindLong(3, value.getDateType());
                if (value.getIndex() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getIndex().intValue());
                }
                if (value.getLastCompare() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getLastCompare().intValue());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTime());
                }
                if (value.getUserCompare() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUserCompare());
                }
                stmt.bindLong(8, value.getMemberId());
                stmt.bindLong(9, value.getMin());
                stmt.bindLong(10, value.getMax());
                stmt.bindLong(11, value.getMemberId());
                if (value.getTime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTime());
                }
                stmt.bindLong(13, value.getHealthType());
                stmt.bindLong(14, value.getDateType());
            }
        };
        this.deleteAllTrendDataStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // BETWEEN is inclusive at both ends and compares time as text: with start "05" and
                // end "10", rows timed "05", "07" and "10" are deleted, but "7" is not, because as
                // text it sorts after "10".
                return "delete  from valuetime where memberId =? and dateType=? and healthType=? and time BETWEEN ? and ?";
            }
        };
    }

    @Override
    public void insertAll(List<ValueTime> data) {
        // Throws if the thread is inside a coroutine-based transaction, so the blocking work below
        // never runs there.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Each item is bound and executed in turn on one statement; if any throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
            // written in this batch.
            this.insertionAdapter.insert(data);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAllTrendData(List<ValueTime> valueTime) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Runs the keyed DELETE once per item, and the affected-row count it returns is
            // discarded; an empty list just opens and commits an empty transaction.
            this.deletionAdapter.handleMultiple(valueTime);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAllTrendData(int memberId, int dateType, int healthType, String startTime, String endTime) {
        this.db.assertNotSuspendingTransaction();
        // Binding happens before the transaction starts, in the SQL's placeholder order memberId,
        // dateType, healthType, start, end; the read queries put healthType before dateType
        // instead.
        SupportSQLiteStatement _stmt = this.deleteAllTrendDataStatement.acquire();
        _stmt.bindLong(1, memberId);
        _stmt.bindLong(2, dateType);
        _stmt.bindLong(3, healthType);
        // A null bound makes the BETWEEN test NULL for every row, so nothing is deleted.
        if (startTime == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, startTime);
        }
        if (endTime == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, endTime);
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Released after the transaction ends, even on failure, so the next call can reuse the
            // compiled statement.
            this.deleteAllTrendDataStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<ValueTime>> queryData(int memberId, String startTIme, String endTime, int healthType, int dateType) {
        // Bound once here and kept for the life of the LiveData, because the callable re-runs this
        // same statement on every refresh.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select `ValueTime`.`value` AS `value`, `ValueTime`.`healthType` AS `healthType`, `ValueTime`.`dateType` AS `dateType`, `ValueTime`.`index` AS `index`, `ValueTime`.`lastCompare` AS `lastCompare`, `ValueTime`.`time` AS `time`, `ValueTime`.`userCompare` AS `userCompare`, `ValueTime`.`memberId` AS `memberId`, `ValueTime`.`min` AS `min`, `ValueTime`.`max` AS `max` from valuetime where memberId=? and healthType=? and dateType=? and time BETWEEN ? and ? ", 5);
        // Positions run 1 to 5 as memberId, healthType, dateType, start, end, matching the WHERE
        // clause; each _argIndex holds the next free position.
        int _argIndex = 1 + 1;
        _statement.bindLong(1, (long) memberId);
        int _argIndex2 = _argIndex + 1;
        _statement.bindLong(_argIndex, (long) healthType);
        int _argIndex3 = _argIndex2 + 1;
        _statement.bindLong(_argIndex2, (long) dateType);
        if (startTIme == null) {
            _statement.bindNull(_argIndex3);
        } else {
            _statement.bindString(_argIndex3, startTIme);
        }
        int _argIndex4 = _argIndex3 + 1;
        if (endTime == null) {
            _statement.bindNull(_argIndex4);
        } else {
            _statement.bindString(_argIndex4, endTime);
        }
        // The tracker watches the valuetime table and re-runs the callable after writes to it,
        // pushing a fresh list to active observers; false means the query is not wrapped in a
        // transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"valuetime"}, false, new Callable<List<ValueTime>>() {
            @Override
            public List<ValueTime> call() throws Exception {
                Cursor _cursor = DBUtil.query(HealthTrendHistoryDao_Impl.this.db, _statement, false, null);
                try {
                    int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
                    int _cursorIndexOfDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateType");
                    int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
                    int _cursorIndexOfLastCompare = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCompare");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfUserCompare = CursorUtil.getColumnIndexOrThrow(_cursor, "userCompare");
                    int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
                    int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
                    int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
                    // Column positions are looked up once by alias before the loop, and the list
                    // is sized to the row count, so no matches give an empty list, never null.
                    List<ValueTime> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        ValueTime _item = new ValueTime(_cursor.getInt(_cursorIndexOfValue));
                        _item.setHealthType(_cursor.getInt(_cursorIndexOfHealthType));
                        _item.setDateType(_cursor.getInt(_cursorIndexOfDateType));
                        // index and lastCompare turn SQL NULL into a null Integer, while time and
                        // userCompare come back null from getString.
                        _item.setIndex(_cursor.isNull(_cursorIndexOfIndex) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIndex)));
                        _item.setLastCompare(_cursor.isNull(_cursorIndexOfLastCompare) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfLastCompare)));
                        _item.setTime(_cursor.getString(_cursorIndexOfTime));
                        _item.setUserCompare(_cursor.getString(_cursorIndexOfUserCompare));
                        _item.setMemberId(_cursor.getInt(_cursorIndexOfMemberId));
                        _item.setMin(_cursor.getInt(_cursorIndexOfMin));
                        _item.setMax(_cursor.getInt(_cursorIndexOfMax));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The bound statement goes back to Room's pool only when the callable itself is
                // garbage-collected, since every refresh still needs it.
                _statement.release();
            }
        });
    }

    /**
     * Blocking form of queryData: it uses the same SQL and bindings, runs once on the calling
     * thread and returns the matching rows directly.
     */
    @Override // com.jalralor.JalralorSmart.database.dao.HealthTrendHistoryDao
    public List<ValueTime> queryDataReal(int memberId, String startTIme, String endTime, int healthType, int dateType) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select `ValueTime`.`value` AS `value`, `ValueTime`.`healthType` AS `healthType`, `ValueTime`.`dateType` AS `dateType`, `ValueTime`.`index` AS `index`, `ValueTime`.`lastCompare` AS `lastCompare`, `ValueTime`.`time` AS `time`, `ValueTime`.`userCompare` AS `userCompare`, `ValueTime`.`memberId` AS `memberId`, `ValueTime`.`min` AS `min`, `ValueTime`.`max` AS `max` from valuetime where memberId=? and healthType=? and dateType=? and time BETWEEN ? and ? ", 5);
        int _argIndex = 1 + 1;
        _statement.bindLong(1, (long) memberId);
        int _argIndex2 = _argIndex + 1;
        _statement.bindLong(_argIndex, (long) healthType);
        int _argIndex3 = _argIndex2 + 1;
        _statement.bindLong(_argIndex2, (long) dateType);
        if (startTIme == null) {
            _statement.bindNull(_argIndex3);
        } else {
            _statement.bindString(_argIndex3, startTIme);
        }
        int _argIndex4 = _argIndex3 + 1;
        if (endTime == null) {
            _statement.bindNull(_argIndex4);
        } else {
            _statement.bindString(_argIndex4, endTime);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
            int _cursorIndexOfDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateType");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            int _cursorIndexOfLastCompare = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCompare");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfUserCompare = CursorUtil.getColumnIndexOrThrow(_cursor, "userCompare");
            int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
            int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
            List<ValueTime> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ValueTime _item = new ValueTime(_cursor.getInt(_cursorIndexOfValue));
                _item.setHealthType(_cursor.getInt(_cursorIndexOfHealthType));
                _item.setDateType(_cursor.getInt(_cursorIndexOfDateType));
                _item.setIndex(_cursor.isNull(_cursorIndexOfIndex) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIndex)));
                _item.setLastCompare(_cursor.isNull(_cursorIndexOfLastCompare) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfLastCompare)));
                _item.setTime(_cursor.getString(_cursorIndexOfTime));
                _item.setUserCompare(_cursor.getString(_cursorIndexOfUserCompare));
                _item.setMemberId(_cursor.getInt(_cursorIndexOfMemberId));
                _item.setMin(_cursor.getInt(_cursorIndexOfMin));
                _item.setMax(_cursor.getInt(_cursorIndexOfMax));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData form, the statement is released right after the single read,
            // whether or not the mapping threw.
            _statement.release();
        }
    }
}
