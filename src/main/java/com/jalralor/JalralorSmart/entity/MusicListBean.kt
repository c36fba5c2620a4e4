/*
 * A Room entity keyed by version, so there is at most one row per version, holding music and type
 * lists plus an isNeedUpdate flag.
 */
package com.jalralor.JalralorSmart.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MusicListBean(
    val isNeedUpdate: Boolean,
    @PrimaryKey val version: String,
    val musicList: ArrayList<JalralorMusic>,
    val musicTypeList: ArrayList<MusicType>
)
