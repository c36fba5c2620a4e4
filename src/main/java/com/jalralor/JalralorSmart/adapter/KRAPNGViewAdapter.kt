/*
 * Supplies Kuikly's APNG view factory: each createAPNGView call returns a new KRAPNGImpView built
 * on the given context.
 */
package com.jalralor.JalralorSmart.adapter

import android.content.Context
import com.tencent.kuikly.core.render.android.adapter.IAPNGView
import com.tencent.kuikly.core.render.android.adapter.IKRAPNGViewAdapter

internal class KRAPNGViewAdapter : IKRAPNGViewAdapter {
    override fun createAPNGView(context: Context): IAPNGView = KRAPNGImpView(context)
}
