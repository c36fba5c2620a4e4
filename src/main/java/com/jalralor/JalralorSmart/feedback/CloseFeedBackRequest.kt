/*
 * Sends a close request for the current feedback through the Retrofit api. The request is built
 * from the token and user id held in loginResult plus the activity's feedbackId.
 */
package com.jalralor.JalralorSmart.feedback

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.FeedBackDetailQueryBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import kotlin.jvm.internal.Ref

/**
 * Returns whatever closeFeedBack returns; loginResult.element must already hold a UserTokenBean
 * before this is called.
 */
suspend fun FeedbackDetailActivity.closeFeedBackRequest(loginResult: Ref.ObjectRef<UserTokenBean>) =
    RetrofitUtils.api.closeFeedBack(
        FeedBackDetailQueryBean(
            loginResult.element.token,
            loginResult.element.userId,
            feedbackId
        )
    )
