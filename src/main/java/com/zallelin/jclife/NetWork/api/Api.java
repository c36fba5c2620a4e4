/*
 * Declares the Retrofit service interface the app uses to reach its own backend and a few outside
 * services; Retrofit generates the implementation, and the interface holds no state. Most methods
 * are suspend-style calls. Each posts a JSON body object to a path resolved against the configured
 * base URL, and the trailing Continuation receives a NetResultData envelope whose type argument is
 * the decoded payload. A smaller group uses RxJava Observables with a caller-supplied @Url to
 * download or upload at arbitrary addresses. Methods with absolute URLs in their annotations
 * bypass the base URL entirely, so the base URL, converters and call adapters only apply as
 * configured where the interface is built.
 */
package com.zallelin.jclife.NetWork.api;

import com.google.gson.JsonElement;
import com.jalralor.JalralorSmart.entiy.ActivityAllDataBean;
import com.jalralor.JalralorSmart.entiy.ActivityCalendarList;
import com.jalralor.JalralorSmart.entiy.ActivityDayBean;
import com.jalralor.JalralorSmart.entiy.ActivityWeekResultBean;
import com.jalralor.JalralorSmart.entiy.AddWarranty;
import com.jalralor.JalralorSmart.entiy.AgreementBean;
import com.jalralor.JalralorSmart.entiy.AppLogEventRequest;
import com.jalralor.JalralorSmart.entiy.AppLogPageViewRequest;
import com.jalralor.JalralorSmart.entiy.AppLogReportContent;
import com.jalralor.JalralorSmart.entiy.AppLogRequest;
import com.jalralor.JalralorSmart.entiy.AppVersionQuery;
import com.jalralor.JalralorSmart.entiy.AppVersionResult;
import com.jalralor.JalralorSmart.entiy.AssembleDevice;
import com.jalralor.JalralorSmart.entiy.AssignDataBean;
import com.jalralor.JalralorSmart.entiy.BindAuthCode;
import com.jalralor.JalralorSmart.entiy.BindDeviceBean;
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;
import com.jalralor.JalralorSmart.entiy.BindTokenBean;
import com.jalralor.JalralorSmart.entiy.CityLocation;
import com.jalralor.JalralorSmart.entiy.ClaimResultBean;
import com.jalralor.JalralorSmart.entiy.DeleteHistoryData;
import com.jalralor.JalralorSmart.entiy.DeskModeBean;
import com.jalralor.JalralorSmart.entiy.DeviceUpdateConfirm;
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery;
import com.jalralor.JalralorSmart.entiy.DiaryResponse;
import com.jalralor.JalralorSmart.entiy.DiaryUpdateBean;
import com.jalralor.JalralorSmart.entiy.EquipmentAllUserBean;
import com.jalralor.JalralorSmart.entiy.EquipmentBean;
import com.jalralor.JalralorSmart.entiy.EventBean;
import com.jalralor.JalralorSmart.entiy.FeedBackBean;
import com.jalralor.JalralorSmart.entiy.FeedBackDetailQueryBean;
import com.jalralor.JalralorSmart.entiy.FeedBackDetailResultBean;
import com.jalralor.JalralorSmart.entiy.FeedBackQueryBean;
import com.jalralor.JalralorSmart.entiy.FeedBackReplyBean;
import com.jalralor.JalralorSmart.entiy.FeedBackResultBean;
import com.jalralor.JalralorSmart.entiy.FitBitRevoke;
import com.jalralor.JalralorSmart.entiy.GetBean;
import com.jalralor.JalralorSmart.entiy.GetSignAddress;
import com.jalralor.JalralorSmart.entiy.HealthHistoryBean;
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean;
import com.jalralor.JalralorSmart.entiy.HealthTrendBean;
import com.jalralor.JalralorSmart.entiy.JsonCheck;
import com.jalralor.JalralorSmart.entiy.JsonCheckResult;
import com.jalralor.JalralorSmart.entiy.LanguageVersionBean;
import com.jalralor.JalralorSmart.entiy.LinkConfigBean;
import com.jalralor.JalralorSmart.entiy.LoginBean;
import com.jalralor.JalralorSmart.entiy.LoginResult;
import com.jalralor.JalralorSmart.entiy.MedalListBean;
import com.jalralor.JalralorSmart.entiy.MemberArray;
import com.jalralor.JalralorSmart.entiy.MsgSettingUpdate;
import com.jalralor.JalralorSmart.entiy.MsgUpdateBean;
import com.jalralor.JalralorSmart.entiy.NetResultData;
import com.jalralor.JalralorSmart.entiy.OnekeyLoginBean;
import com.jalralor.JalralorSmart.entiy.OtaPercentBean;
import com.jalralor.JalralorSmart.entiy.PopupQueryBean;
import com.jalralor.JalralorSmart.entiy.PopupResultBean;
import com.jalralor.JalralorSmart.entiy.PrivacyList;
import com.jalralor.JalralorSmart.entiy.PrivacyUpdateBean;
import com.jalralor.JalralorSmart.entiy.ProBean;
import com.jalralor.JalralorSmart.entiy.PushInfoList;
import com.jalralor.JalralorSmart.entiy.QueryActivityByDay;
import com.jalralor.JalralorSmart.entiy.QueryActivityByTime;
import com.jalralor.JalralorSmart.entiy.QueryActivityByWeek;
import com.jalralor.JalralorSmart.entiy.QueryCalByTime;
import com.jalralor.JalralorSmart.entiy.QueryCityListBean;
import com.jalralor.JalralorSmart.entiy.QueryHealthBean;
import com.jalralor.JalralorSmart.entiy.QueryHealthTrend;
import com.jalralor.JalralorSmart.entiy.QueryLocation;
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean;
import com.jalralor.JalralorSmart.entiy.QueryWarrantyBean;
import com.jalralor.JalralorSmart.entiy.QueryWeatherBean;
import com.jalralor.JalralorSmart.entiy.RegisterTokenBean;
import com.jalralor.JalralorSmart.entiy.ResetDeviceBean;
import com.jalralor.JalralorSmart.entiy.ResetPasswordBean;
import com.jalralor.JalralorSmart.entiy.RevokeBean;
import com.jalralor.JalralorSmart.entiy.SetGoalResult;
import com.jalralor.JalralorSmart.entiy.SetWeightGoalBean;
import com.jalralor.JalralorSmart.entiy.SignedAddressBean;
import com.jalralor.JalralorSmart.entiy.SmsAuthBean;
import com.jalralor.JalralorSmart.entiy.SmsAuthResult;
import com.jalralor.JalralorSmart.entiy.SwitchDcBean;
import com.jalralor.JalralorSmart.entiy.ThirdAuthUnbind;
import com.jalralor.JalralorSmart.entiy.ThirdLoginBean;
import com.jalralor.JalralorSmart.entiy.ThirdPartyAddBindBean;
import com.jalralor.JalralorSmart.entiy.UnBindDeviceBean;
import com.jalralor.JalralorSmart.entiy.UnbindEquipmentIdList;
import com.jalralor.JalralorSmart.entiy.UpdateDeviceBean;
import com.jalralor.JalralorSmart.entiy.UpdateSetting;
import com.jalralor.JalralorSmart.entiy.UpdateUser;
import com.jalralor.JalralorSmart.entiy.UpdateUserEquipmentConfig;
import com.jalralor.JalralorSmart.entiy.UpdateZoneBean;
import com.jalralor.JalralorSmart.entiy.User;
import com.jalralor.JalralorSmart.entiy.UserTokenBean;
import com.jalralor.JalralorSmart.entiy.VerifySmsCode;
import com.jalralor.JalralorSmart.entiy.WarrantyDetail;
import com.jalralor.JalralorSmart.entiy.WarrantyList;
import com.jalralor.JalralorSmart.entiy.WearMedalBean;
import com.jalralor.JalralorSmart.entiy.WeatherResultBean;

