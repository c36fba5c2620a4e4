package com.jalralor.JalralorSmart.adapter

import com.tencent.kuikly.core.render.android.adapter.IKRLogAdapter

/**
 * The pages' KLog lines go to the Android log.
 */
object KRLogAdapter : IKRLogAdapter
