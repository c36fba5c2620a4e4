/*
 * A centred popup that lists changed and newly added privacy agreements as tappable links and
 * sends the user's agree or withdraw choice to the server. onCreate binds the layout, moves page
 * tracking from the home page to this popup, and builds the text in initData. The template helpers
 * split translated strings at "{$}", and addPrivacyContent inserts one link per agreement while
 * collecting agreement ids into argeeList. confirm and cancel send that id list with the user's
 * token and id, and onDismiss moves page tracking back. content, isUpdate and privacyUpdateBean
 * are read only in initData, so they take effect only if set before the popup is created.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.router.CommonRouterManger
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.core.CenterPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.AgreementBean
import com.jalralor.JalralorSmart.entiy.PrivacyDetail
import com.jalralor.JalralorSmart.entiy.PrivacyUpdateBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.appendClickable
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.common.databinding.DialogPrivacyUpdateBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * user must be non-null by the time either button is tapped, because confirm and cancel both
 * force-unwrap it inside the request.
 */
class PrivacyUpdateDialog(context: Context, var user: UserTokenBean?) :
    CenterPopupView(context) {
    lateinit var binding: DialogPrivacyUpdateBinding
    var content: String? = null
    private var isUpdate = false
    var privacyUpdateBean: PrivacyUpdateBean?= null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy_update
    }

    /**
     * Filled only by addPrivacyContent, in display order. An id that appears in both the updated
     * and the added list is stored twice and sent as is.
     */
    var argeeList = ArrayList<Int>()

    override fun onCreate() {
        super.onCreate()
        binding = DialogPrivacyUpdateBinding.bind(popupImplView)
        // Page tracking is paired with onDismiss, which ends the combined page name and restarts
        // "HomePage".
        AppLogAgent.onPageEnd("HomePage")
        AppLogAgent.onPageStart(getPageViewName("HomePage", "PrivacyUpdatePage"))
        initData()
    }


    fun initData() {
        binding.tvAppUpdateTitle.apply {
            getShowText("setting_privacy_tips", context)?.let {
                text = it
            }
        }

        // Each button keeps its own last-tap time in its closure. Because it starts at 0, the
        // first tap always passes.
        var lastAgreeClick = 0L
        binding.btDisFinish.setOnClickListener { view ->
            // ignore taps closer than 400 ms to the previous one
            val gap = System.currentTimeMillis() - lastAgreeClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving backwards, counts as 400 and lets the tap
            // through. Example: a tap at 1000 ms then at 1250 ms gives a gap of 250, so the second
            // tap is ignored; a tap at 1500 ms gives 500 and proceeds.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastAgreeClick = System.currentTimeMillis()
            val tag = view.tag
            // The view's tag is sent as its own event only when it contains "T6". The agree event
            // is sent on every tap that passes the time check.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            pushEvent(context, getHomeControlTag("AgreeProtocolsClick"))
            confirm()
        }

        var lastCancelClick = 0L
        binding.btAppUpdateCancel.setOnClickListener { view ->
            // ignore taps closer than 400 ms to the previous one
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            pushEvent(context, getHomeControlTag("RefusesProtocolsClick"))
            cancel()
        }

        resources.getColor(R.color.mainRedTextColor)
        binding.tvPrivacyUpdateContent.movementMethod =
            LinkMovementMethod.getInstance()
        content?.let {
            binding.tvPrivacyUpdateContent.setText(it)
        }

        getShowText("setting_privacy_tips_agree", binding.btDisFinish.context)?.let {
            binding.btDisFinish.text = it
        }
        // Both branches look up the same key, so isUpdate only chooses which fallback label is
        // used when that text is missing.
        binding.btAppUpdateCancel.text = if (isUpdate) getShowText(
            "home_privacy_reject",
            context
        ) ?: "拒绝并退出APP" else getShowText("home_privacy_reject", context) ?: "撤回同意并退出"

        getShowText("home_privacy_update_text", context)
        val updateTitleUpdate =
            getShowText("home_privacy_update_update_text", context)
        val updateTitleAdd =
            getShowText("home_privacy_update_add_text", context)
        val confirmContent =
            getShowText("home_privacy_confirm_content", context)
        info(TAG, "initData: $updateTitleUpdate $updateTitleAdd ")
        // Both lists filled uses the three-part template. Only updates uses the update title.
        // Otherwise the added title is used, and if both lists are empty, its two parts are joined
        // with no links between them. This text replaces any content set above.
        privacyUpdateBean?.let {
            info(TAG, "initData: $it")
            binding.tvPrivacyUpdateContent.apply {
                val sb = SpannableStringBuilder()
                val updateList = it.updateList
                val addList = it.addList
                if (!updateList.isNullOrEmpty() && !addList.isNullOrEmpty()) {
                    addUpdateAndAdd(sb, addList, updateList)
                } else if (!updateList.isNullOrEmpty()) {
                    addSingleText(sb, updateTitleUpdate, updateList)
                } else {
                    addSingleText(sb, updateTitleAdd, addList ?: emptyList())
                }
                sb.append(confirmContent)
                setText(SpannedString(sb))

            }
        }
    }

    fun setUpdate(update: Boolean) {
        this.isUpdate = update
    }

    fun addUpdateAndAdd(
        spannableStringBuilder: SpannableStringBuilder,
        addList: List<PrivacyDetail>,
        updateList: List<PrivacyDetail>
    ) {
        // the text holds three parts separated by "{$}": the updated list goes after the first, the added list after the second
        getShowText("home_privacy_update_text", context)?.let {
            val split = it.split("{$}")
            // A template with fewer than three parts appends nothing. Example: "A{$}B{$}C" yields
            // A, the updated links, B, the added links, then C. Parts after the third are ignored.
            if (split.isNullOrEmpty()||split.size<3) {
                return
            }
            spannableStringBuilder.append(split[0])
            addPrivacyContent(spannableStringBuilder, updateList)
            spannableStringBuilder.append(split[1])
            addPrivacyContent(spannableStringBuilder, addList)

            spannableStringBuilder.append(split[2])
            info(TAG, "addUpdateAndAdd: $split")
        }
    }





    fun addSingleText(
        spannableStringBuilder: SpannableStringBuilder,
        string: String?,
        list: List<PrivacyDetail>
    ) {
        val split = string?.split("{$}")
        // Needs at least two parts. "X{$}Y" yields X, the links, then Y, and a null title appends
        // nothing.
        if (split.isNullOrEmpty() || split.size < 2) {
            return
        }
        spannableStringBuilder.append(split[0])
        addPrivacyContent(spannableStringBuilder, list)
        spannableStringBuilder.append(split[1])
    }

    fun addPrivacyContent(
        spannableStringBuilder: SpannableStringBuilder,
        list: List<PrivacyDetail>
    ) {
        val color = resources.getColor(R.color.mainRedTextColor)
        for (it in list) {
            it.agreementId?.let { id -> argeeList.add(id) }
            // The label is the translated text for nameKey, falling back to name and then to an
            // empty string.
            val text = getShowText(it.nameKey?:"", context) ?: it.name?:""
            // Tapping a link opens the web page for that entry, using its link and the same label
            // as the page title.
            spannableStringBuilder.appendClickable(text, color, true) { _ ->
                toWebView(it.link?:"", text)
            }
            // The last entry is followed by "," and earlier ones by "、". Example: three entries
            // give A、B、C,
            spannableStringBuilder.append(if (list.indexOf(it) == list.size - 1) "," else "、")
        }
    }


    fun confirm() {
        (context as BaseActivity<*>).showProgressDialog("")
        // The request runs on the IO dispatcher, so the progress dialog and dismiss are handed
        // back to the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val data = BaseRepository().executeHttp {
                // AgreementBean is built inside the request block, so a null user throws there and
                // not before the call.
                val agreementBean = AgreementBean(argeeList, user!!.token, user!!.userId)
                RetrofitUtils.api.agreeAgreement(agreementBean)
            }
            // The progress dialog closes with or without a response; the dialog is dismissed only
            // when the response code is 0.
            (context as BaseActivity<*>).runOnUiThread {
                (context as BaseActivity<*>).disMissProgressDialog()
            }
            data?.let {
                if (it.code == 0) {
                    (context as BaseActivity<*>).runOnUiThread {
                        dismiss()
                    }
                }
            }
        }

    }

    private val TAG = "PrivacyUpdateDialog"
    fun toWebView(privacyLink: String, string: String) {
        info(TAG, "toWebView: $privacyLink")
        // The route receives the URL and title together as a two-element array under "Key_Url".
        CommonRouterManger.getInstance().navigationActivityParams(
            "/commonUtils/WebViewActivity",
            Pair("Key_Url", arrayOf(privacyLink, string))
        )
    }

    fun cancel() {
        // Unlike confirm, this runs on lifecycleScope's default main dispatcher. Logout happens
        // after the request returns, whatever the response, while dismiss happens only on code 0.
        lifecycleScope.launch(){
            val data=BaseRepository().executeHttp {
                val agreementBean = AgreementBean(argeeList, user!!.token, user!!.userId)
                RetrofitUtils.api.withDrawAgreement(agreementBean)
            }
            data?.let {
                if (it.code == 0) {
                    dismiss()
                }
            }
            (context as BaseActivity<*>).logout()
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(getPageViewName("HomePage", "PrivacyUpdatePage"))
        AppLogAgent.onPageStart("HomePage")
    }


}
