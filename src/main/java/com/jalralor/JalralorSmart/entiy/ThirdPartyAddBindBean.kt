/*
 * Pairs a reassignable ThirdPartyInfo with a read-only token and userId.
 */
package com.jalralor.JalralorSmart.entiy

data class ThirdPartyAddBindBean(var thirdPartyInfoApp: ThirdPartyInfo?, val token: String?, val userId: Int?)
