/*
 * Declares storage for health records: single and bulk inserts that replace clashing rows,
 * LiveData reads that refresh when the table changes, and deletes of every row or of one
 * measureRecords value.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.HealthRecords;

import java.util.List;

@Dao
public interface HealthRecordDao {

    /**
     * Room returns the number of rows removed, so 0 means the table was already empty.
     */
    @Query("DELETE FROM healthrecords")
    public int deleteAllHealthRecords();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(List<HealthRecords> healthhighTimes);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(HealthRecords healthhighTimes);

    /**
     * Picks the row with the highest action value for the given measureRecords; the LiveData holds
     * null when no such row exists.
     */
    @Query("select * from healthrecords where measureRecords = :measureRecords  order by action desc limit 1")
    LiveData<HealthRecords> loadHealthRecords(int measureRecords);

    @Query("select * from healthrecords")
    LiveData<List<HealthRecords>> loadAllHealthRecords();

    @Query("select * from healthrecords")
    List getAllHealthRecords();

    @Query("DELETE FROM healthrecords where measureRecords = :measureRecords")
    void deleteHealthRecords(int measureRecords);

}
