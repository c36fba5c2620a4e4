/*
 * Holds nullable third-party profile fields; equals, hashCode, toString and copy ignore the three
 * properties declared in the body.
 */
package com.jalralor.JalralorSmart.entiy

data class ThirdPartyInfo(
    val gender: String?,
    val iconurl: String?,
    val mapString: String?,
    val name: String?,
    val thirdPartyType: String?,
    val uid: String?,
    val accessToken: String?
) {
    var weixinOpenId: String? = null
    val email: String? = null

    var accessTokenSecret: String? = null
}
