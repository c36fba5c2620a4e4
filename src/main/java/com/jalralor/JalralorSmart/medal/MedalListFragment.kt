/*
 * Shows a three-column grid of medals for one category, picked by the "KEY_INFO_TYPE" argument,
 * using medal config stored in MMKV under "MEDAL". When the view is created, init builds the
 * adapter and a sticky-header decoration and draws the config alone. It then draws any per-user
 * finish data cached in MMKV and asks the activity-scoped view model for fresh data. Each LiveData
 * result from that view model goes back through updateMedalData. itemDecoration must be set before
 * updateMedalData or setEmptyView runs, because both of them call it.
 */
package com.jalralor.JalralorSmart.medal

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.MedalConfigBean
import com.jalralor.JalralorSmart.entiy.MedalInfo
import com.jalralor.JalralorSmart.entiy.MedalListBean
import com.jalralor.JalralorSmart.entiy.MedalSubcategory
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.medal.R
import com.jalralor.medal.databinding.FragmentMedalListBinding
import com.tencent.mmkv.MMKV

class MedalListFragment : BaseFragment<FragmentMedalListBinding>(FragmentMedalListBinding::inflate) {

    /**
     * Scoped to the host activity, so any other fragment using activityViewModels in the same
     * activity gets this same instance.
     */
    private val viewModel: MedalListViewModel by activityViewModels()

    private lateinit var itemDecoration: MedalDataItemDecoration

    /**
     * 0 selects "MEDAL_COMPREHENSIVE" and any other value selects "MEDAL_ACTIVITY". init sets it
     * from the arguments before the first getMedalInfoList call.
     */
    private var medalType: Int = 0

    lateinit var gridLayoutManager: GridLayoutManager

    lateinit var medalAdapter: MedalAdapter

    /**
     * Filters the config's medals to the current category and calls applyMedalFinish for every
     * pair of finished medal and filtered entry. It then groups the entries by subcategoryCode,
     * keeping the order in which each code first appears, and pads each group. It returns an empty
     * list when there is no stored config or no medalInfo.
     */
    fun getMedalInfoList(medalListBean: MedalListBean?): ArrayList<MedalInfo> {
        val jsonString = MMKV.defaultMMKV().decodeString("MEDAL")
        val medalInfoList = ArrayList<MedalInfo>()
        if (jsonString != null) {
            val bean: MedalConfigBean = gson(true)
                .fromJson(jsonString, object : TypeToken<MedalConfigBean>() {}.type)
            val categoryCode =
                if (medalType == 0) "MEDAL_COMPREHENSIVE" else "MEDAL_ACTIVITY"
            bean.medalInfo?.filter { it.categoryCode == categoryCode }?.let { filteredList ->
                medalListBean?.medalList?.let { medalList ->
                    medalList.forEach { medal ->
                        filteredList.forEach { medalInfo ->
                            medalInfo.applyMedalFinish(medal)
                        }
                    }
                }

                val groupList = filteredList.groupBy { data -> data.subcategoryCode }

                groupList.forEach { (subcategoryCode, subcategoryBeans) ->
                    val section = subcategoryBeans.size % 3
                    medalInfoList.addAll(subcategoryBeans)

                    // 根据section的值添加空数据以填补空位
                    repeat((3 - section) % 3) {
                        // 创建空的MedalInfo对象
                        medalInfoList.add(MedalInfo(subcategoryCode, null))
                    }
                }
            }
        }

        return medalInfoList
    }

