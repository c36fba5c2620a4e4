package com.tencent.kuikly.android.demo.adapter

import android.content.Context
import android.view.View
import com.tencent.kuikly.core.render.android.adapter.IPAGView

/**
 * The view a PAG animation of a page is shown in.
 */
class KRPagView(context: Context) : View(context), IPAGView
