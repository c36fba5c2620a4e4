/*
 * Holds three nullable strings, FV, MAC and SN, as one immutable value.
 */
package com.jalralor.JalralorSmart.entiy

data class ScanInfo(val FV: String?, val MAC: String?, val SN: String? )
