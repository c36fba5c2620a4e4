/*
 * Holds one nullable string for each animation: the massage modes, connecting, connect success and
 * network setup.
 */
package com.jalralor.JalralorSmart.entiy

data class JsonAnimation(
        val shoulderMassage: String?,
        val shoulderWaistMassage: String?,
        val connectSuccess: String?,
        val connectingEquipment: String?,
        val configNetwork: String?,
        val waistMassage: String?
)
