/*
 * Saves diary entries and observes the entry whose time equals a given string. A REPLACE insert
 * overwrites a conflicting row.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.DiaryResponse;

/**
 * The exercise diary, one entry per day.
 */
@Dao
public interface DiaryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DiaryResponse entiy);

    /**
     * The LiveData holds null while no entry matches.
     */
    @Query("select * from diaryresponse where  time==:time ORDER BY time DESC ")
    LiveData<DiaryResponse> loadDiary(String time);
}
