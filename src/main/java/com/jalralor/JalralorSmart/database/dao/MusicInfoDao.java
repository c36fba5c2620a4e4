/*
 * Declares storage for a music list record: insert, observe through LiveData, read once, and a
 * count-returning delete.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;

import com.jalralor.JalralorSmart.entity.MusicListBean;

public interface MusicInfoDao {
    void insert(MusicListBean MusicListBean);

    LiveData loadAllMusicInfo();

    MusicListBean getAllMusicInfo();

    int deleteAllMusicInfo();

}
