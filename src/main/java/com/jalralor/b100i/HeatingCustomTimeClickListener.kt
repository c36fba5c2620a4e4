/*
 * Opens the custom time dialog with argument 1 after a debounced click, recording a control event
 * first. The 400 ms check uses a Ref that the activity can share with other listeners.
 */
package com.jalralor.b100i

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class HeatingCustomTimeClickListener(private val lastClick:Ref.LongRef,private val logTag:String,private val activity:B100IManagerActivity):View.OnClickListener{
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
         activity.logControlEvent("HeatingCustomTimeClick")
         // The argument is the only difference from the massage custom time listener, which passes
         // 0.
         activity.showDiyTimeDialog(1)
    }
}
