/*
 * Lets the user pick a country or region from an alphabetically grouped list and applies the
 * choice. The list has a letter index bar, text search and a recommended entry, which comes from
 * an intent extra or a decrypted server location lookup. init builds three linked structures from
 * one sorted pass: regionList holds the full list, quickList holds one initial per group and
 * regionMap maps each initial to its first index. The sticky headers, the index bar highlight and
 * letter jumps all read these structures. A tap goes to showSelectRegionDialog, which picks a
 * confirmation dialog by login state, the stored "KEY_Region" code and whether the target shares
 * the current urlPrefix. Confirming stores the region and then either sends the user to login, or
 * updates the server setting or data center and finishes with RESULT_OK.
 */
package com.jalralor.JalralorSmart.language

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zallelin.jclife.NetWork.BaseRepository
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.AreaBean
import com.jalralor.JalralorSmart.entiy.CurrentArea
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.QueryLocation
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.scroller.Rangefinder
import com.jalralor.JalralorSmart.service.MqttService
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AesUtil
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.changeRegionData
import com.jalralor.JalralorSmart.utils.decodeHex
import com.jalralor.JalralorSmart.utils.getAreaList
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.getRecommendAreaName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUpdateSettingLangCode
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getLoginControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.JalralorSmart.utils.startRegionVib
import com.jalralor.setting.R
import com.jalralor.common.R as CommonR
import com.jalralor.setting.databinding.ActivityRegionSelectBinding
import com.tencent.mmkv.MMKV
import kotlin.comparisons.compareValues
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * Registered under this ARouter path so other modules can open it by route; the binding's inflate
 * reference is handed to BaseActivity.
 */
@Route(path = "/module_setting/RegionSelectActivity")
class RegionSelectActivity : BaseActivity<ActivityRegionSelectBinding>(ActivityRegionSelectBinding::inflate) {

    private val TAG = "RegionSelectActivity"

    /**
     * Lowercased language code set first in init; any value containing "cn" switches sorting,
     * group letters and display names to the Chinese fields, while null takes the English paths.
     */
    var langCode: String? = null
        private set
    /**
     * Its data is replaced by search results in showQueryRegion, so every position passed to the
     * dialogs indexes the current filtered list, not regionList.
     */
    lateinit var regionAdapter: RegionAdapter
    private lateinit var regionQuickAdapter: RegionQuickAdapter
    /**
     * Full sorted list, filled once in init; searches always filter from it, so clearing the query
     * restores every entry.
     */
    private lateinit var regionList: ArrayList<AreaBean>
    private lateinit var floatingBarItemDecoration: FloatingBarItemDecoration

    /**
     * Upper-case initial mapped to the index of the first entry with that initial in regionList;
     * with English names Albania, Algeria, Belgium it holds "A" to 0 and "B" to 2.
     */
    private lateinit var regionMap: HashMap<String, Int>

    /**
     * Last index bar position after showQuickRegion clamped it into the bar's range.
     */
    private var quickPosition = 0
    /**
     * Analytics page name built from the "KEY_FirstPageName" extra; when it is null the dialogs
     * skip their page start and end logging.
     */
    private var pageDiyName: String? = null

