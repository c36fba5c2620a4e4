/*
 * Wraps one nullable signedAddress string in an immutable data class.
 */
package com.jalralor.JalralorSmart.entiy

data class SignedAddressBean(val signedAddress: String?)