    fun init() {
        medalAdapter = MedalAdapter()

        // Ignores clicks arriving within 300 ms of the previous one
        var lastClick = 0L
        medalAdapter.setOnItemClickListener(OnItemClickListener { _, view, position ->
            val interval = System.currentTimeMillis() - lastClick
            info("setListSafeListener", "setListSafeListener: $interval")
            // A negative interval, as when the clock moves backwards, is treated as 300. Since 300
            // is not below 300, that click is accepted rather than blocked.
            if ((if (interval < 0L) 300L else interval) < 300L) {
                return@OnItemClickListener
            }
            // The timestamp is updated only for accepted clicks, so a steady stream of rapid taps
            // still lets one through every 300 ms.
            lastClick = System.currentTimeMillis()
            view.tag?.let {
                pushEvent(view.context, it.toString())
            }
            onMedalClick(position)
        })
        // requireArguments throws if the fragment was created without arguments, as happens when
        // newInstance is not used.
        medalType = this.requireArguments().getInt("KEY_INFO_TYPE")
        setPageName(getPersonalCenterPage(if (medalType == 0) "NormalMedalPage" else "ActivityMedalPage"))

        gridLayoutManager = GridLayoutManager(requireContext(), 3)

        binding.recyclerViewMedal.layoutManager = gridLayoutManager

        binding.recyclerViewMedal.adapter = medalAdapter

        DbHelper.getInstance().linkConfigBean

        // The decoration's closure reads this variable, so it is filled in before the decoration
        // is built.
        var medalSubcategoryList = ArrayList<MedalSubcategory>()
        val jsonString = MMKV.defaultMMKV().decodeString("MEDAL")
        if (jsonString != null) {
            val bean: MedalConfigBean = gson(true)
                .fromJson(jsonString, object : TypeToken<MedalConfigBean>() {}.type)
            bean.medalSubcategory?.let {
                medalSubcategoryList = it
            }
        }

        itemDecoration = object : MedalDataItemDecoration(requireContext()) {
            // Returns the localized name of the subcategory whose code matches the item at the
            // position. If several match, the last one wins. It returns an empty string when
            // nothing matches or no text is found.
            override fun getStickyHeaderName(position: Int): String {
                val data: MedalInfo = medalAdapter.data[position]
                var headerName = ""
                medalSubcategoryList.forEach { subcategory ->
                    if (data.subcategoryCode == subcategory.subcategoryCode) {
                        val key = getLanguageKey(subcategory.subcategoryNameKey)
                        info(TAG, "getStickyHeaderName: $key")
                        this@MedalListFragment.getShowText(key)?.let { showText ->
                            headerName = showText
                        }
                    }
                }
                return headerName
            }
        }

        // A medalType of 1 starts on the empty view. Any other value draws the config straight
        // away, without finish data.
        if (medalType == 1) {
            setEmptyView()
        } else {
            updateMedalData(null)
        }

        binding.recyclerViewMedal.addItemDecoration(itemDecoration)

        initData()

        DbHelper.getInstance().currentUser?.let {
            val medalString = MMKV.mmkvWithID(it.userId.toString())
                .decodeString("KEY_Medal_Finish", "")
            // Draws the cached finish data for this user at once, before the query below returns.
            if (TextUtils.isEmpty(medalString).not()) {
                val medalListBean = Gson().fromJson(medalString, MedalListBean::class.java)
                updateMedalData(medalListBean)
            }

            // The !! operators throw a NullPointerException if the user's token or mainUserId is
            // null.
            viewModel.queryMedal(
                QueryMemberInfoDataBean(
                    it.userId,
                    it.token!!,
                    it.mainUserId!!
                )
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private val TAG = "MedalListFragment"

    fun initData() {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed. A
        // null content is passed on as null, and updateMedalData then draws the config alone.
        viewModel.medalSourceLiveData.observe(viewLifecycleOwner) { medalListResult ->
            val medalListBean: MedalListBean? = medalListResult.content as MedalListBean?
            updateMedalData(medalListBean)
        }
    }

    /**
     * Clears the list, marks the decoration as empty and shows the empty layout. Its text is
     * replaced only when a translation for "medal_empty_medal" is found.
     */
    fun setEmptyView() {
        itemDecoration.setEmpty(true)
        medalAdapter.setList(null)
        medalAdapter.setEmptyView(R.layout.item_medal_empty)
        medalAdapter.notifyDataSetChanged()
        medalAdapter.emptyLayout?.findViewById<TextView>(R.id.tvMedalEmpty)?.let {
            val showText = "medal_empty_medal".getShowText(it.context) ?: return@let
            it.text = showText
        }
    }

    fun updateMedalData(medaBean: MedalListBean?) {
        val medalInfoList = getMedalInfoList(medaBean)
        info(TAG, "updateMedalData: $medalInfoList")
        if (medalInfoList.isNotEmpty()) {
            // Inside this branch the list is never empty, so this always passes false.
            itemDecoration.setEmpty(medalInfoList.isEmpty())

            medalAdapter.setList(medalInfoList)
        } else {
            setEmptyView()
        }
    }

    fun onMedalClick(position: Int) {
        val medalInfo = medalAdapter.data[position]

        // Filters out the padding entries added by getMedalInfoList.
        if ((medalInfo.nameKey).isNullOrEmpty()) {
            return
        }

        val jsonString = Gson().toJson(medalInfo)
        startActivity(MedalDetailActivity::class.java, "MEDAL_INFO", jsonString)
    }


    companion object {

        /**
         * Stores infoType under the key that init reads back.
         */
        fun newInstance(infoType: Int) =
            MedalListFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_INFO_TYPE", infoType) //0-综合成就勋章   1-活动成就勋章
                }
            }
    }
}
