/*
 * Holds the fields of one feedback submission, all nullable: userId is fixed at construction and
 * the rest are mutable properties set afterwards.
 */
package com.jalralor.JalralorSmart.entiy

/**
 * Generated equals, hashCode, copy and toString use userId alone, so two beans with equal userId
 * compare equal whatever else they hold.
 */
data class FeedBackBean(val userId:Int?) {

    var equipmentId: Int? = null
    var equipmentType: Int? = null
    var email :String? = null
    var phone :String?= null
    var areaCode: String? = null
    var feedbackText: String? = null
    var pictureAddress1: String? = null
    var pictureAddress2: String? = null
    var pictureAddress3: String? = null
    var pictureAddressArray: ArrayList<String>? = null
    var videoAddressArray: ArrayList<String>? = null
    var sn: String? = null
    var spu: String? = null
    var firmwareVersion: String? = null
    var appVersion: String? = null
    var phoneModel: String? = null
    /**
     * osType and problemType start at 0, not null.
     */
    var osType: Int? = 0
    var osVersion: String? = null
    var problemType: Int? = 0
    var videoAddress: String? = null
    var logAddress: String? = null
    var contentList : ArrayList<FeedBackContent> ? = null
    var token: String? = null

}