import io.reactivex.Observable;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Instances come from Retrofit.create, and each method's annotations are parsed when it is first
 * invoked (unless eager validation is enabled), so an unsupported signature surfaces as an
 * exception at that call rather than at startup.
 */
public interface Api {

    /**
     * From Kotlin this is an ordinary suspend call; from Java the Continuation is resumed with the
     * parsed NetResultData, or with an exception on network failure or a non-2xx status (Retrofit
     * raises HttpException for the latter when the body type is returned directly).
     */
    @POST("/app/equipment/info/update")
    Object updateEquipment(@Body UpdateDeviceBean map, Continuation<? super NetResultData<BindDeviceResultBean>> complete);

    /**
     * The payload is kept as a raw JsonElement, so no model class constrains its shape and the
     * caller must inspect the fields itself.
     */
    @POST("/app/equipment/info/updateUserEquipmentConfig")
    Object updateUserEquipmentConfig(@Body UpdateUserEquipmentConfig updateUserEquipmentConfig, Continuation<? super NetResultData<JsonElement>> complete);

    /**
     * This method, wearMedal and removeMedal all send a WearMedalBean and return the updated User;
     * only the path decides which medal action the server performs.
     */
    @POST("/app/medal/updateStatus")
    Object updateMedalStatus(@Body WearMedalBean wearMedalBean, Continuation<? super NetResultData<User>> complete);

