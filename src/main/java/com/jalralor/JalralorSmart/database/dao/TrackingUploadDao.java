/*
 * Declares operations on the tracking table: insert one record, replacing any conflicting row;
 * delete a given list and report how many rows went; read every row.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entity.Tracking;

import java.util.List;

@Dao
public interface TrackingUploadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Tracking trackingUpload);

    @Delete
    int deleteTracking(List<Tracking> deleteList);

    @Query("select * from tracking ")
    List<Tracking> getAllTracking();

}
