/*
 * Application subclass that stores its instance in a private companion field during onCreate.
 */
package com.jalralor.JalralorSmart.app

import android.content.Context
import com.jalralor.JalralorSmart.entiy.LoginResult

class EquipmentApp : CommonApp(){

    companion object{
        private var Intance:EquipmentApp ?= null
    }

    override fun onCreate() {
        super.onCreate()
        Intance=this
    }

    /**
     * Adds nothing of its own and passes the context and login result straight to CommonApp.
     */
    override fun finishLogin(context: Context, loginResult: LoginResult) {
        super.finishLogin(context, loginResult)
    }
}
