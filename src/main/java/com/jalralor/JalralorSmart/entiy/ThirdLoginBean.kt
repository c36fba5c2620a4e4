/*
 * Pairs a ThirdPartyInfo with PhoneInfo; both properties are nullable and can be reassigned.
 */
package com.jalralor.JalralorSmart.entiy

data class ThirdLoginBean(var thirdPartyInfoApp: ThirdPartyInfo?, var phoneInfo: PhoneInfo?)
