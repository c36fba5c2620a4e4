/*
 * Subclassing TypeToken keeps the List<Int> type past erasure for Gson.
 */
package com.jalralor.b100i

import com.google.gson.reflect.TypeToken

class C300ColorArrayTypeToken:TypeToken<List<Int>>()
