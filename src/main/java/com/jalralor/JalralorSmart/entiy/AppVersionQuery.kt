/*
 * Version query data with nullable app version, OS and device fields.
 */
package com.jalralor.JalralorSmart.entiy

data class AppVersionQuery(
    val appVersion:String?,
    val osType:Int?,
    val osVersion:String?,
    val phoneModel:String?,
    val phoneInfo:PhoneInfo?,
){
    /**
     * Declared in the body, so the data class equals, hashCode, copy and toString ignore token and
     * userId.
     */
    var token:String?=null
    var userId:Int ?=null
}
