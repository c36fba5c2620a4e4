package com.jalralor.JalralorSmart.database.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.HealthTrendHistory;

import java.util.List;

@Dao
public interface HealthTrendHistoryDao {


    /**
     * pageUMark is 1-based. For example, page 3 with pageSize 20 skips 40 rows and returns the
     * next 20. BETWEEN compares the date strings as text and includes both ends, so the bounds
     * need the stored date format.
     */
    @Query("SELECT * FROM health_trend_history WHERE memberId=:iMemberID AND date BETWEEN :sStartDate AND :sEndDate ORDER BY uid DESC LIMIT (:pageUMark-1)*:pageSize,:pageSize")
    LiveData<List<HealthTrendHistory>> queryData(final int iMemberID, final String sStartDate, final String sEndDate, final int pageUMark, final int pageSize);


    /**
     * Same query as queryData, but it runs once and blocks, returning a plain list.
     */
    @Query("SELECT * FROM health_trend_history WHERE memberId=:iMemberID AND date BETWEEN :sStartDate AND :sEndDate ORDER BY uid DESC LIMIT (:pageUMark-1)*:pageSize,:pageSize")
    List<HealthTrendHistory> queryDataReal(final int iMemberID, final String sStartDate, final String sEndDate, final int pageUMark, final int pageSize);



    /**
     * 插入或更新多个值
     *
     * @param list 数据
     */
    @Insert(onConflict = REPLACE)
    void insertAll(List<HealthTrendHistory> list);


    /**
     * 清除历史数据
     *
     * @param iMemberID 成员ID
     * @param iUserID   用户ID
     * @param iDataType 数据类型
     */
    @Query("DELETE FROM health_trend_history WHERE memberId=:iMemberID AND userId=:iUserID AND type=:iDataType AND date BETWEEN :sStartDate AND :sEndDate")
    public void deleteAllTrendData(final int iMemberID, final int iUserID, final int iDataType, final String sStartDate, final String sEndDate);


    /**
     * 清除历史数据
     *
     * @param list 数据
     */
    @Delete
    public void deleteAllTrendData(List<HealthTrendHistory> list);

}
