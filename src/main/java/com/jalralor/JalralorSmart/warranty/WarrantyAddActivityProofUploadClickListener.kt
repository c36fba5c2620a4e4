/*
 * On click, after a 400 ms throttle, reads the image paths stored on the proof row of
 * warrantyItemAdapter and starts their upload through activity.uploadImageList.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.View
import com.jalralor.JalralorSmart.entiy.WarrantyAddItemPosition
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

class WarrantyAddActivityProofUploadClickListener(val lastClick:Ref.LongRef,val TAG:String,val activity:WarrantyAddActivity)
    : View.OnClickListener {
    override  fun onClick(v: View) {

        var gap =  System.currentTimeMillis() - lastClick.element as Long
        info(TAG, "setSafeListener:gapss $gap 400")
        if (gap < 0) {
            gap = 400L
        }
        if (gap < 400L) {
            //小于时间则不响应点击
            return
        }
        lastClick.element = System.currentTimeMillis()
        v.tag?.let {
            if (it.toString().contains("T6")) {
                v.context.pushEvent(it.toString())
            }
        }



        // The row is found by the ordinal of WarrantyAdd_PROOF, so the adapter data must keep the
        // order of WarrantyAddItemPosition.
        val pathList=activity.warrantyItemAdapter.data[WarrantyAddItemPosition.WarrantyAdd_PROOF.ordinal].pathList
        // If the proof row holds no path list, the click does nothing more.
        if(pathList!=null){
            activity.uploadImageList(pathList)
        }


    }

}
