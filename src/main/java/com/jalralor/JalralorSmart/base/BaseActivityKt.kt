/*
 * Holds one process-wide mutable map with untyped keys and values, shared by every caller.
 */
@file:JvmName("BaseActivityKt")

package com.jalralor.JalralorSmart.base

import java.util.HashMap

val planMap: HashMap<Any?, Any?> = HashMap()
