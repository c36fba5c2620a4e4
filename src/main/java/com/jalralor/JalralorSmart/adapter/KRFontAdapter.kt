package com.jalralor.JalralorSmart.adapter

import com.tencent.kuikly.core.render.android.adapter.IKRFontAdapter

/**
 * The pages use the system fonts; no font family is mapped.
 */
object KRFontAdapter : IKRFontAdapter
