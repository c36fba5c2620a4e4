package com.jalralor.JalralorSmart.adapter

import android.content.Context
import com.tencent.kuikly.core.render.android.adapter.IKRImageAdapter

/**
 * The image loader of the Kuikly pages; it keeps the application context it loads with.
 */
class KRImageAdapter(val context: Context) : IKRImageAdapter
