package com.jalralor.JalralorSmart.entiy

/**
 * The activities of a day, named as TodayActivity.activityType names them, in the order the
 * activity pages list them.
 */
enum class ActivityType {
    WAIST_SUPPORT,
    OFF_SEAT,
    ON_SEAT,
    MASSAGE,
    MUSIC
}
