/*
 * Declares Room access to the musiclike table: a bulk insert that replaces conflicting rows, a
 * live read and a blocking read of every row, and a delete-all that returns how many rows it
 * removed.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entity.MusicLike;

import java.util.List;

@Dao
public interface MusicLikeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<MusicLike> musicLike);

    @Query("select * from musiclike")
    LiveData<List<MusicLike>> loadAllMusicLike();

    @Query("select * from musiclike")
    List<MusicLike>  getAllMusicLike();

    @Query("delete  from musiclike")
    int deleteAllMusicLike();

}
