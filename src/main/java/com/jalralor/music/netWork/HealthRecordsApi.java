/*
 * Declares the health-record endpoints as a Retrofit service. Each method POSTs its argument as
 * the request body to a path relative to the service's base URL and yields the server's
 * NetResultData wrapper. The Continuation parameter and Object return are how Kotlin suspend
 * functions look from Java, so callers invoke these from coroutines.
 */
package com.jalralor.music.netWork;

import com.jalralor.JalralorSmart.entiy.DeleteHealthRecords;
import com.jalralor.JalralorSmart.entiy.HealthRecordListBean;
import com.jalralor.JalralorSmart.entiy.HealthRecords;
import com.jalralor.JalralorSmart.entiy.NetResultData;
import com.jalralor.JalralorSmart.entiy.QueryHealthRecordList;
import com.jalralor.JalralorSmart.entiy.QueryHealthRecordsDetail;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HealthRecordsApi {
    @POST("app/hospital/report/add")
    Object addHealthRecord(@Body HealthRecords healthRecords,
                           Continuation<? super NetResultData<HealthRecords>> continuation);


    @POST("app/hospital/report/update")
    Object updateHealthRecord(@Body HealthRecords healthRecords,
                              Continuation<? super NetResultData<String>> continuation);

    /**
     * Takes a DeleteHealthRecords body rather than a full record, and, as with update, the reply
     * carries only a string payload.
     */
    @POST("app/hospital/report/delete")
    Object deleteHealthRecord(@Body DeleteHealthRecords HealthRecords,
                              Continuation<? super NetResultData<String>> continuation);


    @POST("app/hospital/report/list")
    Object healthRecordList(@Body QueryHealthRecordList query,
                            Continuation<? super NetResultData<HealthRecordListBean>> continuation);

    @POST("app/hospital/report/detail")
    Object healthRecordDetail(@Body QueryHealthRecordsDetail query,
                              Continuation<? super NetResultData<HealthRecords>> continuation);
}
