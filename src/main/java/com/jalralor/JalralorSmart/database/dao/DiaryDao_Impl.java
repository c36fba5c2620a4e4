/*
 * Stores and reads diary entries in one table, keeping each entry's `diary` list as a single text
 * column through the converter. The constructor builds three statement adapters over the shared
 * database. insert runs the insertion adapter inside a transaction. loadDiary returns LiveData
 * that queries again by time whenever the table changes.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.database.converter.ArrayListConverter;
import com.jalralor.JalralorSmart.entiy.DiaryResponse;

import java.util.concurrent.Callable;

public final class DiaryDao_Impl implements DiaryDao {
  /**
   * The database that every adapter and query runs against; each adapter is bound to it in the
   * constructor.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<DiaryResponse> __insertionAdapterOfDiaryResponse;

  private final EntityDeletionOrUpdateAdapter<DiaryResponse> __deletionAdapterOfDiaryResponse;

  private final EntityDeletionOrUpdateAdapter<DiaryResponse> __updateAdapterOfDiaryResponse;

  /**
   * Turns the diary list into one string when writing and back into a list when reading, and both
   * directions use this one instance.
   */
  private final ArrayListConverter arrayListConverter = new ArrayListConverter();

  public DiaryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfDiaryResponse = new EntityInsertionAdapter<DiaryResponse>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique key overwrites it
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `DiaryResponse` (`time`,`diary`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiaryResponse value) {
        if (value.getTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTime());
        }
        final String _tmp;
        // If the converter returns null, the column is stored as SQL NULL rather than as text.
        _tmp = arrayListConverter.toString(value.getDiary());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfDiaryResponse = new EntityDeletionOrUpdateAdapter<DiaryResponse>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by time alone, so the other fields of the passed entity play no part in
        // deletion.
        return "DELETE FROM `DiaryResponse` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiaryResponse value) {
        if (value.getTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTime());
        }
      }
    };
    this.__updateAdapterOfDiaryResponse = new EntityDeletionOrUpdateAdapter<DiaryResponse>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement; the row to change is found by its
        // current time.
        return "UPDATE OR ABORT `DiaryResponse` SET `time` = ?,`diary` = ? WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiaryResponse value) {
        if (value.getTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTime());
        }
        final String _tmp;
        _tmp = arrayListConverter.toString(value.getDiary());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Parameter 3 is the WHERE key and gets the same time as parameter 1, so an update
        // rewrites diary but never moves the row to a different time.
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTime());
        }
      }
    };
  }

  @Override
  public void insert(DiaryResponse entiy) {
    // Room's check that this blocking call is not made while a suspending transaction is open on
    // the calling thread.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfDiaryResponse.insert(entiy);
      // Reached only if the insert did not throw; otherwise endTransaction below rolls the write
      // back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<DiaryResponse> loadDiary(String time) {
    final String _sql = "select `DiaryResponse`.`time` AS `time`, `DiaryResponse`.`diary` AS `diary` from diaryresponse where  time==? ORDER BY time DESC ";
    // The query object holds one bind slot and is kept for the life of the LiveData, because the
    // callable runs it again on every change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null time the filter becomes time = NULL, which matches no row in SQL, so the
    // LiveData then yields null.
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    // Watching "diaryresponse" makes any write to that table run the callable again; false means
    // the read is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"diaryresponse"}, false, new Callable<DiaryResponse>() {
      @Override
      public DiaryResponse call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDiary = CursorUtil.getColumnIndexOrThrow(_cursor, "diary");
          final DiaryResponse _result;
          // Only the first row is turned into an entity; if nothing matches, the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final java.util.ArrayList _tmpDiary;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDiary);
            _tmpDiary = arrayListConverter.toUser(_tmp);
            _result = new DiaryResponse(_tmpTime,_tmpDiary);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is released only when the callable is collected, because releasing
        // it after one run would break later runs.
        _statement.release();
      }
    });
  }
}