    @POST("/app/medal/wear")
    Object wearMedal(@Body WearMedalBean wearMedalBean, Continuation<? super NetResultData<User>> complete);

    @POST("/app/medal/remove")
    Object removeMedal(@Body WearMedalBean wearMedalBean, Continuation<? super NetResultData<User>> complete);

    /**
     * Shares its body type with deleteMember, so the same member-identifying object can drive both
     * a medal lookup and a member deletion.
     */
    @POST("/app/medal/fetch")
    Object queryMedal(@Body QueryMemberInfoDataBean queryMemberInfoDataBean, Continuation<? super NetResultData<MedalListBean>> complete);

    /**
     * getPopup and savePopupResult send the same PopupQueryBean type; the fetch returns a
     * PopupResultBean while the save returns only a String payload.
     */
    @POST("/app/user/comment/getPopup")
    Object getPopup(@Body PopupQueryBean popupQueryBean, Continuation<? super NetResultData<PopupResultBean>> complete);

    @POST("/app/user/comment/savePopupResult")
    Object savePopupResult(@Body PopupQueryBean popupQueryBean, Continuation<? super NetResultData<String>> complete);


    /**
     * Only the String payload comes back, so the feedback record itself is not returned to the
     * caller.
     */
    @POST("/app/feedback/add")
    Object feedback(@Body FeedBackBean feedBackBean, Continuation<? super NetResultData<String>> complete);

    /**
     * The response payload is decoded into the same HealthMeasureBean type that was sent, letting
     * the caller replace its local copy with the server's version.
     */
    @POST("/app/health/add")
    Object addHealthData(@Body HealthMeasureBean healthMeasureBean, Continuation<? super NetResultData<HealthMeasureBean>> complete);

    /**
     * Agree and withdraw send the same AgreementBean and both answer with a PrivacyUpdateBean;
     * only the path distinguishes the two actions.
     */
    @POST("/app/agreement/agree")
    Object agreeAgreement(@Body AgreementBean agreement, Continuation<? super NetResultData<PrivacyUpdateBean>> complete);

    @POST("/app/agreement/withdraw")
    Object withDrawAgreement(@Body AgreementBean agreement, Continuation<? super NetResultData<PrivacyUpdateBean>> complete);

    /**
     * Both agreement queries send just a UserTokenBean; one returns update info, the other the
     * full detail list.
     */
    @POST("/app/agreement/queryAgreementUpdateInfo")
    Object queryAgreementUpdateInfo(@Body UserTokenBean agreement, Continuation<? super NetResultData<PrivacyUpdateBean>> complete);

    @POST("/app/agreement/queryAgreementDetailList")
    Object queryAgreementDetailList(@Body UserTokenBean agreement, Continuation<? super NetResultData<PrivacyList>> complete);

    /**
     * The absolute URL overrides the base URL, so this request always goes to that fixed host
     * whatever base URL the Retrofit instance was built with; the payload decodes into the same
     * QueryLocation type as the request.
     */
    @POST("https://sg-api.vendor.example/app/location/getCountryLocation")
    Object getCountryLocation(@Body QueryLocation queryLocation, Continuation<? super NetResultData<QueryLocation>> complete);

    //地址查询接口-APP读取上传签名地址
    @POST("/app/upload/getUploadSignedAddress")
    Object getUploadSignedAddress(@Body GetSignAddress getSignAddress, Continuation<? super NetResultData<SignedAddressBean>> complete);

    //地址查询接口-APP读取下载签名地址
    @POST("/app/upload/getDownloadSignedAddress")
    Object getDownloadSignedAddress(@Body GetSignAddress getSignAddress, Continuation<? super NetResultData<SignedAddressBean>> complete);

    //用户问题-获取所有反馈信息列表查询
    @POST("/app/feedback/queryPage")
    Object queryFeedBackList(@Body FeedBackQueryBean feedBackQueryBean, Continuation<? super NetResultData<FeedBackResultBean>> complete);

