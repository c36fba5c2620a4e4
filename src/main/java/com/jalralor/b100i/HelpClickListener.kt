/*
 * After a debounced click and the T6 tag report, it logs a control event and routes to the help
 * screen by path, passing the current device as JSON under KEY_DEVICE.
 */
package com.jalralor.b100i

import android.view.View
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class HelpClickListener(private val lastClick:Ref.LongRef,private val logTag:String,private val activity:B100IManagerActivity):View.OnClickListener{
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
         activity.logControlEvent("HelpFeedbackClick")
         // currentDevice is asserted non-null here, unlike the more settings listener, which skips
         // launching when no device is set.
         CommonRouterManger.getInstance().navigationActivityParams("/module_setting/HelpActivity",
             "KEY_DEVICE" to activity.currentDevice!!.toJson())
    }
}
