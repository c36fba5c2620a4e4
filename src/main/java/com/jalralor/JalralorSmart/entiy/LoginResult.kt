/*
 * Login response in which the token is the Room primary key and the user is converted through
 * UserConverter.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.jalralor.JalralorSmart.database.converter.UserConverter

data class LoginResult(
    @PrimaryKey
    val token: String?,
    @TypeConverters(UserConverter::class)
    val user: User?,
    @Ignore
    val isNeedPhoneNumber: Boolean?,
) {
    @Ignore
    var newUserResetPasswordToken: String? = null

    @Ignore
    var thirdPartyInfoApp: ThirdPartyInfo? = null

    @Ignore
    var isChangeDc: Boolean? = false

    @Ignore
    var media: SHARE_MEDIA? = null

    var newPhoneBol:Boolean? = false

}