    //用户问题-获取问题反馈详情
    @POST("/app/feedback/queryDetail")
    Object queryFeedBackDetail(@Body FeedBackDetailQueryBean feedBackQueryBean, Continuation<? super NetResultData<FeedBackDetailResultBean>> complete);

    //用户问题-关闭反馈问题
    @POST("/app/feedback/close")
    Object closeFeedBack(@Body FeedBackDetailQueryBean feedBackDetailQueryBean, Continuation<? super NetResultData<JsonElement>> complete);

    //用户问题-回复反馈问题
    @POST("/app/feedback/reply")
    Object replyFeedBack(@Body FeedBackReplyBean feedBackDetailQueryBean, Continuation<? super NetResultData<JsonElement>> complete);

    //用户问题-标记已读
    @POST("/app/feedback/markAsRead")
    Object markAsRead(@Body FeedBackDetailQueryBean feedBackQueryBean, Continuation<? super NetResultData<FeedBackResultBean>> complete);


    /**
     * Paged health history query; the paging and filter fields live in QueryHealthBean and results
     * arrive as a HealthHistoryBean.
     */
    @POST("/app/health/queryByPage")
    Object queryHealthData(@Body QueryHealthBean healthDataBean, Continuation<? super NetResultData<HealthHistoryBean>> complete);


    /**
     * Batch delete of health records; only a String payload comes back, so the caller must refresh
     * its own list afterwards.
     */
    @POST("/app/health/batchDelete")
    Object deleteHistoryData(@Body DeleteHistoryData deleteHeartRateBean, Continuation<? super NetResultData<String>> complete);

    //健康管理-健康数据批量分配领取
    @POST("/app/health/batchAssignClaim")
    Object batchAssignClaim(@Body AssignDataBean assignDataBean, Continuation<? super NetResultData<String>> complete);

    /**
     * Takes only a UserTokenBean and returns a ClaimResultBean, pairing with batchAssignClaim
     * above.
     */
    @POST("/app/health/queryClaim")
    Object queryClaim(@Body UserTokenBean userTokenBean, Continuation<? super NetResultData<ClaimResultBean>> complete);

    //健康管理-按时间查询趋势图
    @POST("/app/health/queryTrendByTime")
    Object queryTrendByTime(@Body QueryHealthTrend queryHealthBean, Continuation<? super NetResultData<HealthTrendBean>> complete);


    //保修卡列表查询
    @POST("/app/warranty/list")
    Object queryWarrantyList(@Body UserTokenBean userTokenBean, Continuation<? super NetResultData<WarrantyList>> complete);

    //保修卡详情查询
    @POST("/app/warranty/detail")
    Object queryWarrantyDetail(@Body QueryWarrantyBean userTokenBean, Continuation<? super NetResultData<WarrantyDetail>> complete);

    /**
     * queryPushList and updatePushStatus both decode into PushInfoList, so a status update returns
     * the message list in the same shape as the fetch.
     */
    @POST("/app/msg/fetch")
    Object queryPushList(@Body UserTokenBean postBody, Continuation<? super NetResultData<PushInfoList>> complete);

    @POST("/app/msg/updateStatus")
    Object updatePushStatus(@Body MsgUpdateBean postBody, Continuation<? super NetResultData<PushInfoList>> complete);


    /**
     * Push settings are sent as a MsgSettingUpdate and acknowledged with a String payload only.
     */
    @POST("/app/msg/updateSettings")
    Object updatePushSettings(@Body MsgSettingUpdate postBody, Continuation<? super NetResultData<String>> complete);

    /**
     * registerDeviceToken uses RegisterTokenBean, while pushBind and pushUnBind below share
     * BindTokenBean and differ only by path.
     */
    @POST("/app/push/register")
    Object registerDeviceToken(@Body RegisterTokenBean postBody, Continuation<? super NetResultData<String>> complete);

    @POST("/app/push/unbind")
    Object pushUnBind(@Body BindTokenBean postBody, Continuation<? super NetResultData<String>> complete);

    @POST("/app/push/bind")
    Object pushBind(@Body BindTokenBean postBody, Continuation<? super NetResultData<String>> complete);

