/*
 * Splits purchase channels into domestic and overseas lists; either may be null.
 */
package com.jalralor.JalralorSmart.entiy

import java.util.ArrayList

data class PurchaseChannel(
    val domestic: ArrayList<ChannelData>?,
    val overseas: ArrayList<ChannelData>?
)
