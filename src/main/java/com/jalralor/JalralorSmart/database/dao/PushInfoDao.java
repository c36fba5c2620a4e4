/*
 * Declares Room access to push records: a bulk insert and a single update, both set to replace on
 * conflict, plus three reads. Every read sorts by dataTime, newest first, and filters either by
 * type or by the isDelete, isOutTime and isReceive flags.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalralor.JalralorSmart.entiy.PushInfoData;

import java.util.List;

@Dao
public interface PushInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<PushInfoData> pushInfoData);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updatePushInfo(PushInfoData pushInfoData);

    //加载所有的推送信息
    @Query("select * from pushinfodata where type != 2  order by  dataTime DESC")
    LiveData<List<PushInfoData>> loadAllPushInfoLive();

    //加载所有的推送信息（未读&&未删除&&未过期的）
    @Query("select * from pushinfodata where isDelete = 0 and  isOutTime = 0 and isReceive = 0 order by  dataTime DESC")
    LiveData<List<PushInfoData>> loadAllNotDeletePushInfo();

    /**
     * This blocking read uses the same filter as loadAllNotDeletePushInfo but without the isDelete
     * test, so rows flagged as deleted are still returned.
     */
    @Query("select * from pushinfodata where isOutTime = 0 and isReceive = 0 order by  dataTime DESC")
    List<PushInfoData>  loadAllPushInfo();

}
