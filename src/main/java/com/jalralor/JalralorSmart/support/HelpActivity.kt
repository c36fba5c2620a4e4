/*
 * Shows a help screen with a two-column grid of product types and buttons for phone support and
 * feedback. The grid list starts from a local product list, and a cached product catalogue in MMKV
 * overrides only its FAQ and manual keys. onCreate sets the page name and binds the title bar
 * before calling init, which wires the grid and the phone button. onResume re-reads the stored
 * feedback list on every visit, which sets the new-reply badge and decides where the feedback
 * button leads. Every button and grid tap ignores repeat taps inside a short time window, using
 * its own last-click timestamp.
 */
package com.jalralor.JalralorSmart.support

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.DeviceCategoryBean
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.feedback.FeedBackListActivity
import com.jalralor.JalralorSmart.utils.getFeedBackReadStatus
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getLocalSpuList
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.databinding.ActivityHelpBinding
import com.jalralor.setting.databinding.LayoutTitleNorightBinding
import com.tencent.mmkv.MMKV

@Route(path = "/module_setting/HelpActivity")
class HelpActivity :
    BaseActivity<ActivityHelpBinding>({ ActivityHelpBinding.inflate(it) }) {
    val TAG = "HelpActivity"
    lateinit var titleBind: LayoutTitleNorightBinding
    var feedBackList: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info(
            TAG,
            "onCreate: ${
                intent?.getStringExtra("KEY_FirstPageName")
                    ?.getPageViewName("HelpAndFeedBackPage")
            }"
        )
        // The page name is built from the launching page's "KEY_FirstPageName" extra. The
        // personal-center form is used when that extra is missing or getPageViewName returns null.
        setPageName(
            intent?.getStringExtra("KEY_FirstPageName")
                ?.getPageViewName("HelpAndFeedBackPage")
                ?: "HelpAndFeedBackPage".getPersonalCenterPage()
        )
        // This must be assigned before init(), which reads the title views through titleBind.
        titleBind = LayoutTitleNorightBinding.bind(binding.root)
        init()
    }

    /**
     * 优先使用网络 缓存 再使用本地缓存
     */
    fun getSpuList(): ArrayList<SpuType> {
        // The local list is the result, and its order is kept. Cached catalogue entries only patch
        // local entries with the same spuCode, and cached types with no local match are never
        // added. For example, cached A with faqLinkKey "f2" and manualPdfKey null, over local A
        // with "f1" and "m1", gives A the keys "f2" and "m1".
        val productString = MMKV.defaultMMKV().decodeString("PRODUCT")
        val defaultPro = getLocalSpuList()
        if (productString != null) {
            val fromJson = gson(true).fromJson<DeviceCategoryBean>(
                productString,
                object : TypeToken<DeviceCategoryBean>() {}.type
            )
            fromJson?.spuType?.forEach {
                info(
                    TAG,
                    "getSpuList:configDeviceType ${it.spuCode} ${it.faqLinkKey} ${it.spuKey}"
                )
            }
            // Entries with blank spuCodes are dropped. associateBy keeps the last entry when two
            // entries share a code.
            fromJson?.spuType?.filter { !it.spuCode.isNullOrBlank() }?.associateBy { it.spuCode }
                ?.let { map ->
                    defaultPro.forEach { spu ->
                        map[spu.spuCode]?.let {
                            info(
                                TAG,
                                "getSpuList: ${spu.spuCode} ${it.faqLinkKey} ${it.manualPdfKey} ${it.productKey}"
                            )
                            // A null cached key leaves the local value in place.
                            it.faqLinkKey?.let { key -> spu.faqLinkKey = key }
                            it.manualPdfKey?.let { key -> spu.manualPdfKey = key }
                        }
                    }
                }
        }
        return defaultPro
    }

    override fun initLanguage() {
        super.initLanguage()
        binding.apply {
            getShowText("feedback_device_help", tvHelp.context)?.let { tvHelp.text = it }
            getShowText("feedback_contact_us_title", tvHelpQuestion.context)?.let { tvHelpQuestion.text = it }
            getShowText("feedback_contact_us", tvHelpQuestionSub.context)?.let { tvHelpQuestionSub.text = it }
            getShowText("feedback_feedback", btToFeedBack.context)?.let { btToFeedBack.text = it }
            getShowText("feedback_phone_service", btToPhone.context)?.let { btToPhone.text = it }
        }
    }


    /**
     * 初始化recycleview
     */
    fun init() {
        getShowText("me_help_feedback", titleBind.btTitle.context)?.let { titleBind.btTitle.text = it }
        val helpAdapter = HelpDeviceAdapter()
        helpAdapter.setList(getSpuList())
        titleBind.ivCancel.setOnClickListener { finish() }
        var lastItemClick = 0L
        helpAdapter.setOnItemClickListener { _, view, position ->
            val gap = System.currentTimeMillis() - lastItemClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // Ignore repeated clicks within 300 ms; a negative gap lets the click through
            if ((if (gap < 0L) 300L else gap) < 300L) return@setOnItemClickListener
            // The timestamp is held in the closure and shared only by grid item taps.
            lastItemClick = System.currentTimeMillis()
            if (view.tag != null) view.context.pushEvent(view.tag.toString())
            val spuType = helpAdapter.data[position]
            val faqLinkKey = spuType.faqLinkKey
            val pdfKey = spuType.manualPdfKey
            // Each key is turned into its language form and looked up. When getShowText returns
            // null, the raw key is passed on to toWebView.
            val defaultFaqUrl = getShowText(faqLinkKey.getLanguageKey())
            val defaultPdf = getShowText(pdfKey.getLanguageKey())
            val convert = spuType.spuKey.getLanguageKey()
            info(TAG, "convert: $convert")
            val showName = spuType.getShowName(this)
            info(TAG, "init:faqLinkKey $faqLinkKey $pdfKey $showName")
            toWebView(
                defaultFaqUrl ?: faqLinkKey, defaultPdf ?: pdfKey,
                showName, spuCode = spuType.spuCode
            )
        }
        val mLayout = GridLayoutManager(this, 2)
        binding.recyclerViewHelper.layoutManager = mLayout
        binding.recyclerViewHelper.adapter = helpAdapter

        binding.recyclerViewHelper.addItemDecoration(HelpDeviceDecoration())
        var lastPhoneClick = 0L
        binding.btHelpToPhone.setOnClickListener {
            val gap = System.currentTimeMillis() - lastPhoneClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // The phone button uses a 400 ms window. Taps at 1000 and 1300 ms give a gap of 300,
            // so the second tap is ignored.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastPhoneClick = System.currentTimeMillis()
            // An analytics event is pushed only when the view tag contains "T6".
            it.tag?.toString()?.let { tag ->
                if (tag.contains("T6")) it.context.pushEvent(it.tag.toString())
            }
            startActivity(
                CallPhoneActivity::class.java,
                "KEY_FirstPageName",
                intent?.getStringExtra("KEY_FirstPageName")
            )
        }
    }

    //设置反馈数据
    fun updateFeedBackList() {
        // This is re-read on each resume, so the badge and the button target reflect changes made
        // in the feedback screens.
        feedBackList =
            getUserDataMMkv()?.decodeString("KEY_FEEDBACK_LIST")
        val readStatus = feedBackList.getFeedBackReadStatus()
        // The badge is hidden only when getFeedBackReadStatus reports the list as read.
        binding.ivFeedBackNewReply.visibility = if (readStatus) View.GONE else View.VISIBLE
        // The listener is replaced on every resume, and lastClick starts again at 0. The debounce
        // therefore does not carry over between resumes.
        var lastClick = 0L
        binding.btHelpToFeedBack.setOnClickListener {
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastClick = System.currentTimeMillis()
            it.tag?.toString()?.let { tag ->
                if (tag.contains("T6")) it.context.pushEvent(it.tag.toString())
            }
            // A null or empty stored list opens the new-feedback form with the device and
            // first-page extras. Otherwise the history screen opens with only the device extra.
            if (TextUtils.isEmpty(feedBackList)) {
                val intent = Intent(this, FeedBackActivity::class.java)
                intent.putExtra("KEY_DEVICE", this.intent?.getStringExtra("KEY_DEVICE"))
                intent.putExtra(
                    "KEY_FirstPageName",
                    this.intent?.getStringExtra("KEY_FirstPageName")
                )
                startActivity(intent)
                return@setOnClickListener
            }
            //进入反馈记录
            startActivity(
                FeedBackListActivity::class.java,
                "KEY_DEVICE",
                intent?.getStringExtra("KEY_DEVICE")
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs after onCreate's init() and again each time the screen returns to the
        // foreground.
        updateFeedBackList()
    }

    /**
     * 跳转
     */
    fun toWebView(
        commonPq: String?,
        manualPdf: String?,
        productName: String?,
        spuCode: String?
    ) {
        info(TAG, "toWebView: $commonPq $manualPdf")
        // Nothing is launched when commonPq is null. Because the caller passes the translated URL
        // or falls back to the raw key, this happens only when both are null.
        commonPq?.let {
            startActivity(Intent(this, HelpWebViewActivity::class.java).also {
                // The FAQ link, the manual and the product name go into one array in that order.
                // The product name is also sent separately as "title".
                it.putExtra("KEY_URL", arrayOf(commonPq, manualPdf, productName))
                it.putExtra("SPU_TYPE", spuCode)
                it.putExtra(
                    "KEY_FirstPageName",
                    this.intent?.getStringExtra("KEY_FirstPageName")
                )
                it.putExtra("title", productName)
            })
        }
    }
}
