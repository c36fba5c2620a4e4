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
         * This tries a tagged readValue first. If that throws, it rewinds to the saved position
         * and reads a plain int instead.
         */
        private fun readUserIdCompat(parcel: Parcel): Int? {
            val start = parcel.dataPosition()
            return try {
                (parcel.readValue(Int::class.java.classLoader) as? Int)
                    ?.takeIf { it != INVALID_USER_ID }
            } catch (e: Throwable) {
                // Fall back to reading the id as a raw int.
                parcel.setDataPosition(start)
                parcel.readInt().takeIf { it != INVALID_USER_ID }
            }
        }
    }
}
