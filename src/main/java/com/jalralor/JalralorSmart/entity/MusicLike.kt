/*
 * A Room entity keyed by musicId, so each music id has at most one row, stored with an update-time
 * string.
 */
package com.jalralor.JalralorSmart.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MusicLike(val updateTime: String, @PrimaryKey val musicId:Int)
