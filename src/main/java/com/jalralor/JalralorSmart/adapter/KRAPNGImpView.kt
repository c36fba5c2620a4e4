package com.jalralor.JalralorSmart.adapter

import android.content.Context
import android.view.View
import com.tencent.kuikly.core.render.android.adapter.IAPNGView

/**
 * The view an APNG animation of a page is shown in.
 */
class KRAPNGImpView(context: Context) : View(context), IAPNGView