    /**
     * Reuses QueryActivityByDay, the same request type as queryActivityByDay, so one day selector
     * object can fetch both the diary and the activity for that day.
     */
    @POST("/app/diary/get")
    Object getDiary(@Body QueryActivityByDay postBody, Continuation<? super NetResultData<DiaryResponse>> complete);

    /**
     * The update answers with a DiaryResponse, the same type getDiary returns.
     */
    @POST("/app/diary/update")
    Object updateDiary(@Body DiaryUpdateBean postBody, Continuation<? super NetResultData<DiaryResponse>> complete);

    /**
     * Day-level activity query, decoded into ActivityDayBean.
     */
    @POST("/app/activity/queryByDay")
    Object queryActivityByDay(@Body QueryActivityByDay postBody, Continuation<? super NetResultData<ActivityDayBean>> complete);


    /**
     * Posts to the statistics-by-time path despite the method name, with QueryActivityByTime
     * carrying the range.
     */
    @POST("/app/activity/queryStatisticsByTime")
    Object queryActivityRecently(@Body QueryActivityByTime queryActivityByTime, Continuation<? super NetResultData<ActivityAllDataBean>> complete);


    /**
     * Week and month activity share one path; the QueryActivityByWeek body selects the period.
     */
    @POST("/app/activity/queryByWeekMonth")
    Object queryByWeekMonth(@Body QueryActivityByWeek queryActivityByWeek, Continuation<? super NetResultData<ActivityWeekResultBean>> complete);

    /**
     * Takes a QueryCalByTime and returns an ActivityCalendarList for the requested range.
     */
    @POST("/app/activity/queryCalendarByTime")
    Object queryCalendarByTime(@Body QueryCalByTime queryActivityByWeek, Continuation<? super NetResultData<ActivityCalendarList>> complete);


    /**
     * Posts to the user object set path with a SetWeightGoalBean and returns a SetGoalResult.
     */
    @POST("/app/user/object/set")
    Object setWeightGoal(@Body SetWeightGoalBean setGoalBean, Continuation<? super NetResultData<SetGoalResult>> complete);

    /**
     * Settings updates return only a String payload.
     */
    @POST("/app/user/updateSetting")
    Object updateSetting(@Body UpdateSetting updateSetting, Continuation<? super NetResultData<String>> complete);

    /**
     * The three log upload methods post different request types but all decode into
     * AppLogReportContent.
     */
    @POST("/app/log/saveAppData")
    Object saveAppLog(@Body AppLogRequest appLogRequest, Continuation<? super NetResultData<AppLogReportContent>> complete);

    @POST("/app/log/event/saveAppEventData")
    Object saveAppLogEvents(@Body AppLogEventRequest appLogRequest, Continuation<? super NetResultData<AppLogReportContent>> complete);

    @POST("/app/log/pageView/saveAppPageViewData")
    Object saveAppLogPageViews(@Body AppLogPageViewRequest appLogRequest, Continuation<? super NetResultData<AppLogReportContent>> complete);


    @GET
    @Streaming
    Observable<ResponseBody> downloadPic(@Url String url);


    /**
     * Same as downloadPic but adds a fixed Referer header to this request on top of any
     * client-level headers.
     */
    @GET
    @Headers("Referer: https://weibo.com/")
    @Streaming
    Observable<ResponseBody> downloadThirdIcon(@Url String url);

    @GET
    @Streaming
    Observable<JsonElement> downloadLink(@Url String url);


    /**
     * Downloads from a caller-supplied address and decodes the body as a LanguageVersionBean
     * through the configured converter.
     */
    @GET
    @Streaming
    Observable<LanguageVersionBean> downloadLanguage(@Url String url);

    /**
     * downloadCityList and downloadIcon have identical signatures and both decode into
     * LinkConfigBean; only the caller's URL differs.
     */
    @GET
    @Streaming
    Observable<LinkConfigBean> downloadCityList(@Url String url);

    @GET
    @Streaming
    Observable<LinkConfigBean> downloadIcon(@Url String url);


    /**
     * PUTs a raw RequestBody to a caller-supplied address; the Content-Type header comes from the
     * RequestBody's own media type, not from any converter.
     */
    @PUT
    NetResultData<String> uploadPics(@Url String url, @Body RequestBody requestBody);

    /**
     * Returns the raw response so the caller can check status and body itself without a
     * NetResultData envelope.
     */
    @PUT
    Observable<ResponseBody> uploadPic(@Url String url, @Body RequestBody requestBody);


