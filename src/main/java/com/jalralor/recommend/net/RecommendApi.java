/*
 * Declares one Retrofit POST call that sends a UserTokenBean as the request body. Written as a
 * Kotlin suspend function seen from Java, it delivers a NetResultData wrapping a list of
 * RecommendBean through the Continuation.
 */
package com.jalralor.recommend.net;

import com.jalralor.JalralorSmart.entiy.NetResultData;
import com.jalralor.JalralorSmart.entiy.RecommendBean;
import com.jalralor.JalralorSmart.entiy.UserTokenBean;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecommendApi {

    @POST("/app/recommend/queryRecommendList")
    public Object queryRecommendList(@Body UserTokenBean userTokenBean, Continuation<? super NetResultData<List<RecommendBean>>> continuation);

}
