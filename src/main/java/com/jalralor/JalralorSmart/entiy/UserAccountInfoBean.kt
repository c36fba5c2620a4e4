/*
 * Holds a user's account profile with every field nullable and defaulting to null; only birthday,
 * gender, preference, stature, userId, weight and token can be reassigned after construction.
 */
package com.jalralor.JalralorSmart.entiy

data class UserAccountInfoBean(
    val avatar: String?=null,
    var birthday: String?=null,
    val createTime: String?=null,
    var gender: Int?=null,
    val goalBfr: Int?=null,
    val goalWeight: Int?=null,
    val isDeleted: Boolean?=null,
    val isMain: Boolean?=null,
    val memberIdArray: String?=null,
    val nickname: String?=null,
    val phone: String?=null,
    var preference: String?=null,
    var stature:Int?=null,
    val updateTime: String?=null,
    var userId: Int?=null,
    var weight: Int?=null,
    var token: String?=null) {

}