    /**
     * The payload type is itself a NetResultData, so the outer envelope's data field decodes as a
     * second envelope holding a String.
     */
    @POST("/app/thing/property/changed")
    Object setProperty(@Body ProBean postBody, Continuation<? super NetResultData<NetResultData<String>>> complete);


    /**
     * Property reads come back as a raw JsonElement, leaving the property layout to the caller.
     */
    @POST("/app/thing/property/get")
    Object getProperty(@Body GetBean postBody, Continuation<? super NetResultData<JsonElement>> complete);


    /**
     * Like setProperty, the result is an envelope nested inside an envelope.
     */
    @POST("/app/thing/event/post")
    Object postEvent(@Body EventBean postBody, Continuation<? super NetResultData<NetResultData<String>>> complete);


    /**
     * Requests an SMS code; the SmsAuthResult is returned before any login takes place, and
     * verifySmsCode below completes the login.
     */
    @POST("/app/user/login/sendSms")
    Object getSmsCode(@Body SmsAuthBean smsAuthBean, Continuation<? super NetResultData<SmsAuthResult>> complete);

    /**
     * Password, SMS, third-party, phone-bind, one-key and data-center-switch logins all decode
     * into LoginResult, so one handler can process any of them.
     */
    @POST("/app/user/login/passwordLogin")
    Object pwdLogin(@Body LoginBean loginBean, Continuation<? super NetResultData<LoginResult>> complete);

    @POST("/app/user/login/verifySmsCode")
    Object verifySmsCode(@Body VerifySmsCode verifySmsCode, Continuation<? super NetResultData<LoginResult>> complete);

    @POST("/app/user/login/thirdPartyLogin")
    Object thirdPartyLogin(@Body ThirdLoginBean loginBean, Continuation<? super NetResultData<LoginResult>> complete);

    /**
     * Posts to the same path with the same body and result types as thirdPartyLogin; the two
     * differ only in name.
     */
    @POST("/app/user/login/thirdPartyLogin")
    Object thirdPartyLoginF(@Body ThirdLoginBean loginBean, Continuation<? super NetResultData<LoginResult>> complete);

    /**
     * Binds a phone number to a third-party login and returns a LoginResult like the other login
     * calls.
     */
    @POST("/app/user/login/thirdPartyPhoneBind")
    Object thirdPartyPhoneBind(@Body BindAuthCode bindAuthCode, Continuation<? super NetResultData<LoginResult>> complete);


    /**
     * Unlike the others this path has no leading slash, so Retrofit resolves it against the base
     * URL's path rather than its host root; the two resolve the same only when the base URL has no
     * path segment.
     */
    @POST("app/user/login/oneKeyLogin")
    Object oneKeyLogin(@Body OnekeyLoginBean onekeyLoginBean, Continuation<? super NetResultData<LoginResult>> complete);


    /**
     * Returns a LoginResult, so switching data center yields a fresh login response the caller
     * handles like a login.
     */
    @POST("/app/user/login/switchDc")
    Object switchDc(@Body SwitchDcBean switchDcBean, Continuation<? super NetResultData<LoginResult>> complete);

    /**
     * Password reset answers with a String payload only, with no LoginResult.
     */
    @POST("/app/user/login/resetPassword")
    Object resetPassword(@Body ResetPasswordBean loginBean, Continuation<? super NetResultData<String>> complete);

    /**
     * Sends the time zone as an UpdateZoneBean; only a String payload comes back.
     */
    @POST("/app/user/updateTimeZone")
    Object updateTimeZone(@Body UpdateZoneBean loginBean, Continuation<? super NetResultData<String>> complete);

    /**
     * Logout sends only the UserTokenBean and gets back a String payload.
     */
    @POST("/app/user/login/logout")
    Object logout(@Body UserTokenBean loginBean, Continuation<? super NetResultData<String>> complete);


    /**
     * Token validity check; the String payload carries no user data, unlike queryUserInfo below.
     */
    @POST("/app/user/tokenCheck")
    Object tokenCheck(@Body UserTokenBean userTokenBean, Continuation<? super NetResultData<String>> complete);

    /**
     * Both user and equipment queries here send only a UserTokenBean.
     */
    @POST("/app/user/main/query")
    Object queryUserInfo(@Body UserTokenBean userTokenBean, Continuation<? super NetResultData<User>> complete);

    @POST("/app/equipment/binding/userEquipmentQuery")
    Object userEquipmentQuery(@Body UserTokenBean userTokenBean, Continuation<? super NetResultData<EquipmentBean>> complete);

