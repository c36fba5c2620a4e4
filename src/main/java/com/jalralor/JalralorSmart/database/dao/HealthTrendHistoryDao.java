package com.jalralor.JalralorSmart.database.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.ValueTime;

import java.util.List;

/**
 * The health trend points (ValueTime) of the members, by health type and date granularity.
 */
@Dao
public interface HealthTrendHistoryDao {

    /**
     * 插入或更新多个值
     *
     * @param data 数据
     */
    @Insert(onConflict = REPLACE)
    void insertAll(List<ValueTime> data);

    /**
     * 清除历史数据
     *
     * @param valueTime 数据
     */
    @Delete
    void deleteAllTrendData(List<ValueTime> valueTime);

    /**
     * 清除历史数据. BETWEEN compares the time strings as text and includes both ends, so the bounds
     * need the stored time format.
     */
    @Query("delete  from valuetime where memberId =:memberId and dateType=:dateType and healthType=:healthType and time BETWEEN :startTime and :endTime")
    void deleteAllTrendData(int memberId, int dateType, int healthType, String startTime, String endTime);

    @Query("select * from valuetime where memberId=:memberId and healthType=:healthType and dateType=:dateType and time BETWEEN :startTIme and :endTime ")
    LiveData<List<ValueTime>> queryData(int memberId, String startTIme, String endTime, int healthType, int dateType);

    /**
     * Same query as queryData, but it runs once and blocks, returning a plain list.
     */
    @Query("select * from valuetime where memberId=:memberId and healthType=:healthType and dateType=:dateType and time BETWEEN :startTIme and :endTime ")
    List<ValueTime> queryDataReal(int memberId, String startTIme, String endTime, int healthType, int dateType);
}
