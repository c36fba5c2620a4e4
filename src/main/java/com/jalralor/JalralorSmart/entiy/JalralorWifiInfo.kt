/*
 * Holds a Wi-Fi name and password as a Parcelable, passed through Android Parcels and rebuilt by
 * CREATOR.
 */
package com.jalralor.JalralorSmart.entiy

import android.os.Parcel
import android.os.Parcelable

data class JalralorWifiInfo(
    val ssid: String?,
    val pwd: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Writes ssid then pwd, the exact order the Parcel constructor reads them; changing only one
     * side swaps the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(pwd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JalralorWifiInfo> {
        override fun createFromParcel(parcel: Parcel): JalralorWifiInfo {
            return JalralorWifiInfo(parcel)
        }

        override fun newArray(size: Int): Array<JalralorWifiInfo?> {
            return arrayOfNulls(size)
        }
    }

}
