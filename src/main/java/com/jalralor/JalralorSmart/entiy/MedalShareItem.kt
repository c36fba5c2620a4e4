/*
 * Wraps one nullable Umeng SHARE_MEDIA value naming a share platform.
 */
package com.jalralor.JalralorSmart.entiy

import com.umeng.socialize.bean.SHARE_MEDIA

data class MedalShareItem(
        val platform: SHARE_MEDIA?
)
