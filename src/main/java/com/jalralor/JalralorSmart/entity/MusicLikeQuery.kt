/*
 * Carries user id and token with isLike and musicId as var fields, so they can be set after
 * construction.
 */
package com.jalralor.JalralorSmart.entity

data class MusicLikeQuery(val userId:Int?, val token: String?, var isLike:Boolean?, var musicId:Int?)