    /**
     * Shares ResetDeviceBean with resetEquipment and returns the same BindDeviceResultBean as
     * updateEquipment.
     */
    @POST("/app/equipment/info/query")
    Object queryEquipment(@Body ResetDeviceBean userTokenBean, Continuation<? super NetResultData<BindDeviceResultBean>> complete);

    /**
     * Reuses the DeviceUpdateConfirm type from the firmware confirm and cancel calls as its
     * request body.
     */
    @POST("/app/equipment/binding/queryEquipmentAllUserNum")
    Object queryEquipmentAllUserNum(@Body DeviceUpdateConfirm userTokenBean, Continuation<? super NetResultData<EquipmentAllUserBean>> complete);

    /**
     * updateUserInfo, updateUserInfokg and updateMember all post to the same update path; the
     * first and third send a User, the second an UpdateUser, and all three return the updated
     * User.
     */
    @POST("/app/user/update")
    Object updateUserInfo(@Body User userTokenBean, Continuation<? super NetResultData<User>> complete);

    @POST("/app/user/update")
    Object updateUserInfokg(@Body UpdateUser userTokenBean, Continuation<? super NetResultData<User>> complete);

    @POST("/app/user/update")
    Object updateMember(@Body User memberBean, Continuation<? super NetResultData<User>> complete);


    /**
     * Assembled-device registration; the result is left as a raw JsonElement.
     */
    @POST("/app/equipment/assemble/add")
    Object assembleDevice(@Body AssembleDevice assembleDeviceBean, Continuation<? super NetResultData<JsonElement>> complete);

    /**
     * Sends a full User object to list members and gets a MemberArray back.
     */
    @POST("/app/user/member/queryAll")
    Object queryMember(@Body User userTokenBean, Continuation<? super NetResultData<MemberArray>> complete);

    /**
     * Adds a member from a User body and returns the created User.
     */
    @POST("/app/user/member/add")
    Object addMember(@Body User addUserBean, Continuation<? super NetResultData<User>> complete);

    /**
     * Registers a warranty from an AddWarranty body; only a String payload comes back.
     */
    @POST("/app/warranty/add")
    Object addWarranty(@Body AddWarranty addWareanty, Continuation<? super NetResultData<String>> complete);


    /**
     * Deletes a member identified by a QueryMemberInfoDataBean, the same type queryMedal uses.
     */
    @POST("/app/user/member/delete")
    Object deleteMember(@Body QueryMemberInfoDataBean queryMemberInfoDataBean, Continuation<? super NetResultData<String>> complete);

    /**
     * Account removal posts to the revoke path with a RevokeBean and returns only a String
     * payload.
     */
    @POST("/app/user/main/revoke")
    Object deleteUser(@Body RevokeBean revokeBean, Continuation<? super NetResultData<String>> complete);

    /**
     * Posts desk configuration to the electric desk config path; despite the method name, only a
     * String payload returns.
     */
    @POST("/app/equipment/electricDesk/updateConfig")
    Object addConfig(@Body DeskModeBean postBody, Continuation<? super NetResultData<String>> complete);

    /**
     * Reports OTA upgrade progress as an OtaPercentBean; the answer is a raw JsonElement.
     */
    @POST("/app/ota/reportUpgradePercent")
    Object reportUpgradePercent(@Body OtaPercentBean postBody, Continuation<? super NetResultData<JsonElement>> complete);

    /**
     * Adding and deleting a third-party binding both return the updated User so the caller can
     * refresh its account view.
     */
    @POST("/app/user/main/thirdPartyAddBind")
    Object thirdPartyAddBind(@Body ThirdPartyAddBindBean postBody, Continuation<? super NetResultData<User>> complete);

    @POST("/app/user/main/thirdPartyDeleteBind")
    Object thirdPartyDeleteBind(@Body ThirdAuthUnbind postBody, Continuation<? super NetResultData<User>> complete);

    //fitbit 取消授权
    @Headers({"Content-Type:application/json"})
    @POST("https://api.fitbit.com/oauth2/revoke")
    Object revokeFitBit(@Header("authorization") String revokeFitBitBean, @Query("token") String token, @Body FitBitRevoke body, Continuation<? super NetResultData<SignedAddressBean>> complete);