    /**
     * Order matters here: langCode must be set before sorting, getItemTitle and showRecommend read
     * it. The click listener that showRecommend sets reads regionAdapter only when tapped, after
     * this method has assigned it.
     */
    fun init() {
        langCode = getLangCode(this)?.lowercase()
        // The extra is a CurrentArea JSON string shown at once; getLocationCode may later replace
        // the label with the server's result.
        val curArea = intent?.getStringExtra("isoCode")
        if (!TextUtils.isEmpty(curArea)) {
            val area = gson(true).fromJson(curArea!!, CurrentArea::class.java)
            showRecommend(area)
        }
        getLocationCode()
        getShowText("region_select_title", binding.tvTitle.context)?.let { binding.tvTitle.text = it }
        getShowText("region_select_prompt", binding.tvLanguagePrompt.context)?.let { binding.tvLanguagePrompt.text = it }
        getShowText("weather_current_positions", binding.tvCurrentTitle.context)?.let { binding.tvCurrentTitle.text = it }
        getShowText("region_select_search", binding.editQueryRegion.context)?.let { binding.editQueryRegion.hint = it }
        // Area code of the region stored now, used below to preselect its row.
        val regionFlag = MMKV.defaultMMKV().decodeString("KEY_Region")
        binding.ivCancel.setSafeListener {
            onBackPressed()
        }
        regionList = arrayListOf()
        regionMap = hashMapOf()
        val quickList = arrayListOf<String>()

        val areaBean = getAreaList(this)
        val countyList = areaBean?.countryList
        // Sorting needs at least two entries; compareValues puts entries with a null key first.
        if (countyList != null && countyList.size > 1) {
            // Sort by pinyin for Chinese, otherwise by English name
            countyList.sortWith { o1, o2 ->
                compareValues(
                    if (langCode?.lowercase()?.contains("cn") == true) o1.chinesePinyin else o1.englishName,
                    if (langCode?.lowercase()?.contains("cn") == true) o2.chinesePinyin else o2.englishName
                )
            }
        }
        // In one pass this fills regionList, quickList and regionMap; because the list is sorted,
        // entries sharing an initial are contiguous, so the first time an initial appears marks
        // the start of its group.
        var regionFlagPos = -1
        areaBean?.countryList?.forEach {
            val quickStr = getItemTitle(it).uppercase()
            if (it.areaCode == regionFlag) {
                // Stays -1 when no entry matches the stored code, and then nothing is preselected
                // below.
                regionFlagPos = areaBean.countryList!!.indexOf(it)
            }
            if (!quickList.contains(quickStr)) {
                // regionList.size before the add below equals this entry's index, which makes it
                // the group's first position.
                regionMap[quickStr.uppercase()] = regionList.size
                quickList.add(quickStr)
            }
            regionList.add(it)
        }

        regionAdapter = RegionAdapter().apply {
            setList(regionList)
        }
        val layoutManager0 = LinearLayoutManager(this)
        layoutManager0.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerViewLanguage.adapter = regionAdapter
        binding.recyclerViewLanguage.layoutManager = layoutManager0

        floatingBarItemDecoration = object : FloatingBarItemDecoration(this) {

            // Positions past the end are clamped to the last entry, so they reuse its letter; an
            // empty list yields an empty header.
            override fun getStickyHeaderName(position: Int): String {
                if (regionAdapter.data.isEmpty()) return ""
                val index = if (position >= regionAdapter.data.size - 1) {
                    regionAdapter.data.size - 1
                } else {
                    position
                }
                val data = regionAdapter.data[index]
                return getItemTitle(data)
            }
        }

        binding.recyclerViewLanguage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // While the list is dragged or settling, this highlights the index letter of the first
            // visible entry; callbacks that arrive while the list is idle are ignored.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION || firstVisibleItemPosition < 0 || firstVisibleItemPosition >= regionAdapter.data.size
                ) return
                val region = regionAdapter.data[firstVisibleItemPosition]
                val itemTitle = getItemTitle(region)

