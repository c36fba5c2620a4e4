/*
 * Stores and loads push message records in the PushInfoData table of a RoomDatabase. The
 * constructor builds two adapters. One turns an entity into an INSERT OR REPLACE, the other into
 * an UPDATE keyed on id, and both bind the same twelve data columns in the same order. insert and
 * updatePushInfo run those adapters inside a transaction. The three loaders select all thirteen
 * columns and rebuild each row into a PushInfoData through the same column-by-column mapping.
 * loadAllPushInfo reads once on the calling thread, while the two LiveData loaders rerun their
 * query whenever the table changes, and one of them drops rows flagged as deleted by the user.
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

import com.jalralor.JalralorSmart.entiy.PushInfoData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every write method opens its own transaction on __db, and the readers query the same handle, so
 * a LiveData returned here picks up changes made through insert and updatePushInfo.
 */
public final class PushInfoDao_Impl implements PushInfoDao {
  /**
   * Database passed in by the caller; both adapters are created against it, so their statements
   * run on this database.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE; the same adapter serves every call to insert.
   */
  private final EntityInsertionAdapter<PushInfoData> __insertionAdapterOfPushInfoData;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<PushInfoData> __updateAdapterOfPushInfoData;

  public PushInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushInfoData = new EntityInsertionAdapter<PushInfoData>(__db) {
      @Override
      public String createQuery() {
        // The thirteen columns here line up with bind positions 1 to 13 below, so adding or
        // reordering a column means changing both together. nullif(?, 0) sends an id of 0 as NULL,
        // so the key is assigned by the database instead of 0 being stored. For example, a new
        // entity with id 0 gets a fresh id, while one loaded earlier with id 5 replaces row 5
        // under OR REPLACE.
        return "INSERT OR REPLACE INTO `PushInfoData` (`announcementId`,`content`,`isAnnouncement`,`isLink`,`isLinkExternal`,`isRead`,`isUserDeleted`,`link`,`msgCenterUnicastId`,`msgTime`,`msgType`,`title`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushInfoData value) {
        // Nullable Long and String fields bind SQL NULL when absent, so a missing announcement id
        // stays NULL in the table rather than becoming 0.
        if (value.getAnnouncementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAnnouncementId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        // Boolean flags are stored as integers, with true bound as 1 and false as 0; the loaders
        // turn them back into booleans by testing for nonzero.
        final int _tmp;
        _tmp = value.isAnnouncement() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLink() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLinkExternal() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isRead() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isUserDeleted() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        if (value.getLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLink());
        }
        if (value.getMsgCenterUnicastId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getMsgCenterUnicastId());
        }
        if (value.getMsgTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMsgTime());
        }
        // msgType and id are bound with no null check.
        stmt.bindLong(11, value.getMsgType());
        if (value.getTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTitle());
        }
        // Position 13 feeds nullif in the query, which is where an id of 0 becomes NULL.
        stmt.bindLong(13, value.getId());
      }
    };
    // Uses the same field bindings as the insert adapter, plus a fourteenth parameter for the
    // WHERE clause.
    this.__updateAdapterOfPushInfoData = new EntityDeletionOrUpdateAdapter<PushInfoData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. Inside updatePushInfo that skips
        // setTransactionSuccessful, so the transaction rolls back. Rows are matched only by id, so
        // an entity whose id is not in the table updates nothing.
        return "UPDATE OR ABORT `PushInfoData` SET `announcementId` = ?,`content` = ?,`isAnnouncement` = ?,`isLink` = ?,`isLinkExternal` = ?,`isRead` = ?,`isUserDeleted` = ?,`link` = ?,`msgCenterUnicastId` = ?,`msgTime` = ?,`msgType` = ?,`title` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushInfoData value) {
        if (value.getAnnouncementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAnnouncementId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        final int _tmp;
        _tmp = value.isAnnouncement() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLink() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLinkExternal() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isRead() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isUserDeleted() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        if (value.getLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLink());
        }
        if (value.getMsgCenterUnicastId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getMsgCenterUnicastId());
        }
        if (value.getMsgTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMsgTime());
        }
        stmt.bindLong(11, value.getMsgType());
        if (value.getTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTitle());
        }
        // id is bound twice: position 13 writes it back into the id column and position 14 selects
        // the row, so an update leaves the key as it was.
        stmt.bindLong(13, value.getId());
        stmt.bindLong(14, value.getId());
      }
    };
  }

  /**
   * The whole list goes in one transaction. If any row's insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back every row of this call, so the list lands all or
   * nothing. An empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insert(List<PushInfoData> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPushInfoData.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally and commits only if setTransactionSuccessful ran before it;
      // otherwise it rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Updates one row in its own transaction. The changed-row count that handle returns is dropped,
   * so the caller cannot tell whether the id matched. A committed update makes the LiveData
   * loaders below query again.
   */
  @Override
  public void updatePushInfo(PushInfoData infoData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPushInfoData.handle(infoData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PushInfoData> loadAllPushInfo() {
    final String _sql = "select `PushInfoData`.`announcementId` AS `announcementId`, `PushInfoData`.`content` AS `content`, `PushInfoData`.`isAnnouncement` AS `isAnnouncement`, `PushInfoData`.`isLink` AS `isLink`, `PushInfoData`.`isLinkExternal` AS `isLinkExternal`, `PushInfoData`.`isRead` AS `isRead`, `PushInfoData`.`isUserDeleted` AS `isUserDeleted`, `PushInfoData`.`link` AS `link`, `PushInfoData`.`msgCenterUnicastId` AS `msgCenterUnicastId`, `PushInfoData`.`msgTime` AS `msgTime`, `PushInfoData`.`msgType` AS `msgType`, `PushInfoData`.`title` AS `title`, `PushInfoData`.`id` AS `id` from pushinfodata";
    // acquire gets 0 arguments because the query has no placeholders; the statement comes from a
    // shared pool and goes back through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a name is missing from the result, for example when a column is renamed in the query
      // but not here.
      final int _cursorIndexOfAnnouncementId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
      final int _cursorIndexOfIsLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isLink");
      final int _cursorIndexOfIsLinkExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinkExternal");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsUserDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserDeleted");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfMsgCenterUnicastId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgCenterUnicastId");
      final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTime");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the row count, so an empty table yields an empty list rather than
      // null.
      final List<PushInfoData> _result = new ArrayList<PushInfoData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _tmpAnnouncementId;
        // announcementId and msgCenterUnicastId are nullable, so isNull is checked before getLong
        // to keep a NULL column as null instead of reading it as a number.
        if (_cursor.isNull(_cursorIndexOfAnnouncementId)) {
          _tmpAnnouncementId = null;
        } else {
          _tmpAnnouncementId = _cursor.getLong(_cursorIndexOfAnnouncementId);
        }
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final boolean _tmpIsAnnouncement;
        final int _tmp;
        // Flags are read as ints and any nonzero value becomes true, matching the 1 and 0 written
        // by the adapters.
        _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
        _tmpIsAnnouncement = _tmp != 0;
        final boolean _tmpIsLink;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLink);
        _tmpIsLink = _tmp_1 != 0;
        final boolean _tmpIsLinkExternal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLinkExternal);
        _tmpIsLinkExternal = _tmp_2 != 0;
        final boolean _tmpIsRead;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_3 != 0;
        final boolean _tmpIsUserDeleted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUserDeleted);
        _tmpIsUserDeleted = _tmp_4 != 0;
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        final Long _tmpMsgCenterUnicastId;
        if (_cursor.isNull(_cursorIndexOfMsgCenterUnicastId)) {
          _tmpMsgCenterUnicastId = null;
        } else {
          _tmpMsgCenterUnicastId = _cursor.getLong(_cursorIndexOfMsgCenterUnicastId);
        }
        final String _tmpMsgTime;
        _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
        final long _tmpMsgType;
        _tmpMsgType = _cursor.getLong(_cursorIndexOfMsgType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final PushInfoData _item;
        // The constructor takes the twelve data fields in this order; id is not among them and is
        // set afterwards.
        _item = new PushInfoData(_tmpAnnouncementId,_tmpContent,_tmpIsAnnouncement,_tmpIsLink,_tmpIsLinkExternal,_tmpIsRead,_tmpIsUserDeleted,_tmpLink,_tmpMsgCenterUnicastId,_tmpMsgTime,_tmpMsgType,_tmpTitle);
        final int _tmpId;
        // id is read as an int and applied with setId, so each returned entity carries its key and
        // can be passed back to updatePushInfo.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released in finally, so both are freed even
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PushInfoData>> loadAllPushInfoLive() {
    // This is the same query as loadAllPushInfo. The lowercase table name still refers to
    // PushInfoData because SQLite compares table names without regard to case.
    final String _sql = "select `PushInfoData`.`announcementId` AS `announcementId`, `PushInfoData`.`content` AS `content`, `PushInfoData`.`isAnnouncement` AS `isAnnouncement`, `PushInfoData`.`isLink` AS `isLink`, `PushInfoData`.`isLinkExternal` AS `isLinkExternal`, `PushInfoData`.`isRead` AS `isRead`, `PushInfoData`.`isUserDeleted` AS `isUserDeleted`, `PushInfoData`.`link` AS `link`, `PushInfoData`.`msgCenterUnicastId` AS `msgCenterUnicastId`, `PushInfoData`.`msgTime` AS `msgTime`, `PushInfoData`.`msgType` AS `msgType`, `PushInfoData`.`title` AS `title`, `PushInfoData`.`id` AS `id` from pushinfodata";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The array names the one table whose changes trigger a new query, and false means call runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pushinfodata"}, false, new Callable<List<PushInfoData>>() {
      @Override
      public List<PushInfoData> call() throws Exception {
        // call may run many times over the LiveData's life, each time opening a new cursor on the
        // same statement, so the statement is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAnnouncementId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfIsLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isLink");
          final int _cursorIndexOfIsLinkExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinkExternal");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsUserDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserDeleted");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfMsgCenterUnicastId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgCenterUnicastId");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTime");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<PushInfoData> _result = new ArrayList<PushInfoData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _tmpAnnouncementId;
            if (_cursor.isNull(_cursorIndexOfAnnouncementId)) {
              _tmpAnnouncementId = null;
            } else {
              _tmpAnnouncementId = _cursor.getLong(_cursorIndexOfAnnouncementId);
            }
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final boolean _tmpIsAnnouncement;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            _tmpIsAnnouncement = _tmp != 0;
            final boolean _tmpIsLink;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLink);
            _tmpIsLink = _tmp_1 != 0;
            final boolean _tmpIsLinkExternal;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLinkExternal);
            _tmpIsLinkExternal = _tmp_2 != 0;
            final boolean _tmpIsRead;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_3 != 0;
            final boolean _tmpIsUserDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsUserDeleted);
            _tmpIsUserDeleted = _tmp_4 != 0;
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final Long _tmpMsgCenterUnicastId;
            if (_cursor.isNull(_cursorIndexOfMsgCenterUnicastId)) {
              _tmpMsgCenterUnicastId = null;
            } else {
              _tmpMsgCenterUnicastId = _cursor.getLong(_cursorIndexOfMsgCenterUnicastId);
            }
            final String _tmpMsgTime;
            _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
            final long _tmpMsgType;
            _tmpMsgType = _cursor.getLong(_cursorIndexOfMsgType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final PushInfoData _item;
            _item = new PushInfoData(_tmpAnnouncementId,_tmpContent,_tmpIsAnnouncement,_tmpIsLink,_tmpIsLinkExternal,_tmpIsRead,_tmpIsUserDeleted,_tmpLink,_tmpMsgCenterUnicastId,_tmpMsgTime,_tmpMsgType,_tmpTitle);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run, because later runs after an invalidation reuse
          // the statement.
          _cursor.close();
        }
      }

      // The pooled statement is released only when the garbage collector finalizes this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PushInfoData>> loadAllNotDeletePushInfo() {
    // The filter compares the stored integer, so ==0 matches exactly the rows whose flag was false
    // when written.
    final String _sql = "select `PushInfoData`.`announcementId` AS `announcementId`, `PushInfoData`.`content` AS `content`, `PushInfoData`.`isAnnouncement` AS `isAnnouncement`, `PushInfoData`.`isLink` AS `isLink`, `PushInfoData`.`isLinkExternal` AS `isLinkExternal`, `PushInfoData`.`isRead` AS `isRead`, `PushInfoData`.`isUserDeleted` AS `isUserDeleted`, `PushInfoData`.`link` AS `link`, `PushInfoData`.`msgCenterUnicastId` AS `msgCenterUnicastId`, `PushInfoData`.`msgTime` AS `msgTime`, `PushInfoData`.`msgType` AS `msgType`, `PushInfoData`.`title` AS `title`, `PushInfoData`.`id` AS `id` from pushinfodata where isUserDeleted==0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker still watches the whole table, so any change to pushinfodata, even to a row
    // already flagged deleted, reruns this filtered query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pushinfodata"}, false, new Callable<List<PushInfoData>>() {
      @Override
      public List<PushInfoData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAnnouncementId = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementId");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfIsLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isLink");
          final int _cursorIndexOfIsLinkExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinkExternal");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfIsUserDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserDeleted");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfMsgCenterUnicastId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgCenterUnicastId");
          final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTime");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<PushInfoData> _result = new ArrayList<PushInfoData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _tmpAnnouncementId;
            if (_cursor.isNull(_cursorIndexOfAnnouncementId)) {
              _tmpAnnouncementId = null;
            } else {
              _tmpAnnouncementId = _cursor.getLong(_cursorIndexOfAnnouncementId);
            }
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final boolean _tmpIsAnnouncement;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            _tmpIsAnnouncement = _tmp != 0;
            final boolean _tmpIsLink;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLink);
            _tmpIsLink = _tmp_1 != 0;
            final boolean _tmpIsLinkExternal;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLinkExternal);
            _tmpIsLinkExternal = _tmp_2 != 0;
            final boolean _tmpIsRead;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_3 != 0;
            final boolean _tmpIsUserDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsUserDeleted);
            // The flag is still mapped, although every row returned by this filter has it as 0 and
            // so maps to false.
            _tmpIsUserDeleted = _tmp_4 != 0;
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            final Long _tmpMsgCenterUnicastId;
            if (_cursor.isNull(_cursorIndexOfMsgCenterUnicastId)) {
              _tmpMsgCenterUnicastId = null;
            } else {
              _tmpMsgCenterUnicastId = _cursor.getLong(_cursorIndexOfMsgCenterUnicastId);
            }
            final String _tmpMsgTime;
            _tmpMsgTime = _cursor.getString(_cursorIndexOfMsgTime);
            final long _tmpMsgType;
            _tmpMsgType = _cursor.getLong(_cursorIndexOfMsgType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final PushInfoData _item;
            _item = new PushInfoData(_tmpAnnouncementId,_tmpContent,_tmpIsAnnouncement,_tmpIsLink,_tmpIsLinkExternal,_tmpIsRead,_tmpIsUserDeleted,_tmpLink,_tmpMsgCenterUnicastId,_tmpMsgTime,_tmpMsgType,_tmpTitle);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement once this callable is finalized, as in loadAllPushInfoLive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
