package com.jalralor.JalralorSmart.callback

import com.jalralor.JalralorSmart.entiy.User

/**
 * Told which member the user picked in the member selection dialog.
 */
interface OfflineDataMemberSelectedListener {
    fun onItemSelected(user: User)
}
