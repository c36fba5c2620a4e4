package com.jalralor.JalralorSmart.callback

import com.jalralor.JalralorSmart.entiy.User

/** Hears which family member was picked in the member selection dialog. */
interface OfflineDataMemberSelectedListener {
    fun onItemSelected(user: User)
}
