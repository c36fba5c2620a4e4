/*
 * Center popup whose button shows the caller-set title, with each literal backslash-n turned into
 * a real line break; the cancel icon closes it.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.health_data.R

class HealthTipsDialog(context: Context) : CenterPopupView(context) {
    private val TAG = "HealthTipsDialog"

    var title:String? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_health
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivHealthCancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btVsTips).let {
            info(TAG,"onCreate: $title")
            // The title is read only here, so it must be set before the popup is created.
            it.text = title?.replace("\\n","\n")
        }
    }
}
