/*
 * Application subclass that stores itself in a private field and sets an activity route on create.
 */
package com.jalralor.JalralorSmart.app

class AccountApp : CommonApp() {
    companion object{
        private var Intance:AccountApp ?=null
    }
    override fun onCreate() {
        super.onCreate()
        Intance = this
        activityCode = "/module_account/MemberListActivity"
    }
}
