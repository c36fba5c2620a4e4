/*
 * Holds a nullable name with three nullable integers: custom, sit and stand.
 */
package com.jalralor.JalralorSmart.entiy

data class CustomDeskModeJson(val custom: Int?,
                              val name: String?,
                              val sit: Int?,
                              val stand: Int?)
