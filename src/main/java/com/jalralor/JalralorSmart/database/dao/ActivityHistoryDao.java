package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.ActivityDayBean;

import java.util.List;

@Dao
public interface ActivityHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ActivityDayBean activityHistory);

    /**
     * limit 1 returns the first matching row, or null when none exists.
     */
    @Query("select * from activitydaybean where equipmentId=:equipmentId and startTime==:startTime limit 1")
    ActivityDayBean getRealTimeActivityData(int equipmentId, String startTime);


    @Query("select * from activitydaybean where equipmentId=:equipmentId and startTime==:startTime limit 1")
    LiveData<ActivityDayBean> getActivityData(int equipmentId, String startTime);


    /**
     * Every stored day whose statistics differ from the given (empty) statistics, newest first.
     */
    @Query("select * from activitydaybean where singleDayStatistics!=:emptyStatistics ORDER BY startTime DESC ")
    LiveData< List<ActivityDayBean>> loadAllHealth(String emptyStatistics);


    /**
     * The newest stored day of the device, or null when it has none.
     */
    @Query("select * from activitydaybean where equipmentId=:equipmentId ORDER BY startTime DESC limit 1")
    LiveData<ActivityDayBean> getLastData(int equipmentId);
}
