/*
 * Token and userId are set at construction; params and source are filled in afterward.
 */
package com.jalralor.JalralorSmart.entiy

data class ProBean(
    val token:String?,
    val userId:Int?
){
    var params:ArrayList<ProParam>?=null
    var source:String?=null
}
