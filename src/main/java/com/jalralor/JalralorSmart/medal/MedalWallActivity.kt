/*
 * Shows the signed-in user's earned medals twice: as a carousel of medal cards and as a
 * three-column grid grouped under year and month headers. onCreate calls init, which builds the
 * banner, click handlers, grid adapter and LiveData observer, then calls queryData. queryData
 * first draws any medal list cached per user in MMKV and then asks the view model for fresh data,
 * whose result arrives through listenerData. Both paths end in updateMedalData, which joins earned
 * medals with the medal config cached under "MEDAL" (getFinishList), builds the header rows
 * (setShowDataList) and fills the carousel. medalAdapter and bannerAdapter must exist before any
 * data arrives, and viewAdapter is assigned only when there is at least one medal.
 */
package com.jalralor.JalralorSmart.medal

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LevelArray
import com.jalralor.JalralorSmart.entiy.MedalConfigBean
import com.jalralor.JalralorSmart.entiy.MedalListBean
import com.jalralor.JalralorSmart.entiy.MedalWallItem
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getSpannedLanguageArray
import com.jalralor.JalralorSmart.utils.getUtcTimeString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.medal.R
import com.jalralor.medal.databinding.ActivityMedalShowBinding
import com.tencent.mmkv.MMKV
import com.youth.banner.Banner

class MedalWallActivity : BaseActivity<ActivityMedalShowBinding>(ActivityMedalShowBinding::inflate) {
    /**
     * Set in init; its adapter starts with an empty list that updateMedalData later replaces.
     */
    private lateinit var bannerHome: Banner<LevelArray, MedalWallBannerAdapter>
    private lateinit var bannerAdapter: MedalWallBannerAdapter
    private val TAG = "MedalShowActivity"
    /**
     * Source of medalSourceLiveData and the remote queryMedal call.
     */
    val viewModel: MedalListViewModel by viewModels()
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Assigned only in updateMedalData's non-empty branch, the same branch that makes the share
     * button visible; the share click reads its arrayList.
     */
    lateinit var viewAdapter: ViewPagerCardAdapter

    // 获取奖牌配置数据
    fun getMedalInfoList(): MedalConfigBean? {
        // decodeString yields null when the key was never written, and then the method returns
        // null without parsing.
        val localData = MMKV.defaultMMKV().decodeString("MEDAL")
        var medalConfigBean: MedalConfigBean? = null
        if (localData != null) {
            medalConfigBean =
                gson(true).fromJson<MedalConfigBean?>(
                    localData,
                    object : TypeToken<MedalConfigBean>() {}.type
                )
        }
        info(TAG, "getMedalInfoList: $medalConfigBean")
        return medalConfigBean
    }

    /**
     * Created in initAdapter. The span lookup, the empty view and setShowDataList all read or
     * replace its data.
     */
    lateinit var medalAdapter: MedalShowListAdapter

