/*
 * Holds a MedalInfo together with one of its LevelArray entries.
 */
package com.jalralor.JalralorSmart.medal

import com.jalralor.JalralorSmart.entiy.LevelArray
import com.jalralor.JalralorSmart.entiy.MedalInfo

data class MedalDisplayMatch(
    val medalInfo: MedalInfo,
    val levelArray: LevelArray
)
