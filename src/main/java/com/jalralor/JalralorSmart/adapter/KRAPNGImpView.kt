package com.jalralor.JalralorSmart.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.kuikly.core.render.android.adapter.IAPNGView

/**
 * The native view behind a Kuikly page's APNG element: an image view the page's renderer sizes and
 * places.
 */
internal class KRAPNGImpView(context: Context) : AppCompatImageView(context), IAPNGView
