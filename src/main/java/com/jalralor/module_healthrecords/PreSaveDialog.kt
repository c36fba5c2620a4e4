/*
 * Shows a bottom popup that saves either the current picture or all pictures, passes the choice to
 * onsaveClickListener, and then dismisses itself. Each save button has its own anonymous listener
 * with its own lastClick time, so a second tap on the same button within 400 ms of its last
 * accepted tap is ignored. The title and both button labels are replaced by getShowText results
 * when these are non-null; otherwise the layout text stays. binding exists only after onCreate.
 */
package com.jalralor.module_healthrecords

import android.content.Context
import android.view.View

import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_healthrecords.databinding.PresaveDialogBinding

class PreSaveDialog(context: Context) : BottomPopupView(context) {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding:PresaveDialogBinding
    override fun getImplLayoutId(): Int {
        return R.layout.presave_dialog
    }

    override fun onCreate() {
        super.onCreate()
        binding = PresaveDialogBinding.bind(popupImplView)

        binding.btSaveCurrent.setOnClickListener ( object : View.OnClickListener {

            // Starts at 0, so the first tap's gap equals the current time and always passes the
            // check.
            var lastClick = 0L

            override fun onClick(view: View?) {
                var gap : Long = (System.currentTimeMillis() - lastClick)
                info("FragmentUtils","setSafeListener:gapss $gap 400")
                // A negative gap, which happens if the clock moved backwards, is set to 400 so
                // that the tap is accepted rather than blocked.
                if (gap < 0) gap = 400

                if (gap < 400) return   //如果时间间隔小于安排，就直接跳出所有执行体

                // Updated only for accepted taps, so ignored taps do not push the 400 ms window
                // further out.
                lastClick = System.currentTimeMillis()
                view?.let {
                    // Only tags containing "T6" are reported to pushEvent; a button without such a
                    // tag still saves.
                    if (view.tag != null && view.tag.toString().contains("T6")){
                        pushEvent(view.context,view.tag.toString())
                    }
                }
                // The dialog dismisses even when no listener is set, in which case the tap saves
                // nothing.
                onsaveClickListener?.saveOne()
                dismiss()
            }
        }
        )

        binding.btSaveAll .setOnClickListener ( object : View.OnClickListener {

            // A separate timestamp from the other button, so tapping one button and then the other
            // is not throttled.
            var lastClick = 0L

            override fun onClick(view: View?) {
                var gap : Long = (System.currentTimeMillis() - lastClick)
                info("FragmentUtils","setSafeListener:gapss $gap 400")
                if (gap < 0) gap = 400

                if (gap < 400) return   //如果时间间隔小于安排，就直接跳出所有执行体

                lastClick = System.currentTimeMillis()
                view?.let {
                    if (view.tag != null && view.tag.toString().contains("T6")){
                        pushEvent(view.context,view.tag.toString())
                    }
                }
                onsaveClickListener?.saveAll()
                dismiss()
            }
        } )

        binding.btSaveTitle.let {
            val showText = getShowText("common_save_to_sys",it.context)
            showText?.let {   view-> binding.btSaveTitle.text=view  }
        }

        binding.btSaveCurrent.let {
            val showText = getShowText("record_current_pic",it.context)
            showText?.let {   view-> binding.btSaveCurrent.text=view  }
        }

        binding.btSaveAll.let {
            val showText = getShowText("record_all_pic",it.context)
            showText?.let {
                    view->
                binding.btSaveAll.text=view
            }
        }



    }

    /**
     * Read at tap time, so it can be assigned any time before the user taps.
     */
    var onsaveClickListener: onSaveClickListener?=null

    public interface onSaveClickListener{
        fun saveOne()
        fun saveAll()


    }



}
