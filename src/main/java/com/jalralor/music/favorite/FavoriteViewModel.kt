/*
 * Gives a screen the stored music info and liked-music records through two live-data holders, and
 * writes music info back through the DAO. Both DAOs and both holders are created once in init.
 * Each getter then points its holder at a fresh DAO query and returns that same holder, so
 * observers can stay attached across calls.
 */
package com.jalralor.music.favorite

import androidx.lifecycle.ViewModel

import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.database.dao.MusicInfoDao
import com.jalralor.JalralorSmart.database.dao.MusicLikeDao
import com.jalralor.JalralorSmart.entity.MusicListBean
import com.jalralor.JalralorSmart.utils.SingleSourceLiveData

class FavoriteViewModel : ViewModel() {
    private var musicInfoDao: MusicInfoDao? = null
    private var musicLikeDao: MusicLikeDao? = null

    private var singleSourceLiveData: SingleSourceLiveData<Any>? = null
    private var musicLikeLiveData: SingleSourceLiveData<Any>? = null



    init {
        musicInfoDao= DbHelper.getInstance().getMusicListDao()
        musicLikeDao= DbHelper.getInstance().getMusicLikeDao()
        singleSourceLiveData= SingleSourceLiveData<Any>()
        musicLikeLiveData= SingleSourceLiveData<Any>()
    }

    /**
     * Every call returns the same holder instance with a new query as its source, not a new
     * live-data object.
     */
    fun getAllMusicInfo():SingleSourceLiveData<Any>?{
        singleSourceLiveData?.setSource(musicInfoDao?.loadAllMusicInfo())
        return singleSourceLiveData
    }

    fun getAllMusicLike():SingleSourceLiveData<Any>?{
        musicLikeLiveData?.setSource(musicLikeDao?.loadAllMusicLike())
        return musicLikeLiveData
    }


    fun saveMusicInfo(musicListBean: MusicListBean){
        musicInfoDao?.insert(musicListBean)
    }
}
