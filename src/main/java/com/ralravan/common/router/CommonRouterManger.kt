/*
 * Opens ARouter pages through one lazily created instance. The path-only calls navigate straight
 * away. The parameter variants first copy their key/value pairs into a Bundle in build, choosing
 * the put method by each value's runtime type, then navigate normally or for a result.
 */
package com.ralravan.common.router

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.jalralor.common.R
import java.io.Serializable

/**
 * Opens ARouter pages by path, with the extras given as key/value pairs.
 */
class CommonRouterManger private constructor() {

    fun navigationActivity(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    /**
     * Started through the activity, so its onActivityResult gets requestCode back.
     */
    fun navigationActivity(path: String, activity: Activity, requestCode: Int, vararg params: Pair<String, Any?>) {
        build(path, params).navigation(activity, requestCode)
    }

    fun navigationActivityParams(path: String, vararg params: Pair<String, Any?>) {
        build(path, params).navigation()
    }

    /**
     * The page slides in from the bottom; it leaves with push_bottom_out.
     */
    fun navigationActivityWithAnim(context: Context, path: String) {
        ARouter.getInstance().build(path)
            .withTransition(R.anim.push_bottom_in, 0)
            .navigation(context)
    }

    private fun build(path: String, params: Array<out Pair<String, Any?>>): Postcard {
        val bundle = Bundle()
        // Branches are tried in order. A String goes in through putString before the Serializable
        // check, and a value that is both Parcelable and Serializable is stored as Parcelable. A
        // Short falls through to putSerializable, and a value matching no branch is stored as its
        // toString.
        params.forEach { (key, value) ->
            when (value) {
                // A null value is stored as a null String, so the key still appears in the extras.
                null -> bundle.putString(key, null)
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                is Array<*> -> if (value.isArrayOf<String>()) {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putStringArray(key, value as Array<String>)
                } else {
                    // An array that is not all Strings, for example Array<Int>, is stored whole as
                    // Serializable.
                    bundle.putSerializable(key, value)
                }
                is Parcelable -> bundle.putParcelable(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        return ARouter.getInstance().build(path).with(bundle)
    }

    companion object {
        val instance: CommonRouterManger by lazy { CommonRouterManger() }

        /**
         * The instance property already produces a JVM method named getInstance, so this function
         * is renamed to obtain to avoid the clash.
         */
        @JvmName("obtain")
        fun getInstance(): CommonRouterManger = instance
    }
}
