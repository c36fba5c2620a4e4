/*
 * Router-registered service that fetches the music catalogue and the user's liked list from the
 * server, mirrors them into the local database, and opens the relax screen. init must run first,
 * because it creates musicApi and stores the context used for starting activities and preloading
 * images. downloadMusicInfo reads the saved login result and stamps the query with the locally
 * stored catalogue version. It then starts the catalogue fetch and the likes fetch as two
 * independent coroutines on the main dispatcher.
 */
package com.jalralor.music.iml

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.ralravan.common.service.MusicInfoService
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.FavoriteMusic
import com.jalralor.JalralorSmart.entity.MusicListBean
import com.jalralor.JalralorSmart.entity.MusicQuery
import com.jalralor.JalralorSmart.entity.MusicType
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.music.netWork.MusicApi
import com.jalralor.music.relax.MusicRelaxActivity
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/module_media_player/MusicInfoServiceIml")
class MusicInfoServiceIml : MusicInfoService {

    /**
     * Assigned only in init, so calling either query before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var musicApi: MusicApi
    var mContext: Context? = null
    override fun init(context: Context?) {
        musicApi = RetrofitUtils.retrofit.create(MusicApi::class.java)
        mContext = context
    }


    override fun queryLocalMusicInfo() = DbHelper.getInstance()
        .getMusicListDao()?.getAllMusicInfo()

    override fun showAllMusicDialog(musicType: MusicType) {
        // If no context has been stored, nothing is opened.
        mContext?.let {
            val intent = Intent(it, MusicRelaxActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }


    override fun downloadMusicInfo() {
        val bean = MMKV.defaultMMKV().decodeParcelable<UserTokenBean>(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java)
            ?: return
        val query = MusicQuery(bean.userId, bean.token)
        // Falls back to "1.0.0" when no catalogue is stored locally, so the server always receives
        // some version to compare against.
        query.version = DbHelper.getInstance().getMusicListDao()?.getAllMusicInfo()?.version?:"1.0.0"
        queryAllMusicInfo(query)
        queryMusicLike(query)
    }

    fun queryAllMusicInfo(musicQuery: MusicQuery) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = BaseRepository().executeHttp {
                musicApi.queryMusic(musicQuery)
            }
            // A null result or any non-zero code leaves the local data untouched.
            if (result?.code == 0) {
                val musicList: MusicListBean? = result.content
                if (musicList?.isNeedUpdate == true) {
                    // The stored catalogue is deleted before the new one is inserted, so only the
                    // server's copy remains. This happens only when the server sets isNeedUpdate.
                    DbHelper.getInstance().getMusicListDao()?.deleteAllMusicInfo()
                    DbHelper.getInstance().getMusicListDao()?.insert(musicList)
                    downloadMusicPic(mContext,musicList.musicList)
                }
            }
        }
    }

    /**
     * Preloads each track's picture into Glide's download cache on the io scheduler. Tracks
     * without a picture are skipped, and nothing is loaded when the context is null.
     */
    fun downloadMusicPic(context: Context?, musicList: ArrayList<JalralorMusic>?) {
        musicList?.let {
            Observable.fromIterable(it).subscribeOn(Schedulers.io())
                .subscribe { music ->
                    val pictureDetail = music.pictureDetail
                    if (pictureDetail != null && context != null) {
                        Glide.with(context)
                            .downloadOnly()
                            .load(pictureDetail).preload()
                    }
                }
        }
    }

    fun queryMusicLike(musicQuery: MusicQuery) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = BaseRepository().executeHttp {
                musicApi.queryLike(musicQuery)
            }
            if (result?.code == 0) {
                val musicLikeList: FavoriteMusic? = result.content
                // Missing content or a missing like list inserts an empty list. Existing likes are
                // not deleted first.
                DbHelper.getInstance().getMusicLikeDao()?.insert(musicLikeList?.likeList?: emptyList())
            }
        }
    }
}
