/*
 * Declares queries over stored health measurements. Rows are filtered by measurement type, by the
 * isLocal flag or by upload status. Newest-first reads are capped with LIMIT, and the LiveData
 * variants refresh when the table changes.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.HealthMeasureBean;

import java.util.List;

@Dao
public interface HealthHistoryDao {

    @Query("DELETE FROM healthmeasurebean")
    void deleteAll();
    /**
     * LIMIT 7 counts rows, not calendar days: if a type has three readings on one date, those
     * three take three of the seven slots.
     */
    @Query("select * from healthmeasurebean where measureType = :measureType order by date desc limit 7")
    List getLastSevenDayDataReal(int measureType);
    @Query("select * from healthmeasurebean where measureType = :measureType ORDER BY date DESC limit 7 ")
    LiveData getLastSevenDayData(int measureType);
    /**
     * REPLACE overwrites an existing row that clashes on a unique key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HealthMeasureBean healthHistory);

    @Query("select * from healthmeasurebean where measureType = :measureType order by date asc")
    LiveData loadAllHealthLive(int measureType);
    @Query("select * from healthmeasurebean where measureType = :measureType order by date desc limit 1")
    LiveData getLastData(int measureType);

    /**
     * Returns the same row as getLastData but reads it once on the calling thread; with no rows
     * for the type it yields null.
     */
    @Query("select * from healthmeasurebean where measureType = :measureType order by date desc limit 1")
    HealthMeasureBean getLastDataRealTime(int measureType);

    /**
     * Rows are told apart by their isLocal value: 1 here and 2 in loadAllOffLineHealth below.
     */
    @Query("select * from healthmeasurebean where isLocal = 1")
    List<HealthMeasureBean> loadAllLocalHealth();
    @Query("select * from healthmeasurebean where isLocal = 2")
    List<HealthMeasureBean> loadAllOffLineHealth();
    @Query("select * from healthmeasurebean  where measureType = :measureType order by date asc")
    List<HealthMeasureBean> loadAllHealth(int measureType);
    @Query("select * from healthmeasurebean  order by date asc")
    List<HealthMeasureBean> loadAllMeasureData(int measureType);
    @Query("DELETE FROM healthmeasurebean WHERE uploadStatus == 0")
    void deleteLocalData(String string);
    @Query("DELETE FROM healthmeasurebean WHERE uploadStatus == :status and measureType == :measureType")
    public void  deleteUploadFailedData(String status,int measureType);
    @Delete
    public void  deleteAll(List<HealthMeasureBean> measureBeans);

    /**
     * This insert has no conflict strategy, so a clashing row fails the insert instead of
     * replacing the stored one as insert above does.
     */
    @Insert
    public void insertAll(List<HealthMeasureBean> measureBeans);
}
