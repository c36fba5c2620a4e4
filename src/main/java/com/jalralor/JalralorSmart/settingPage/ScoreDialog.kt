/*
 * Shows a centered rating popup with three actions: rate in the app market, open feedback, or
 * close. Each action first records the user's choice through savePopupResult and then dismisses
 * the popup. initView binds the layout, installs debounced listeners, applies server-provided
 * button texts when getShowText returns one, and starts page timing under diyPageName. onDismiss
 * ends that timing and then calls onDialogDismiss. triggerSource should be set before a button is
 * pressed, since each click sends its current value.
 */
package com.jalralor.JalralorSmart.settingPage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.PopupQueryBean
import com.jalralor.JalralorSmart.support.FeedBackActivity
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getAppVersion
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ScoreDialogBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/*
*
*评分提示弹框
* */
class ScoreDialog(context: Context) :
    CenterPopupView(context) {

    lateinit var binding: ScoreDialogBinding
    var onDialogDismiss: (() -> Unit)? = null
    /**
     * Sent with every result as the trigger source and read at click time, not at creation.
     */
    var triggerSource:String="MY_SCORE"
    var diyPageName:String=""

    override fun getImplLayoutId() = R.layout.score_dialog
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    fun initView() {
        // Debounced click: ignores clicks within 400 ms and reports tagged ("T6") views
        fun View.setSafeListener(onClick: (View) -> Unit) {
            // Each view keeps its own timestamp, starting at 0, so the first click always passes
            // because the gap equals the current time.
            var lastClick = 0L
            setOnClickListener { view ->
                val gap = System.currentTimeMillis() - lastClick
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                // A negative gap, such as after a clock change, counts as 400 and lets the click
                // through; a gap of 250 ms is dropped, while 400 ms is accepted.
                if ((if (gap < 0L) 400L else gap) < 400L) {
                    return@setOnClickListener
                }
                lastClick = System.currentTimeMillis()
                val tag = view.tag
                // Only tags containing "T6" are reported, and always before the click action runs.
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(view.context, view.tag.toString())
                }
                onClick(view)
            }
        }

        binding = ScoreDialogBinding.bind(popupImplView)
        val ok_btn= binding.btDisFinish
        ok_btn.setSafeListener {
            savePopupResult("SCORE", triggerSource)
            toStore()
            dismiss()
        }
        binding.btAppUpdateCancel.setSafeListener {
            savePopupResult("FEEDBACK", triggerSource)
            (context as BaseActivity<*>).startActivity(FeedBackActivity::class.java)
            dismiss()
        }
        binding.ivClose.setSafeListener {
            savePopupResult("CLOSE", triggerSource)
            dismiss()
        }

        binding.tvPrivacyUpdateContent?.apply {
            getShowText("setting_score_content",context) ?.let { text = it }
        }

        ok_btn.apply {
            getShowText("setting_score_confirm",context) ?.let { text = it }
        }
        binding.btAppUpdateCancel?.apply {
            getShowText("setting_score_cancel",context) ?.let { text = it }
        }
        // onDismiss ends timing under this same name, so it must be set before the popup can
        // close.
        diyPageName=getPersonalCenterPage("ScorePage")
        AppLogAgent.onPageStart(diyPageName)
    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)
        onDialogDismiss?.invoke()
    }

    /*
    * 跳转到应用市场
    * */
    fun toStore() {
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // If no app handles the market scheme, the exception is swallowed and the popup still
        // dismisses.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    //记录用户评分
    fun savePopupResult(
        popupResult:String,triggerSource:String
    ) {
        // Nothing is sent when no main user exists.
        var mMainUser = DbHelper.getInstance().mainUser
        if (mMainUser != null) {
            val token = mMainUser!!.token
            val userId = mMainUser!!.userId
            val appVersion = context.getAppVersion()

            // The request body is built on the calling thread, so the coroutine sends these
            // captured values.
            val queryBean = PopupQueryBean(popupResult, "Android", token, triggerSource, userId, appVersion)
            // The request is not awaited, so the popup dismisses without waiting for the upload.
            GlobalScope.launch {
                BaseRepository().executeHttp {
                    RetrofitUtils.getApi().savePopupResult(queryBean)
                }

            }
        }
    }
}
