/*
 * Room data-access interface for ActivityCalendar rows keyed by a time string, with a replacing
 * bulk insert and three reads, newest first.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.ActivityCalendar;

import java.util.List;

@Dao
public interface ActivityCalendarDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ActivityCalendar> activityCalendars);

    @Query("select * from activitycalendar where  time==:time ORDER BY time DESC ")
    LiveData<List<ActivityCalendar>> loadAllHealth(String time);

    /**
     * BETWEEN includes both bounds, and the LiveData reruns the query after each change to the
     * table.
     */
    @Query("select * from activitycalendar where  time BETWEEN :time1 and :time2 ORDER BY time DESC ")
    LiveData<List<ActivityCalendar>> loadAllHealth(String time1,String time2);


    /**
     * Returns a plain list rather than LiveData, so it blocks the calling thread.
     */
    @Query("select * from activitycalendar ORDER BY time DESC ")
    List<ActivityCalendar> loadAllHealth();
}
