package com.jalralor.JalralorSmart.entiy

import android.os.Parcel
import android.os.Parcelable

data class UserTokenBean(
    var token: String?  =null,
    var userId: Int?=null,
) : Parcelable {
    /**
     * The read order must match writeToParcel: the token string first, then the id.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        readUserIdCompat(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        // A null id is written as -1. Reading maps -1 back to null, so a real id of -1 also comes
        // back as null.
        parcel.writeInt(userId ?: INVALID_USER_ID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserTokenBean> {
        private const val INVALID_USER_ID = -1

        override fun createFromParcel(parcel: Parcel): UserTokenBean {
            return UserTokenBean(parcel)
        }

        override fun newArray(size: Int): Array<UserTokenBean?> {
            return arrayOfNulls(size)
        }

        /**
         * This reads the id as a plain int, matching writeToParcel. Only a bean stored tagged, the
         * way readValue reads it (a type tag, then the id), leaves more than one int here, and only
         * that one is read with readValue.
         */
        private fun readUserIdCompat(parcel: Parcel): Int? {
            if (parcel.dataAvail() > 4) {
                return (parcel.readValue(Int::class.java.classLoader) as? Int)
                    ?.takeIf { it != INVALID_USER_ID }
            }
            return parcel.readInt().takeIf { it != INVALID_USER_ID }
        }
    }
}
