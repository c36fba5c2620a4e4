/*
 * Lets a member-selection dialog hand the chosen User back to its caller.
 */
package com.jalralor.JalralorSmart.callback

import com.jalralor.JalralorSmart.entiy.User

/**
 * 成员选择弹窗的回调：选中某位成员
 */
interface OfflineDataMemberSelectedListener {
    fun onItemSelected(user: User)
}
