/*
 * Shows the privacy and security screen as a list of agreement categories: each category has a
 * header row that folds or unfolds its rows, and each child row opens a detail screen. At startup
 * the list is filled from a JSON copy cached in MMKV under "KEY_Privacy_List". The screen then
 * observes the view model and asks it to query; each successful response rewrites the cache and
 * rebuilds the rows. updatePrivacyData flattens the agreements into type 0 headers, each followed
 * by type 1 children that share its typeName. The item decoration and showOrHideItem both depend
 * on that layout.
 */
package com.jalralor.JalralorSmart.settingPage

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.Agreement
import com.jalralor.JalralorSmart.entiy.PrivacyList
import com.jalralor.JalralorSmart.entiy.PrivacyShowItem
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.databinding.ActivityPrivacyBinding
import com.tencent.mmkv.MMKV

class PrivacyActivity : BaseActivity<ActivityPrivacyBinding>(ActivityPrivacyBinding::inflate) {

    val privacyViewModel: PrivacyViewModel by viewModels()
    private lateinit var privacyAdapter: PrivacyAdapter
    /**
     * Raw agreements from the last successful network response, passed as JSON to the detail
     * screen; the cached copy does not set it.
     */
    private var privacyList = arrayListOf<Agreement>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalCenterPage("PrivacyAndSecurityPage"))
        init()
    }

    fun init() {
        // Ignore repeated clicks within 400 ms
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A gap of 250 ms is ignored. A negative gap, as when the clock moves back, counts as
            // 400 and so lets the click through.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // Only a tag whose text contains T6 is reported as an event.
            if (tag != null && tag.toString().contains("T6"))
                view.context.pushEvent(view.tag.toString())
            finish()
        }
        privacyAdapter = PrivacyAdapter()

        // Ignore repeated item clicks within 300 ms
        var lastItemClick = 0L
        privacyAdapter.setOnItemClickListener { _, view, position ->
            val gap = System.currentTimeMillis() - lastItemClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // Same rule as the close button with a 300 ms window, but any non-null tag is
            // reported.
            if ((if (gap < 0L) 300L else gap) < 300L) return@setOnItemClickListener
            lastItemClick = System.currentTimeMillis()
            if (view.tag != null) view.context.pushEvent(view.tag.toString())
            onPrivacyClick(position)
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerViewPrivacy.apply {
            adapter = privacyAdapter
            setLayoutManager(layoutManager)
        }
        binding.recyclerViewPrivacy.addItemDecoration(object : PrivacyItemDecoration() {
            // Headers and children both carry their category name, so the decoration can group
            // rows by typeName.
            override fun getPrivacyHeaderName(position: Int): String? {
                var privacyHeaderIndex = position
                // Positions past the last index take the header name from the item before
                // them.
                if (privacyHeaderIndex > privacyAdapter.data.size - 1) {
                    privacyHeaderIndex--
                }
                // With 5 rows, position 5 reads index 4.
                return privacyAdapter.data[privacyHeaderIndex].typeName
            }

        })

        getShowText("setting_privacy_security", binding.tvTitle.context)?.let {
            binding.tvTitle.setText(it)
        }
        getShowText("setting_privacy_pormpt", binding.tvPrivacyPromot.context)?.let {
            binding.tvPrivacyPromot.setText(it)
        }
        // The cached list fills the screen before the network answers.
        val oldList = MMKV.defaultMMKV().decodeString("KEY_Privacy_List")
        if (oldList != null) {
            val list: PrivacyList? =
                gson(true).fromJson<PrivacyList>(oldList, object : TypeToken<PrivacyList>() {}.type)
            list?.let { updatePrivacyData(it) }
        }
        // The observer is attached before the query starts, so its result reaches
        // updatePrivacyData.
        listenData()
        getPrivacyList()
    }

    fun onPrivacyClick(position: Int) {
        val item = privacyAdapter.data[position]
        // Type 0 is a category header; any other type is a child row.
        if (item.itemType == 0) {
            showOrHideItem(item)
        } else {
            toShowPrivacy(item)
        }
    }

    /**
     * 显示或隐藏同一分类下的条目
     */
    fun showOrHideItem(privacyShowItem: PrivacyShowItem) {
        val titleName = privacyShowItem.typeName
        var privacyShowItem1: PrivacyShowItem
        for (i in 0 until privacyAdapter.data.size) {
            privacyShowItem1 = privacyAdapter.data[i]
            if (titleName == privacyShowItem1.typeName) {
                // A null isShow counts as false and becomes true, and true becomes false. Headers
                // are flipped along with their children.
                privacyShowItem1.isShow = privacyShowItem1.isShow != true
            }
        }
        // A full refresh is used because any number of rows in the category may have changed.
        privacyAdapter.notifyDataSetChanged()
    }

    fun toShowPrivacy(privacyShowItem: PrivacyShowItem) {
        val item = privacyShowItem.privacyItem
        val privacyItem = item?.toJson()
        // Slot one holds every agreement and slot two the tapped item, null when the row has no
        // privacyItem; both go under the key "PrivacyItem".
        val data = arrayOf(privacyList.toJson(), privacyItem)
        startActivity(
            PrivacyShowActivity::class.java,
            "PrivacyItem",
            data
        )
    }

    //---------------------------------数据与接口区域------------------------------------------------------------------------------------------------

    fun getPrivacyList() {
        //获取隐私列表
        privacyViewModel.queryAgreementDetailList()
    }

    fun listenData() {
        // Responses with a code other than 0 leave the list and the cache as they are.
        privacyViewModel.agreementList.observe(this, { netResult ->
            if (netResult.code == 0) {
                val res = netResult.content as PrivacyList?
                privacyList = ArrayList(res?.agreementList ?: emptyList())
                // Null content empties privacyList but keeps the cached copy and the rows on
                // screen.
                res?.let {
                    MMKV.defaultMMKV().encode("KEY_Privacy_List", it.toJson())
                    updatePrivacyData(it)
                }
            }
        })
    }

    fun updatePrivacyData(privacyData: PrivacyList) {
        // Agreement A with two items and agreement B with null items give four rows: A, A1, A2, B.
        val allDataList = mutableListOf<PrivacyShowItem>()
        val agreementList = privacyData.agreementList
        agreementList?.apply {
            for (agreement in this) {
                val show = PrivacyShowItem(0)
                show.agreement = agreement
                show.typeName = agreement.typeName
                allDataList.add(show)
                if (agreement.items != null) {
                    for (privacyItem in agreement.items!!) {
                        val itemChild = PrivacyShowItem(1)
                        itemChild.privacyItem = privacyItem
                        itemChild.typeName = agreement.typeName
                        allDataList.add(itemChild)
                    }
                }
            }

        }
        // setList replaces every row, so items that were unfolded fall back to the isShow default
        // of new PrivacyShowItem objects.
        privacyAdapter.setList(allDataList)
        privacyAdapter.notifyDataSetChanged()
    }

}
