/*
 * Shows a bottom popup that offers an app update and opens this package's store listing. Callers
 * set the title, subtitle, content, version and force flag before the popup is created, because
 * onCreate copies them into the layout once. onCreate and onDismiss swap page-view tracking
 * between the home page and the update page. In forced mode the cancel button is hidden and the
 * update button leaves the popup open, so these buttons give no way to close it.
 */
package com.jalralor.JalralorSmart.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.Space
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R

class AppUpdateDialog constructor(context: Context): BottomPopupView(context) {

    var onclickListener: onClickListener? = null

    var isForceUpdate = false
    var version = ""
    var updateContent = ""
    var updateTitle = ""
    var updateSubTitle = ""

    private val TAG = "AppUpdateDialog"


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_app_update
    }


    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(getPageViewName("HomePage", "AppUpdatePage"))
        AppLogAgent.onPageStart("HomePage")
    }


    override fun onCreate() {
        super.onCreate()

        AppLogAgent.onPageEnd("HomePage")
        AppLogAgent.onPageStart(getPageViewName("HomePage", "AppUpdatePage"))


        findViewById<TextView>(R.id.tvAppUpdateForceTitle).text = updateTitle
        findViewById<TextView>(R.id.tvAppUpdateTitle).text = updateSubTitle

        // Turns each two-character backslash-n sequence into a real line break, so text written as
        // a\nb shows on two lines.
        findViewById<TextView>(R.id.tvUpdateContent).text = updateContent.replace("\\n","\n")
        findViewById<TextView>(R.id.tvAppVersion).text = "V$version"


        val btDisFinish = findViewById<Button>(R.id.btDisFinish)
        // If the lookup returns null, the button keeps the label from the layout.
        val btDisFinishString: String? = getShowText("device_ota_update", btDisFinish.context)
        if (btDisFinishString != null) {
            btDisFinish.text = btDisFinishString
        }
        btDisFinish.setSafeListener {
            pushEvent(context, getHomeControlTag("AppUpdateClick"))
            // Forced mode opens the store without dismissing, so the popup is still showing when
            // the user comes back.
            if (isForceUpdate){
                toStore( this.context)
            } else{
                dismiss()
                toStore(this.context)
            }
        }
        val btAppUpdateCancel = findViewById<Button>(R.id.btAppUpdateCancel)
        btAppUpdateCancel.text = getCancelText(context)
        btAppUpdateCancel.setSafeListener {
            pushEvent(context, getHomeControlTag("AppUpdateCanceClick"))
            dismiss()
        }
        // In optional mode the force title keeps its space (INVISIBLE) while the spacer collapses,
        // and the subtitle is bolded to serve as the heading.
        if(isForceUpdate) {
            btAppUpdateCancel.visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tvAppUpdateForceTitle).visibility = View.INVISIBLE
            findViewById<Space>(R.id.viewSpace).visibility = View.GONE
            findViewById<TextView>(R.id.tvAppUpdateTitle).setTypeface(null, Typeface.BOLD);
        }

    }

    /** Click listener that ignores clicks coming within 400 ms of the previous one */
    private inline fun View.setSafeListener(crossinline action: () -> Unit) {
        // The listener lambda captures this variable, so each view this is called on keeps its own
        // last-click time.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, where the clock moved back, counts as 400 and lets the click
            // through. A second tap 250 ms after the first is dropped.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags whose text contains T6 are reported as an event, and this happens before
            // the action runs.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action()
        }
    }



    /**去商店*/
    fun toStore(context: Context) {
        // If no app handles the market scheme, startActivity throws and the failure is only
        // logged.
        val uri: Uri = Uri.parse("" + "market://details?id=" + context.getPackageName())
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
            info(TAG, "toStore: " )
        } catch (e: ActivityNotFoundException) {
            info(TAG, "toStore: $e" )
        }
    }



    interface onClickListener
}
