/*
 * Drops clicks that come within 400 ms of the last accepted one. For the rest, it reports the
 * view's tag as an event if the tag contains T6.
 */
package com.jalralor.b100i

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class AddMaskClickListener(private val lastClick:Ref.LongRef,private val logTag:String):View.OnClickListener{
     override fun onClick(view:View){
         with(System.currentTimeMillis()-lastClick.element) {
             // A negative gap, such as when the clock moves backward, becomes 400, so the click
             // passes.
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
    }
}