                // This local shadows the field and is not stored; a title that is not in quickList
                // leaves the highlight unchanged.
                val quickPosition = quickList.indexOf(itemTitle)
                if (quickPosition != -1) {
                    val index = regionQuickAdapter.getSelectedPosition()
                    if (index != quickPosition) {
                        regionQuickAdapter.setSelectedPosition(quickPosition)
                        // Low positions redraw the whole bar; otherwise only the span between the
                        // old and new highlight is rebound, e.g. old 3 and new 6 gives
                        // notifyItemRangeChanged(3, 4) for rows 3 through 6.
                        if (quickPosition < 2) {
                            regionQuickAdapter.notifyDataSetChanged()
                        } else {
                            regionQuickAdapter.notifyItemRangeChanged(min(index, quickPosition), max(index, quickPosition) - min(index, quickPosition) + 1)
                        }

                    }
                }
            }
        })

        binding.recyclerViewLanguage.addItemDecoration(floatingBarItemDecoration)

        binding.editQueryRegion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Each keystroke re-filters the main list.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val query = charSequence.toString()
                showQueryRegion(query)
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        // The tapped position indexes the adapter's current, possibly filtered, data.
        regionAdapter.setListSafeListener { _, _, position ->
            showSelectRegionDialog(position)
        }

        regionQuickAdapter = RegionQuickAdapter()
        regionQuickAdapter.setList(quickList)
        val layoutManager1 = LinearLayoutManager(this)
        layoutManager0.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerViewLanguageQuick.adapter = regionQuickAdapter
        binding.recyclerViewLanguageQuick.layoutManager = layoutManager1

        regionQuickAdapter.setListSafeListener { _, _, position ->
            showQuickRegion(position)
        }

        binding.recyclerViewLanguageQuick.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                when (e.action) {
                    // The row is estimated by scaling the touch y by childCount over the bar
                    // height and adding the first visible position, e.g. y 150 on a 600 px bar
                    // with 20 children gives first visible + 5; showQuickRegion clamps any
                    // overshoot.
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                        showQuickRegion(layoutManager1.findFirstVisibleItemPosition() + (e.y / binding.recyclerViewLanguageQuick.height * rv.childCount).toInt())
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }
        })

        // regionFlagPos indexes regionList, which still equals the adapter data here because no
        // search has run yet.
        if (regionFlagPos != -1) {
            val itemTitle = getItemTitle(regionAdapter.data[regionFlagPos])
            regionAdapter.setSelectedPosition(regionFlagPos)
            showQuickRegion(quickList.indexOf(itemTitle))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // pageDiyName must be set before setPageName and before init, since the dialogs read it
        // later.
        intent?.getStringExtra("KEY_FirstPageName")?.let { pageDiyName = getPageViewName(it, "SelectRegionPage") }
        setPageName(pageDiyName ?: getPersonalSettingPage("SwitchRegionPage"))
        init()
    }

    /**
     * The name is taken from getRecommendAreaName for the isoCode, falling back to cnName or
     * enName by language; an empty isoCode shows the failure label instead.
     */
    fun showRecommend(currentArea: CurrentArea) {
        if (TextUtils.isEmpty(currentArea.isoCode)) {
            showRecommednError()
            return
        }
        var recommendedName = getRecommendAreaName(currentArea.isoCode ?: "", this)
        val recommendTip = getShowText("region_select_recommend")
        if (TextUtils.isEmpty(recommendedName)) {
            recommendedName = if (langCode != null && langCode!!.contains("cn")) currentArea.cnName else currentArea.enName
        }
        binding.tvLocName.text = "$recommendedName($recommendTip)"
        binding.tvLocName.setSafeListener {
            // The lookup runs against the current adapter data, so an entry hidden by an active
            // search leads to the no-area dialog.
            val position = regionAdapter.data.indexOfFirst { it.isoCode == currentArea.isoCode }
            if (position == -1) {
                showNoAreaDialog()
            } else {
                showSelectRegionDialog(position)
            }
        }
    }

    /**
     * Group key and sticky header text: the first character of the pinyin or English name, or an
     * empty string when that field is null.
     */
    fun getItemTitle(areaBean: AreaBean): String = if (langCode?.contains("cn") == true) {
        (areaBean.chinesePinyin ?: "").take(1)
    } else {
        (areaBean.englishName ?: "").take(1)
    }

    /**
     * The response carries a hex string and a nonce; the nonce plus a fixed suffix serves as both
     * key and IV for AES-CBC decryption, and the plaintext is a CurrentArea JSON string. Any
     * unsuccessful result shows the failure label.
     */
    fun getLocationCode() {
        lifecycleScope.launch {
            val data = BaseRepository().executeHttp {
                getLocationCodeResult()
            }
            if (data is NetResultData<*> && data.isSuccess()) {
                val enc = (data.content as QueryLocation?)?.enc
                info(TAG, "getLocationCode: $enc")
                val result = (data.content as QueryLocation?)?.nonce + "XHSZCOIP"
                val curAreaString = AesUtil.decryptCBC(enc?.decodeHex(), result, result)
                info(TAG, "getLocationCode: $curAreaString")
                val area = gson(true).fromJson(curAreaString!!, CurrentArea::class.java)
                if (area != null) {
                    showRecommend(area)
                }
            } else {
                showRecommednError()
            }
        }
    }

    private fun showRecommednError() {
        getShowText("region_select_auto_failed", binding.tvLocName.context)?.let { binding.tvLocName.text = it }
        // Marks the location label in red as a visible failure state.
        binding.tvLocName.setTextColor(resources.getColor(CommonR.color.mainRedTextColor))
    }

    fun addEmptyView() {
        // Sets the empty layout and fills its text; the adapter shows it only while its data is
        // empty.
        regionAdapter.setEmptyView(R.layout.region_empty_layout)
        regionAdapter.emptyLayout?.findViewById<TextView>(R.id.tvRegionEmpty)?.let { view ->
            getShowText("region_search_empty", view.context)?.let { view.text = it }
        }
    }

    fun showQueryRegion(query: String) {
        info(TAG, "showQueryRegion:query $regionList")
        // The index bar is hidden while a query is active, because regionMap positions point into
        // the full list and not the filtered one.
        binding.recyclerViewLanguageQuick.visibility = if (TextUtils.isEmpty(query)) View.VISIBLE else View.GONE
        val queryResult = ArrayList<AreaBean>()
        regionList.forEach {
            // Matches on the name, lowercased per containSearchName, or on the raw query inside
            // the area code; "86" matches both "86" and "886", and an empty query matches every
            // entry.
            if (containSearchName(it, query.lowercase()) || (it.areaCode ?: "").contains(query)) {
                queryResult.add(it)
            }
        }
        if (queryResult.isEmpty()) {
            addEmptyView()
        }
        regionAdapter.setList(queryResult)
        regionAdapter.notifyDataSetChanged()
    }

    /**
     * Clamps the position to the range 0 to size - 1, vibrates only when the highlight actually
     * changes, then scrolls the main list to the first entry of that letter's group.
     */
    fun showQuickRegion(position: Int) {
        info(TAG, "showQuickRegion: ")
        val adapter = regionQuickAdapter

        quickPosition = if (position > adapter.data.size - 1) {
            adapter.data.size - 1
        } else {
            position
        }
        if (quickPosition <= 0) quickPosition = 0

        if (adapter.getSelectedPosition() != quickPosition) {
            startRegionVib(this)
        }

        val quickStr = adapter.data[quickPosition]
        val pos = regionMap[quickStr]
        pos?.let { toScroll(it) }

        adapter.setSelectedPosition(quickPosition)
        adapter.notifyDataSetChanged()
    }

    /**
     * scrollToPosition brings the target into the layout, and the posted block runs after layout.
     * It then asks Rangefinder for dx and dy for that view with the given offset and scrolls by
     * their negation. Nothing more happens if the view is not laid out or both deltas are zero.
     */
    private fun toScroll(position: Int, offset: Int = -1) {
        val mRecyclerView = binding.recyclerViewLanguage
        val layoutManager = mRecyclerView.layoutManager
        mRecyclerView.scrollToPosition(position)
        // Once laid out, shift the target item by the requested offset
        mRecyclerView.post {
            val view = layoutManager!!.findViewByPosition(position)
            if (view == null) return@post
            val rangefinder = Rangefinder(layoutManager)
            val dx = rangefinder.calculateDxToMakeVisible(view, offset)
            val dy = rangefinder.calculateDyToMakeVisible(view, offset)
            if (dx == 0 && dy == 0) return@post
            mRecyclerView.scrollBy(-dx, -dy)
        }
    }


    /**
     * Used when the target region shares the current urlPrefix; confirming calls updateSetting
     * without going back to login.
     */
    fun showSameServiceDialog(position: Int) {
        val areaBean = regionAdapter.data[position]
        val regionName = if (langCode != null && langCode!!.contains("cn")) areaBean.chineseName else areaBean.englishName
        val sureTxt = getShowText("region_change_dialog_switch")
        val areaName = getFormatLanguage(this, "region_change_product_prompt", regionName ?: "")
                ?: "为符合相应的数据保护措施及规则、相关法律规则要求，不同地区使用的产品只能访问相应的服务中心。请确认您所选的地区与您实际所在地区一致。"
        showTitleDialog(
            this, getShowText("region_select_title"),
            areaName,
            getCancelText(this),
            sureTxt ?: "切换",
            {
            },
            {
                updateSetting(position, regionName ?: "")
            }
        )
    }

    /**
     * Needs the stored login token. On success it stores the region, shows a toast and finishes
     * with RESULT_OK; on failure it only dismisses the progress dialog and the page stays open.
     */
    fun updateSetting(position: Int, areaName: String) {
        showProgressDialog("")
        val tokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        tokenBean?.let {
            lifecycleScope.launch {
                // Falls back to "zhCn" and "CN" when no language code or isoCode is available.
                var lanCode = getUpdateSettingLangCode(this@RegionSelectActivity) ?: "zhCn"
                val item = regionAdapter.data[position] as AreaBean?
                var regionCode = item?.isoCode ?: "CN"
                info(TAG, "updateSetting: $lanCode $regionCode")
                val data = BaseRepository().executeHttp {
                    updateSettingResult(regionCode, lanCode, tokenBean)
                }
                disMissProgressDialog()
                if (data is NetResultData<*> && data.isSuccess()) {
                    changeSelectRegion(position)
                    showCenterToast("已将登录地区切换为$areaName")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Shown when no login token is stored. For analytics it switches the logged page to the
     * confirm page and back on either button. Cancel pushes "0", while confirm stores the region,
     * opens login and pushes the chosen area code.
     */
    fun showFirstChangeDialog(position: Int) {
        val sureTxt = getShowText("region_change_dialog_switch")
        val areaName = getShowText("region_change_prompt")
        val titleText = getShowText("region_select_title")
        pageDiyName?.let {
            AppLogAgent.onPageEnd(it)
            AppLogAgent.onPageStart(getPageViewName(it, "ConfirmPage"))
        }
        // One map is shared by both buttons, and only one of them runs per dialog.
        val prop = HashMap<String, String>()
        val eventName = getLoginControlTag("SelectRegionClick")
        showTitleDialog(
            this, titleText,
            areaName
                    ?: "为符合相应的数据保护措施及规则、相关法律规则要求，不同地区使用的产品只能访问相应的服务中心。请确认您所选的地区与您实际所在地区一致。",
            getCancelText(this),
            sureTxt ?: "切换",
            {
                pageDiyName?.let {
                    AppLogAgent.onPageEnd(getPageViewName(it, "ConfirmPage"))
                    AppLogAgent.onPageStart(it)
                }
                prop["SelectRegionTracking"] = "0"
                pushEvent(this, eventName, prop)
            },
            {
                pageDiyName?.let {
                    AppLogAgent.onPageEnd(getPageViewName(it, "ConfirmPage"))
                    AppLogAgent.onPageStart(it)
                }
                changeSelectRegion(position)
                toLogin()
                prop["SelectRegionTracking"] = regionAdapter.data[position].areaCode ?: ""
                pushEvent(this, eventName, prop)
            }
        )
    }

    /**
     * Used when the target uses a different urlPrefix; confirming moves the account to that
     * service through changeDcToService.
     */
    fun showChangeProductDialog(position: Int) {
        val sureTxt = getShowText("region_change_dialog_switch")

        val areaName = getShowText("region_change_dialog_prompt1")
        val titleText = getShowText("region_select_title")
        val areaBean = regionAdapter.data[position]
        val regionName = if (langCode != null && langCode!!.contains("cn")) areaBean.chineseName else areaBean.englishName
        showTitleDialog(
            this,
            titleText,
            areaName
                    ?: "为符合相应的数据保护措施及规则、相关法律规则要求，不同地区使用的产品只能访问相应的服务中心。请确认您所选的地区与您实际所在地区一致。",
            getCancelText(this),
            sureTxt ?: "切换",
            {
            },
            {
                changeDcToService(areaBean, regionName ?: "", position)
            }
        )
    }

    /**
     * Shown when the stored or chosen code is in the set that showSelectRegionDialog checks.
     * Confirming stores the region, runs clearData and checkLanguage, and then restarts at login.
     */
    fun showChangeAreaDialog(position: Int) {
        val areaBean = regionAdapter.data[position]
        val regionName = if (langCode != null && langCode!!.contains("cn")) areaBean.chineseName else areaBean.englishName
        val sureTxt = getShowText("region_change_dialog_switch")
        val areaName = getFormatLanguage(this, "region_change_dialog_prompt", regionName ?: "")
        val titleText = getShowText("region_select_title")
        showTitleDialog(this, titleText,
                areaName
                        ?: "为符合相应的数据保护措施及规则、相关法律规则要求，不同地区使用的产品只能访问相应的服务中心。请确认您所选的地区与您实际所在地区一致。",
                getCancelText(this),
                sureTxt ?: "切换",
                {
                },
                {
                    changeSelectRegion(position)
                    clearData()
                    checkLanguage()
                    toLogin()
                })
    }

    /**
     * For non-email accounts, a stored language outside the three listed codes, including a
     * missing one, is reset to "zh-CN". For email accounts regoins is null, and null == false is
     * false, so nothing changes.
     */
    fun checkLanguage() {
        val languageCode = MMKV.defaultMMKV().decodeString("KEY_LanguageCode")
        val regoins: Array<String>? = if (isEmailAccount()) {
            null
        } else {
            arrayOf("zh-CN", "en-US", "ja-JP")
        }
        if (regoins?.contains(languageCode) == false) {
            MMKV.defaultMMKV().encode("KEY_LanguageCode", "zh-CN")
        }
    }

    /**
     * Compares the target's urlPrefix with the urlPrefix of the stored region's entry in a freshly
     * loaded area list; the result is false when the stored code is not found, and true if any
     * matching entry shares the prefix.
     */
    fun isSameService(position: Int): Boolean {
        val data = regionAdapter.data[position]
        val region = MMKV.defaultMMKV().decodeString("KEY_Region")
        val currentUrl = data.urlPrefix
        var sameService = false
        getAreaList(this)?.countryList?.forEach {
            if (it.areaCode == region) {
                info(TAG, "isSameService: $currentUrl ${it.urlPrefix}")
                if (it.urlPrefix == currentUrl) {
                    sameService = true
                }
            }
        }
        return sameService
    }

    /**
     * Finishes without changes if the list is empty or the target equals the stored code, which
     * defaults to "86". It marks the row and sends users without a token to the first-change
     * dialog. Otherwise one of the four codes on either side leads to the change-area dialog, and
     * the remaining cases choose by isSameService.
     */
    fun showSelectRegionDialog(position: Int) {
        val region = MMKV.defaultMMKV().decodeString("KEY_Region", "86")
        if (regionAdapter.data.isNullOrEmpty()) {
            finish()
            return
        }
        val data = regionAdapter.data[position]
        if (data.areaCode == region) {
            finish()
            return
        }
        regionAdapter.setSelectedPosition(position)
        regionAdapter.notifyDataSetChanged()
        val tokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        info(TAG, "showSelectRegionDialog: $tokenBean")
        if (tokenBean == null) {
            showFirstChangeDialog(position)
            return
        }
        if (!TextUtils.isEmpty(region)) {
            val noDisRegions = arrayOf("853", "86", "886", "852")
            if (noDisRegions.contains(region) || noDisRegions.contains(data.areaCode)) {
                showChangeAreaDialog(position)
            } else {
                if (isSameService(position)) {
                    showSameServiceDialog(position)
                } else {
                    showChangeProductDialog(position)
                }
            }
            info(TAG, "showSelectRegionDialog: ${data.areaCode}")
        } else {
            if (isSameService(position)) {
                showSameServiceDialog(position)
            } else {
                showChangeProductDialog(position)
            }
        }
    }

    /**
     * Persists the area code under "KEY_Region", which showSelectRegionDialog and isSameService
     * read back, then hands the bean to changeRegionData.
     */
    fun changeSelectRegion(position: Int) {
        val areaBean = regionAdapter.data[position]
        MMKV.defaultMMKV().encode("KEY_Region", areaBean.areaCode)
        changeRegionData(areaBean)
        info(TAG, "showSelectRegionDialog: ${regionAdapter.data[position].urlPrefix}")
    }

    /**
     * On success, the order is: store the region, save the new token, mark the result as a
     * data-center change, stop the old MQTT connection, finish login (which connects MQTT for the
     * new data center), then broadcast REGION_CHANGE_DC.
     * All of this runs only when the response carries a user.
     */
    fun changeDcToService(regionBean: AreaBean, areaName: String, position: Int) {
        showProgressDialog("")
        val tokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        tokenBean?.let {
            lifecycleScope.launch {
                val data = BaseRepository().executeHttp {
                    changeDcToServiceResult(regionBean, this@RegionSelectActivity, tokenBean)
                }
                disMissProgressDialog()
                if (data is NetResultData<*> && data.isSuccess()) {
                    // The region is stored on any successful response, before content and user are
                    // checked; the steps inside the check need a non-null LoginResult with a user.
                    changeSelectRegion(position)
                    val dat = data.content as LoginResult?
                    if (dat != null) {
                        dat.user?.let { user ->
                            val userToken = UserTokenBean(dat.token ?: "", user.userId)
                            MMKV.defaultMMKV().encode("KEY_LoginResult_Bean", userToken)
                            dat.isChangeDc = true
                            val service = CommonRouteServiceManager.provide(MqttService::class.java)
                            service?.init(this@RegionSelectActivity)
                            service?.deinit()
                            CommonApp.intance.finishLogin(this@RegionSelectActivity, dat)
                            val data = ActionData().apply {
                                action = "REGION_CHANGE_DC"
                            }
                            RxBus.getInstance().post(data)
                            showCenterToast("已将登录地区切换为$areaName")
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens one-key login in a new, cleared task, so this page and the screens under it are
     * closed.
     */
    fun toLogin() {
        ARouter.getInstance().build("/module_account/onekeylogin/OneKeyLoginActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
    }

    /**
     * Reads the language again through getLangCode rather than the langCode field. Chinese names
     * are matched as stored, and English names are lowercased to meet the already lowercased
     * query.
     */
    fun containSearchName(region: AreaBean, query: String): Boolean {
        val isChinese = getLangCode(this)?.lowercase()?.contains("cn") == true
        return if (isChinese) {
            (region.chineseName ?: "").contains(query)
        } else {
            (region.englishName ?: "").lowercase().contains(query)
        }
    }

    /**
     * Shown when the recommended isoCode is absent from the current list; the button only closes
     * the dialog.
     */
    fun showNoAreaDialog() {
        showConfirmMsgDialog(
            this,
            "当前定位国家/地区暂未开放服务,请选择其他国家/地区登录或注册",
            getShowText("common_got_it")) {

        }
    }


}
