/*
 * Room entity for a bound device, keyed by equipmentId, holding its identifiers, product codes,
 * names, status flags and timestamps. Three properties are read from and written to JSON under
 * different key names through SerializedName. The four @Ignore properties (token, extraInfo,
 * userId, wifiConnected) are left out of the Room table, so they keep their default values on any
 * bean loaded from the database.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

@Entity
data class BindDeviceResultBean(@PrimaryKey val equipmentId: Int) {
    var iotId: String? = null
    var assembleProductKey: String? = null
    var pairToken: String? = null
    var deviceSecret: String? = null
    var checkCode: String? = null
    @Ignore
    var token: String? = null
    var deviceName: String? = null
    var productKey: String? = null
    var spu: String? = null
    var sku: String? = null

    var realSpu: String? = null

    var color : String?=null
    /** 颜色类型 */
    var colorType : Int? = 0
    var name: String? = null
    var sn: String? = null
    var isCurrentDevice = false
    var createTime: String? = null
    var bindTime: String? = null
    var updateTime: String? = null
    var isDeleted: Boolean? = null
    var isOnline: Boolean? = null

    var utcOnlineOfflineTime: String? = null
    var onlineOfflineTime: String? = null
    var clientIp: String? = null
    var macAddress: String? =null
    var isActivated: Boolean? = null
    var isRecentlyOnline = false

    /**
     * The JSON key btBleName maps to this field.
     */
    @SerializedName("btBleName")
    var deviceBleName: String? = null

    @SerializedName("macAddressBtClassic")
    var sockectAddress: String? = null

    @SerializedName("firmwareVersion1")
    var deviceVersion: String? = null
    var nameV2: String? = null
    var isNewUserBind : Boolean ?= null
    var customDeskModeJson: JsonElement? = null
    /** 设备类型  */
    var equipmentType = 0
    var model: String? = null
    var state = 0
    var offlineReasonCode = 0


    /**
     * Its setter is private, so code outside the class can only read it.
     */
    @Ignore
    var extraInfo: BindResultExtraInfo? = null
        private set

    @Ignore
    var userId: Int? = null

    /**
     * Not stored, so it is false again on every bean that Room loads.
     */
    @Ignore
    var wifiConnected = false
}
