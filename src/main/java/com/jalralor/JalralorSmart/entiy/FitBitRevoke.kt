/*
 * Holds a single nullable token for a Fitbit revoke.
 */
package com.jalralor.JalralorSmart.entiy

data class FitBitRevoke(val token:String?)
