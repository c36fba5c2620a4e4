/*
 * Carries an optional masked phone value attached to a bind result.
 */
package com.jalralor.JalralorSmart.entiy

data class BindResultExtraInfo(val maskPhone: String?)
