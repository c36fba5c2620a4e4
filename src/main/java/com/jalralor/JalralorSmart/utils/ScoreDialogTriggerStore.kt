/*
 * Keeps one pending trigger source under a single key in the default MMKV store. save overwrites
 * any earlier value, and consume reads it once and then clears it.
 */
package com.jalralor.JalralorSmart.utils

import com.tencent.mmkv.MMKV

object ScoreDialogTriggerStore {

    private const val KEY_PENDING_TRIGGER_SOURCE = "KEY_PENDING_SCORE_TRIGGER_SOURCE"

    private const val TAG = "ScoreDialogTriggerStore"

    fun save(triggerSource: String) {
        // Blank sources are ignored, so they never overwrite a stored one.
        if (triggerSource.isBlank()) return
        MMKV.defaultMMKV().encode(KEY_PENDING_TRIGGER_SOURCE, triggerSource)
    }

    /**
     * 取出并清空已记录的触发来源。
     */
    fun consume(): String? {
        val source = MMKV.defaultMMKV().decodeString(KEY_PENDING_TRIGGER_SOURCE)
        info(TAG, "consume: $source")
        // The key is removed only for a non-blank value; with nothing stored, null is returned.
        if (!source.isNullOrBlank()) {
            MMKV.defaultMMKV().removeValueForKey(KEY_PENDING_TRIGGER_SOURCE)
        }
        return source
    }
}
