/*
 * Starts the settings activity for the current device, passing it as JSON under KEY_DEVICE, once a
 * click clears the 400 ms debounce and the T6 tag report.
 */
package com.jalralor.b100i

import android.content.Intent
import android.view.View
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class MoreSettingClickListener(private val lastClick:Ref.LongRef,private val logTag:String,private val activity:B100IManagerActivity):View.OnClickListener{
     override fun onClick(view:View){
         with(System.currentTimeMillis()-lastClick.element) {
             val gapss = if(this < 0) 400L else this
             info(logTag, "setSafeListener:gapss $this 400")
             if (gapss < 400) {
                 return
             }
         }
         lastClick.element= System.currentTimeMillis()
         if(view.tag!=null && view.tag.toString().contains("T6")){
             pushEvent(view.context,view.tag.toString())
         }
         // The control event is logged before the device check, so a click with no current device
         // is still recorded but opens nothing.
         activity.logControlEvent("MoreSettingClick")
         val device = activity.currentDevice
         if (device != null) {
             val it = Intent(activity, B100ISettingActivity::class.java)
             it.putExtra("KEY_DEVICE", device.toJson())
             activity.startActivity(it)
         }
    }
}
