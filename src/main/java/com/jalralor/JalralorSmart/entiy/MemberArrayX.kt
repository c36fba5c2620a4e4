/*
 * Holds one member profile record with every field nullable; fields typed Any? accept whatever
 * value arrives, so readers must check their type.
 */
package com.jalralor.JalralorSmart.entiy

data class MemberArrayX(
    val avatar:String?,
    val birthday: String?,
    val createTime: String?,
    val gender: Int?,
    val goalBfr: Any?,
    val goalWeight: Any?,
    val isDeleted: Boolean?,
    val isMain: Boolean?,
    val memberIdArray: Any?,
    val nickname: String?,
    val phone: Any?,
    val preference: Any?,
    val stature: Int?,
    val updateTime: String?,
    val userId: Int?,
    val weight: Int?
)
