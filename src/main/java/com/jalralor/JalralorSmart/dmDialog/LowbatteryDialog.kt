/*
 * Shows a bottom popup with a low-battery reminder title and message, both looked up by key
 * through getShowText. Each view keeps its layout text when the lookup returns null. The message's
 * literal backslash-n sequences become real line breaks.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R

class LowbatteryDialog(context: Context) :
    BottomPopupView(context)
{
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_low_battery
    }

    override fun onCreate() {
        super.onCreate()
//        设置标题
        val title = findViewById<TextView>(R.id.tvAppUpdateTitle)
        getShowText(
            "device_low_battery_reminder",
            title.context
        )?.let {
            title.setText(it)
        }
        val tvFindDeviceName = findViewById<TextView>(R.id.tvFindDeviceName)
        var show = getShowText(
            "device_low_battery_content" ,tvFindDeviceName.context)

        show?.let{
            "setLanguageLine".info("setLanguageLine: ${it}")
            tvFindDeviceName.text = it.let {
                // If the text holds a doubled escape, blank lines are kept: "a\\n\\nb" becomes
                // "a", a blank line, then "b". Otherwise any blank line left after the conversion
                // collapses to a single break.
                if(it.contains("\\n\\n"))
                        it.replace("\\n", "\n")
                else
                    it.replace("\\n", "\n").replace("\n\n","\n")
            }
        }
    }
}