    @FormUrlEncoded
    @POST("https://api.fitbit.com/1/user/-/body/log/weight.json?")
    Object uploadFitBitWeight(@Header("authorization") String revokeFitBitBean, @Field("weight") float weight, @Field("date") String date, @Field("time") String time, Continuation<? super NetResultData<SignedAddressBean>> complete);

    /**
     * Same as uploadFitBitWeight, but the float parameter is sent under the form field name fat.
     */
    @FormUrlEncoded
    @POST("https://api.fitbit.com/1/user/-/body/log/fat.json?")
    Object uploadFitBitBfr(@Header("authorization") String revokeFitBitBean, @Field("fat") float weight, @Field("date") String date, @Field("time") String time, Continuation<? super NetResultData<SignedAddressBean>> complete);


    /**
     * Unbinding and resetting use different request types and both answer with a String payload.
     */
    @POST("/app/equipment/binding/unbindEquipment")
    Object unBindEquipment(@Body UnBindDeviceBean registerTokenBean, Continuation<? super NetResultData<String>> complete);

    @POST("/app/equipment/binding/resetEquipment")
    Object resetEquipment(@Body ResetDeviceBean registerTokenBean, Continuation<? super NetResultData<String>> complete);

    /**
     * Binding returns a raw JsonElement rather than a typed model.
     */
    @POST("/app/equipment/binding/bindingEquipment")
    Object bindingEquipment(@Body BindDeviceBean bindingEquipmentBean, Continuation<? super NetResultData<JsonElement>> complete);


    /**
     * Absolute URL with query parameters built from the two arguments; Retrofit omits a null query
     * value. The result is a raw ResponseBody, not a NetResultData, so the caller parses and
     * closes it.
     */
    @GET("https://devapi.qweather.com/v7/weather/now?")
    Object weather(@Query("key") String authorized, @Query("location") String location, Continuation<? super ResponseBody> complete);

    /**
     * Weather through the backend returns a typed WeatherResultBean, unlike the direct call above.
     */
    @POST("/app/weather/query")
    Object getWeather(@Body QueryWeatherBean queryWeatherBean, Continuation<? super NetResultData<WeatherResultBean>> complete);

    /**
     * City search posts a QueryCityListBean and returns a CityLocation.
     */
    @POST("/app/weather/queryCityList")
    Object queryLoc(@Body QueryCityListBean queryWeatherBean, Continuation<? super NetResultData<CityLocation>> complete);

    /**
     * App and firmware update checks, confirm and cancel all decode into AppVersionResult; confirm
     * and cancel also share the DeviceUpdateConfirm body.
     */
    @POST("/app/update/check")
    Object queryAppVersion(@Body AppVersionQuery appVersionQuery, Continuation<? super NetResultData<AppVersionResult>> complete);

    @POST("/app/equipment/firmwareUpdate/check")
    Object deviceUpdateCheck(@Body DeviceVersionQuery appVersionQuery, Continuation<? super NetResultData<AppVersionResult>> complete);

    @POST("/app/equipment/firmwareUpdate/confirm")
    Object deviceUpdateConfirm(@Body DeviceUpdateConfirm appVersionQuery, Continuation<? super NetResultData<AppVersionResult>> complete);

    @POST("/app/equipment/firmwareUpdate/cancel")
    Object deviceUpdateCancel(@Body DeviceUpdateConfirm appVersionQuery, Continuation<? super NetResultData<AppVersionResult>> complete);


    /**
     * Language, JSON and config checks send the same JsonCheck and return JsonCheckResult; the
     * path alone decides which resource is checked.
     */
    @POST("/app/update/multiLangCheck")
    Object languageCheck(@Body JsonCheck jsonCheck, Continuation<? super NetResultData<JsonCheckResult>> complete);

    @POST("/app/update/jsonCheck")
    Object jsonCheck(@Body JsonCheck jsonCheck, Continuation<? super NetResultData<JsonCheckResult>> complete);

    @POST("/app/update/configCheck")
    Object configCheck(@Body JsonCheck jsonCheck, Continuation<? super NetResultData<JsonCheckResult>> complete);

    /**
     * Reuses ProBean, the setProperty body, and returns an UnbindEquipmentIdList as the check's
     * payload.
     */
    @POST("/app/equipment/binding/verifyRegionLegitimacy")
    Object verifyRegionLegitimacy(@Body ProBean registerTokenBean, Continuation<? super NetResultData<UnbindEquipmentIdList>> complete);

}
