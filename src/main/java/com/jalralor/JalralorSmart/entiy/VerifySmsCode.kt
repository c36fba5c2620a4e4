/*
 * Holds SMS verification data; email, verificationType and areaCode lie outside the constructor,
 * so equals, hashCode and copy skip them.
 */
package com.jalralor.JalralorSmart.entiy

data class  VerifySmsCode(
    val phoneNumber:String?=null,
    val smsCode:String?=null,
    val smsType:Int?=null,
    val phoneInfo: PhoneInfo?=null,
){
    var email:String? = null
    var verificationType:String? = null
    var areaCode:String? = null;
}
