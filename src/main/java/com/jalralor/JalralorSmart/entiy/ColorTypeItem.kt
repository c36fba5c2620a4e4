/*
 * Pairs a nullable picture string with a nullable integer value, both read-only.
 */
package com.jalralor.JalralorSmart.entiy

data class ColorTypeItem(val picture: String?, val value: Int?)
