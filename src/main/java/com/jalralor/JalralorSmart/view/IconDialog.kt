/*
 * Bottom sheet with camera, album and cancel buttons: camera and album report index 0 or 1 through
 * onclickListener and close the sheet, while cancel closes it without a callback. Button labels
 * come from getShowText and keep the layout text when it returns null.
 */
package com.jalralor.JalralorSmart.view

import android.app.Activity
import android.content.Context
import android.widget.Button
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getHealthFileControlTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.common.databinding.DialogUserIconBinding

class IconDialog(context: Context) : BottomPopupView(context) {
    private val TAG: String = "IconDialog"
    lateinit var binding: DialogUserIconBinding
    /**
     * Optional; when it is null, a camera or album tap still dismisses the sheet, but the choice
     * is dropped.
     */
    var onclickListener: onClickListener? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_user_icon
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogUserIconBinding.bind(popupImplView)
        getShowText("common_photograph", binding.btIconCamera.context)?.let { binding.btIconCamera.text = it }
        getShowText("common_album", binding.btIconPhone.context)?.let { binding.btIconPhone.text = it }
        getShowText("common_cancel", binding.btIconCancel.context)?.let { binding.btIconCancel.text = it }
        findViewById<Button>(R.id.btIconCamera).setOnClickListener {
            onclickListener?.onItemSelected(0)
            dismiss()
        }
        findViewById<Button>(R.id.btIconPhone).setOnClickListener {
            onclickListener?.onItemSelected(1)
            dismiss()
        }
        findViewById<Button>(R.id.btIconCancel).setOnClickListener {
            info(TAG, "onCreate: ${(context as Activity).localClassName}")
            // The cancel event is pushed only when the hosting activity's class name contains
            // HealthRecordsActivity; this cast needs the context to be an Activity.
            if ((context as Activity).localClassName.contains("HealthRecordsActivity")){
                pushEvent(context, getHealthFileControlTag("CancelUploadClick"))
            }
            dismiss()
        }
    }

    /**
     * Receives 0 for camera and 1 for album.
     */
    interface onClickListener {
        public fun onItemSelected(position: Int)
    }

    override fun getMaxHeight(): Int {
        info(TAG, "getMaxHeight: ${ScreenUtils.dip2px(context, 205F)}")
        // Caps the sheet at a third of the screen height, e.g. 640 px on a 1920 px screen; the
        // dip2px value above only goes to the log.
        return ScreenUtils.getScreenHeight(context) / 3
    }


}
