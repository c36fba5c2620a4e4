/*
 * Supplies KRPagView instances to the renderer, after trying to load the native pag library each
 * time an adapter is constructed.
 */
package com.tencent.kuikly.android.demo.adapter

import android.content.Context

import com.tencent.kuikly.core.render.android.adapter.IKRPAGViewAdapter
import com.tencent.kuikly.core.render.android.adapter.IPAGView

class PAGViewAdapter: IKRPAGViewAdapter {
    init {
        try {
            // Any Throwable is caught, so a failed library load never stops construction.
            System.loadLibrary("pag")
        } catch (_: Throwable) {

        }
    }

    override fun createPAGView(context: Context): IPAGView? {
        return KRPagView(context)
    }
}
