/*
 * Provides helpers for untyped fragment lists, event logging through AppLogAgent, and one-time
 * LiveData observation. hideFragment and findFragment cast each list item to Fragment, so a list
 * with any other type throws ClassCastException.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun hideFragment(fragmentTransaction: FragmentTransaction, fragmentList: ArrayList<*>) {
    for (fragment in fragmentList) {
        fragmentTransaction.hide(fragment as Fragment)
    }
}

/**
 * Matches the tag against the decimal form of fragmentTag, e.g. 3 matches "3". The first match is
 * returned.
 */
fun findFragment(fragmentTag: Int, fragmentList: ArrayList<*>):Fragment?{
    for (fragment in fragmentList) {
        val tag = (fragment as Fragment).tag
        // Skips fragments without a tag and keeps checking the entries after them.
        if (TextUtils.isEmpty(tag))
            continue
        if (tag==fragmentTag.toString())
            return fragment
    }
    return null
}

fun pushEvent(context: Context, name: String) {
    AppLogAgent.onEvent(context, name)
}

fun pushEvent(context: Context, name: String, map: Map<String, String>) {
    AppLogAgent.onEvent(context, name, map)
}
/** 观察一次后取消，避免永久监听公共LiveData */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: (T) -> Unit) {
    val wrapper = object : Observer<T> {
        override fun onChanged(t: T) {
            // Because the observer is removed before the callback runs, it runs for the first
            // value only.
            this@observeOnce.removeObserver(this)
            observer(t)
        }
    }
    // Tied to owner: if the owner is destroyed before a value arrives, LiveData drops the observer
    // and the callback never runs.
    this.observe(owner, wrapper)
}
