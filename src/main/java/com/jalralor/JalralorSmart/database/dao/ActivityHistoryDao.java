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
    @Query("select * from acitivitydaybean where type=:healthType and time==:time limit 1")
    ActivityDayBean getRealTimeActivityData(int healthType, String time);


    @Query("select * from acitivitydaybean where type=:healthType and time==:time limit 1")
    LiveData<ActivityDayBean> getActivityData(int healthType, String time);



    @Query("select * from acitivitydaybean where  time==:time ORDER BY time DESC ")
    LiveData< List<ActivityDayBean>> loadAllHealth(String time);


    /**
     * SQLite table names ignore case, so acitiVitydaybean is the same table. This takes the newest
     * numberday distinct times and lists them oldest first. The left join keeps a day with no
     * type<=6 rows as one row with empty columns.
     */
    @Query("select * from (select DISTINCT time from acitiVitydaybean ORDER BY time DESC limit :numberday) t left join acitiVitydaybean as a on t.time=a.time and a.type<=6  ORDER BY t.time asc")
    LiveData< List<ActivityDayBean>> getLastData(int numberday);
}
