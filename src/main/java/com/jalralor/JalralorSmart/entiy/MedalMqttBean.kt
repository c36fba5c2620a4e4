/*
 * Generic message envelope with id, method, version and an optional typed params payload that
 * defaults to null.
 */
package com.jalralor.JalralorSmart.entiy

data class MedalMqttBean<T:Any>(
        val id:String?,
        val method:String?,
        val version:String?,
        val params:T?=null

)
