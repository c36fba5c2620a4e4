package com.jalralor.JalralorSmart.entiy

/**
 * One entry of the share panel: its label, drawable name, position and platform. mIndex -1 marks
 * the save-to-album entry, which has no platform.
 */
class SnsPlatform {
    var mShowWord: String? = null
    var mIcon: String? = null
    var mIndex: Int = 0
    var mPlatform: SHARE_MEDIA? = null
}