    /**
     * Builds "prefix count suffix" from the first two entries of the localized array, with only
     * the count drawn at 24dp. For count 5 the text reads "<entry 0> 5 <entry 1>". With fewer than
     * two entries, or a null array, the old text stays.
     */
    fun showMedalWallCount(count: Int) {
        val langString = getSpannedLanguageArray(this, "medal_meal_wall_count")
        if (langString != null) {
            if (langString.size > 1) {
                binding.tvMedalWallCount.text = SpannedString(
                    SpannableStringBuilder().apply {
                        append("${langString[0]} ")
                        val textSizeSpan =
                            AbsoluteSizeSpan(ScreenUtils.dip2px(this@MedalWallActivity, 24f))
                        // start is taken after the prefix is appended, so the size span covers
                        // only the digits of count.
                        val start = this.length
                        append(count.toString())
                        setSpan(textSizeSpan, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        append(" ${langString[1]}")
                    })
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Light status bar content with edge-to-edge layout; the inset listener in init then
        // pushes the title below the status bar.
        setStatusBarDarkMode(false, 0)
        fitEdgeToEdge(binding.root)
        setPageName(getPersonalCenterPage("NormalMedalPage", "MedalWallPage"))
        //拓展到刘海屏
        binding.conLayoutMedalWall.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // Everything that loads data runs from here, after the binding and window setup above.
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        // Keeps the current title text when no localized string is found.
        getShowText("medal_medal_wall", binding.tvMyMedal.context)?.let {
            binding.tvMyMedal.text = it
        }
    }

    fun init() {
        // The banner starts with an empty list; setDatas in updateMedalData fills it later.
        bannerHome = findViewById(R.id.bannerMedalWall)
        //数据
        val datas = arrayListOf<LevelArray>()
        bannerAdapter = MedalWallBannerAdapter(datas)
        bannerHome.setAdapter(bannerAdapter).addBannerLifecycleObserver(this) //添加生命周期观察者
        // Each time insets are applied, the history title's top margin is set to the status bar
        // height.
        ViewCompat.setOnApplyWindowInsetsListener(binding.tvHistoryTitle) { v, insets ->
            (v.layoutParams as ConstraintLayout.LayoutParams).topMargin = insets.systemWindowInsetTop
            //消费完 返回 之后继续扩散 用 insets ，否则用 WindowInsetsCompat.CONSUMED
            insets
        }
        // 400ms 内的重复点击不处理
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { v ->
            val gap = System.currentTimeMillis() - lastCancelClick
            // Taps closer than 400 ms to the last accepted one are dropped. For example, a second
            // tap 250 ms later gives gap 250 < 400 and is ignored. A negative gap, as after a
            // clock change, counts as 400, so that tap passes.
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastCancelClick = System.currentTimeMillis()
            if (v.tag != null) {
                if (v.tag.toString().contains("T6")) {
                    // An analytics event is sent only when the view's tag contains "T6".
                    pushEvent(v.context, v.tag.toString())
                }
            }
            finish()
        }
        var lastShareClick = 0L
        binding.ivShare.setOnClickListener { v ->
            val gap = System.currentTimeMillis() - lastShareClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Same 400 ms debounce as the close button, with its own timestamp.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastShareClick = System.currentTimeMillis()
            if (v.tag != null) {
                if (v.tag.toString().contains("T6")) {
                    pushEvent(v.context, v.tag.toString())
                }
            }
            val arrayList = viewAdapter.arrayList
            // The carousel's medal list travels to the share screen as JSON, together with this
            // page's name.
            val medalList = Gson().toJson(arrayList)
            val intent = Intent(this@MedalWallActivity, MedalShareActivity::class.java)
            intent.putExtra("MedalList", medalList)
            intent.putExtra("KEY_FirstPageName", diyPageName)
            startActivity(intent)
        }
        // The grid adapter must exist before queryData, because cached data is drawn at once
        // through updateMedalData.
        initAdapter()
        listenerData()
        queryData()
    }

    /**
     * Hides sharing, shows the empty image, clears the grid and puts in the localized empty-state
     * view, then sets the count to 0. The carousel and viewAdapter are left as they were.
     */
    fun showEmptyData() {
        binding.ivShare.visibility = View.GONE
        binding.ivMedalWallEmpty.visibility = View.VISIBLE
        medalAdapter.data.clear()
        medalAdapter.setEmptyView(R.layout.item_medalwall_empty)
        medalAdapter.emptyLayout?.findViewById<TextView>(R.id.tvMedalEmpty)?.let {
            getShowText("medal_empty_medal", it.context)?.let { it2 ->
                it.text = it2
            }
        }
        medalAdapter.notifyDataSetChanged()
        showMedalWallCount(0)
    }

    /**
     * Without a current user nothing is drawn or requested. With one, the medal list cached under
     * that user's id is shown first; an empty or missing cache is skipped. The remote query always
     * follows.
     */
    fun queryData() {
        val currentUser = DbHelper.getInstance().currentUser
        if (currentUser != null) {
            val string = MMKV.mmkvWithID(currentUser.userId.toString()).decodeString("KEY_Medal_Finish", "")
            if (!TextUtils.isEmpty(string)) {
                // The cached JSON is expected to parse to a non-null bean; a null result throws
                // here.
                val medalListBean: MedalListBean = Gson().fromJson(string, MedalListBean::class.java)!!
                updateMedalData(medalListBean)
            }
            viewModel.queryMedal(
                QueryMemberInfoDataBean(
                    currentUser.userId,
                    currentUser.token!!,
                    currentUser.mainUserId!!
                )
            )
        }
    }

    fun initAdapter() {
        medalAdapter = MedalShowListAdapter(arrayListOf())
        medalAdapter.setOnItemClickListener { adapter, view, position ->
            val medalInfoItem = medalAdapter.data[position].medalInfoItem
            val medalFinish = medalInfoItem?.medalFinish
            if (medalFinish != null) {
                startActivity(
                    MedalDetailActivity::class.java,
                    "KEY_MEDAL_FINISH",
                    Gson().toJson(medalFinish)
                )
            }
        }
        // Three columns: a medal row fills one, a header spans all three.
        gridLayoutManager = GridLayoutManager(this, 3)
        binding.recyclerViewMedalShow.layoutManager = gridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 年份、月份标题占满一行，奖牌占一格
                if (medalAdapter.data[position].medalTime == null) {
                    return 1
                }
                return 3
            }
        }
        binding.recyclerViewMedalShow.adapter = medalAdapter
        binding.recyclerViewMedalShow.addItemDecoration(MedalShowItemDecoration(this))
    }

    fun listenerData() {
        //观察奖牌变化的数据
        viewModel.medalSourceLiveData.observe(this) {
            // The LiveData content is cast to MedalListBean?; a null bean gives the empty state
            // rather than a crash.
            val medalListBean: MedalListBean? = it.content as MedalListBean?
            if (medalListBean == null) {
                showEmptyData()
            } else {
                updateMedalData(medalListBean)
            }
        }
    }

    /**
     * A null or empty medalList goes to the empty state. Otherwise the medals are matched against
     * the config, counted, and pushed to the banner and a fresh carousel adapter.
     */
    fun updateMedalData(medalListBean: MedalListBean) {
        val medalList = medalListBean.medalList
        if (medalList == null || medalList.isEmpty()) {
            //没有奖牌展示

            showEmptyData()
        } else {
            binding.ivShare.visibility = View.VISIBLE
            binding.ivMedalWallEmpty.visibility = View.GONE
            //有奖牌展示
            val finishList = getFinishList(getMedalInfoList(), medalListBean)
            showMedalWallCount(finishList.size)
            bannerAdapter.setDatas(finishList)
            bannerAdapter.notifyDataSetChanged()
            viewAdapter = ViewPagerCardAdapter()
            viewAdapter.arrayList = finishList
            // ViewPager2 accepts only values of at least 1 (or its default marker), so an empty
            // list still yields 1. With every page kept alive, all cards exist for the carousel
            // transform.
            binding.viewPagerMedalWall.offscreenPageLimit = finishList.size.coerceAtLeast(1)
            binding.viewPagerMedalWall.setPageTransformer(
                CarouselTransformer(
                    0.4f,
                    -ScreenUtils.dip2px(
                        this@MedalWallActivity,
                        126f
                    ).toFloat(), 0f
                )
            )
            binding.viewPagerMedalWall.adapter = viewAdapter
        }
    }

    /**
     * Mutates its inputs: medalListBean.medalList is sorted in place, and matching config
     * LevelArray objects get medalFinish and medalTypeNameKey written into them. An earned medal
     * code that no config entry names is dropped. A null config gives an empty result, which is
     * still passed to setShowDataList.
     */
    fun getFinishList(
        medalInfoList: MedalConfigBean?,
        medalListBean: MedalListBean
    ): ArrayList<LevelArray> {
        val medalInfoMapList = arrayListOf<LevelArray>()
        //支持两级
        //
        //先进行排序
        medalListBean.medalList?.let { medals ->
            if (medals.size > 1) {
                // The comparator compares the second element's createTime with the first's, so
                // medals end up newest first; a null createTime counts as oldest.
                medals.sortWith { medalListBean1, medalListBean2 ->
                    info(TAG, "getFinishList:medalListBean $medalListBean2 ")
                    val createTime = medalListBean2.createTime
                    info(TAG, "getFinishList:medalListBean $medalListBean1 ")
                    val compareValues =
                        compareValues(createTime, medalListBean1.createTime)
                    return@sortWith compareValues
                }
            }
        }
        //先将一级 铺平
        medalInfoList?.medalInfo?.forEach { medalInfos ->
            info(TAG, "getFinishList: $medalInfos")
            // A config entry with levels is matched level by level on ruleCode. One without levels
            // is matched on its own ruleCode and wrapped by toSingleLevelArray.
            if (!medalInfos.levelArray.isNullOrEmpty()) {
                medalInfos.levelArray?.forEach { levelArray ->
                    val levelCode = levelArray.ruleCode
                    //找到奖牌
                    info(TAG, "getFinishList:levelArray $levelArray")
                    (medalListBean.medalList ?: emptyList()).forEach { medalCode ->
                        if (medalCode.medalCode == levelCode) {
                            levelArray.medalFinish = medalCode
                            levelArray.medalTypeNameKey = medalInfos.nameKey
                            // If two earned medals share a code, the same LevelArray is added
                            // twice and keeps the medalFinish of the last match.
                            medalInfoMapList.add(levelArray)
                        }
                    }
                }
            } else {
                (medalListBean.medalList ?: emptyList()).forEach { medalCode ->
                    //空对象，做成伪对象
                    if (medalCode.medalCode == medalInfos.ruleCode) {
                        medalInfoMapList.add(
                            medalInfos.toSingleLevelArray(
                                medalCode
                            )
                        )
                    }
                }
            }
        }
        // The output follows config order, so it is sorted again, newest createTime first, before
        // grouping.
        if (medalInfoMapList.size > 1) medalInfoMapList.sortByDescending { it.medalFinish?.createTime }
        setShowDataList(medalInfoMapList)
        return medalInfoMapList
    }

    /**
     * Turns the newest-first list into grid rows. A year header and a month header come before the
     * first medal, a new month header comes when the month changes within a year, and both headers
     * come when the year changes. medalSize, the count of medals in a year, is stored on that
     * year's header. For example, two medals in one month and one in an earlier month of the same
     * year give: year (medalSize 3), month, medal, medal, month, medal.
     */
    fun setShowDataList(dataList: ArrayList<LevelArray>) {
        val medalDataList = arrayListOf<MedalWallItem>()
        var lastTime: String? = null
        var medalSize = 0
        var position = 0
        for (medalWallItem in dataList) {
            // 优先使用 UTC 时间
            val medalTimeTip =
                medalWallItem.medalFinish?.createTimeUtc?.let { getUtcTimeString(it.toLong()) }
                    ?: medalWallItem.medalFinish?.createTime
            // The chosen time string must hold at least 7 characters; its first 7 form the
            // year-month key and its first 4 the year.
            val time = medalTimeTip?.substring(0, 7)
            val year = time?.substring(0, 4)
            if (lastTime == null) {
                val yearItem = MedalWallItem(itemType = 0, medalInfoItem = null)
                val monthItem = MedalWallItem(itemType = 1, medalInfoItem = null)
                yearItem.medalTime = year
                monthItem.medalTime = time
                medalDataList.add(yearItem)
                medalDataList.add(monthItem)
                position = 0
            } else {
                //看年份有没有变化
                val lastYear = lastTime.substring(0, 4)
                if (lastYear != year) {
                    //有变化 添加新的年份和月份
                    val yearItem = MedalWallItem(itemType = 0, medalInfoItem = null)
                    val monthItem = MedalWallItem(itemType = 1, medalInfoItem = null)
                    // position points at the current year header, so the finished year's count is
                    // written back before the next year starts.
                    medalDataList[position].medalSize = medalSize
                    info(TAG, "setShowDataList: $medalSize")
                    yearItem.medalTime = year
                    monthItem.medalTime = time
                    medalDataList.add(yearItem)
                    medalDataList.add(monthItem)
                    // The year header sits just before the month header added above, hence size -
                    // 2.
                    position = medalDataList.size - 2
                    medalSize = 0
                } else {
                    if (lastTime != time) {
                        //月份有变化 添加新的月份
                        val monthItem = MedalWallItem(itemType = 1, medalInfoItem = null)
                        monthItem.medalTime = time
                        medalDataList.add(monthItem)
                    }
                }
            }
            ++medalSize
            medalDataList.add(MedalWallItem(itemType = 2, medalInfoItem = medalWallItem))
            lastTime = time
        }
        // Writes the last year's count. With an empty list medalSize stays 0, so index 0 of the
        // empty row list is never touched.
        if (medalSize != 0) {
            medalDataList[position].medalSize = medalSize
        }
        // Replaces the grid's data in one call.
        medalAdapter.setList(medalDataList)
        medalDataList.forEach {
            info(
                TAG,
                "setShowDataList: ${it.medalSize} ${it.medalTime} ${it.medalInfoItem?.medalFinish?.createTime} ${it.medalInfoItem?.medalFinish}"
            )
        }

    }
}
