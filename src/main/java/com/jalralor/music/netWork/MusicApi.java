/*
 * Declares the music endpoints as a Retrofit service of Kotlin suspend functions. The query,
 * liked-music query, like and tracking upload calls each POST their body object and return a
 * NetResultData wrapper.
 */
package com.jalralor.music.netWork;

import com.jalralor.JalralorSmart.entity.FavoriteMusic;
import com.jalralor.JalralorSmart.entity.MusicLikeQuery;
import com.jalralor.JalralorSmart.entity.MusicListBean;
import com.jalralor.JalralorSmart.entity.MusicQuery;
import com.jalralor.JalralorSmart.entity.MusicTrackingUpload;
import com.jalralor.JalralorSmart.entiy.NetResultData;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MusicApi {

    @POST("app/music/query")
    Object queryMusic(@Body MusicQuery query,
                      Continuation<? super NetResultData<MusicListBean>> continueException);


    /**
     * Sends the same MusicQuery body as queryMusic but to a different path, and its result is
     * typed FavoriteMusic instead of MusicListBean.
     */
    @POST("app/music/queryLike")
    Object queryLike(@Body MusicQuery query,
                     Continuation<? super NetResultData<FavoriteMusic>> continueException);


    @POST("app/music/like")
    Object like(@Body MusicLikeQuery query,
                Continuation<? super NetResultData<FavoriteMusic>> continueException);

    @POST("app/tracking/upload")
    Object trackingUpload(@Body MusicTrackingUpload query,
                          Continuation<? super NetResultData<String>> continueException);

}
