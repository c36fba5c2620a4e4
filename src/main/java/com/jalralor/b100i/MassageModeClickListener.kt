/*
 * Advances the massage mode on the device after the 400 ms debounce and the T6 tag report. When
 * checkOpDevice passes, it collects commands: set the mode, read it back, and enable vibration if
 * the checkbox was off. It then updates the activity's state to match and hands the list to
 * checkSceneEnable before refreshing the massage info; otherwise it only marks the mode control
 * selected.
 */
package com.jalralor.b100i

import android.view.View
import com.jalralor.JalralorSmart.utils.checkOpDevice
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.setMassageModel
import kotlin.jvm.internal.Ref

class MassageModeClickListener(private val lastClick:Ref.LongRef,private val logTag:String,private val activity:B100IManagerActivity):View.OnClickListener{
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
         if(checkOpDevice(activity.currentDevice?.macAddress, activity)){
             // With c300IDevice null, no mode commands are added, so the list may hold only the
             // vibration command or be empty.
             val commands = arrayListOf<ByteArray>()
             activity.c300IDevice?.apply {
                 // step to the next mode, wrapping back to 10 after 14
                 val level = if(massageModeLevel+1>=15){10}else{massageModeLevel+1}
                 activity.logControlEvent("MassageModeClick_MassageModeTracking","Mode",level)
                 activity.changeMassageModeLevel(level)
                 commands.add(setMassageModel(level,activity.currentDevice?.macAddress))
                 commands.add(getMassageModel())
             }
             if(!activity.binding.layoutModeMassage.checkboxMassage.isChecked){
                 activity.binding.layoutModeMassage.checkboxMassage.isChecked=true
                 commands.add(enableVibrationMassageWaist(true))
                 activity.c300IDevice?.let { it.massageEnable = true }
             }
             activity.checkSceneEnable(commands)
             activity.showMassageInfo()
         }else{
             activity.binding.layoutModeMassage.apply {
                 ivMassageControlMode.isSelected=true
             }
         }
    }
}
