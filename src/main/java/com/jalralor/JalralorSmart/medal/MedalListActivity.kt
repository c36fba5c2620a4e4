/*
 * Shows the medal screen: the medal the user wears, how many medals are finished, two tabbed pages
 * of medals, and buttons that open the medal wall or the worn medal's detail. Data arrives through
 * two LiveData observers set up in listenerUser. The main user record supplies the worn medal code
 * and, while no list is held, a per-user cached MedalListBean from MMKV. The view model's medal
 * source replaces the list when its code is 0. Both paths share medalList and wearMedalCode and
 * redraw through showMedalFinishSize and showWearMedalPic, which resolves the worn medal's picture
 * against a medal config JSON kept in MMKV.
 */
package com.jalralor.JalralorSmart.medal

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import android.text.SpannedString
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.Medal
import com.jalralor.JalralorSmart.entiy.MedalConfigBean
import com.jalralor.JalralorSmart.entiy.MedalInfo
import com.jalralor.JalralorSmart.entiy.MedalListBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.append
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getSpannedLanguageArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.medal.R
import com.jalralor.medal.databinding.ActivityMedalListBinding
import com.tencent.mmkv.MMKV

@Route(path = "/module_medal/MedalListActivity")
class MedalListActivity : BaseActivity<ActivityMedalListBinding>(ActivityMedalListBinding::inflate) {
    private val TAG = "MedalListActivity"
    /**
     * Code of the medal the main user wears, copied from user.currentMedal on each user update;
     * null means none is worn and the wear prompt is shown.
     */
    private var wearMedalCode: String? = null
    private val viewModel by viewModels<MedalListViewModel>()

    /**
     * Filled from the per-user MMKV cache only while null or empty, and replaced whenever the view
     * model reports code 0.
     */
    private var medalList: ArrayList<Medal>? = null

    /**
     * Written only by setWearMedalInfo; its medal field is what the worn-medal click sends to
     * MedalDetailActivity.
     */
    var wearMedalItem: MedalInfo? = null
        private set

    fun setWearMedalInfo(list: ArrayList<Medal>?, code: String?) {
        // Without the MEDAL config JSON in default MMKV no picture is resolved, and wearMedalItem
        // keeps whatever an earlier call set.
        val key = MMKV.defaultMMKV().decodeString("MEDAL")
        if (key != null) {
            val gSon = gson(true).fromJson<MedalConfigBean>(key, object : TypeToken<MedalConfigBean?>() {}.type)
            val findMedal = list?.find {
                it.medalCode == code
            }?: Medal(null, code, null, null)
            // When the config finds no display entry for the medal, neither wearMedalItem nor the
            // icon changes.
            val findDisplayMatch = gSon?.let { it1 -> it1.findDisplayMatch(findMedal) }
            if (findDisplayMatch != null) {
                wearMedalItem = findDisplayMatch.medalInfo
                //渲染图标
                binding.ivWearMedalCode.loadPic(findDisplayMatch.levelArray.pictureEnabled,R.drawable.ic_wear_medal_plac)
            }
        }
        //将列表中对应的勋章数据写入佩戴勋章
        val medalIterator = list?.filter {
            it.medalCode == code
        }
        // Each list entry with the code is assigned in turn, so the last duplicate wins; nothing
        // is written while wearMedalItem is still null.
        medalIterator?.forEach {
            wearMedalItem?.medal = it
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            // These flags let the root draw under the status bar; the insets listener in init then
            // moves the title below it.
            this.rlMedalRoot.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        setStatusBarDarkMode(false, 0)
        fitEdgeToEdge(binding.root)

        init()
    }


    /**
     * Counts medals whose createTime is set as finished; a null list counts as 0. For example,
     * five medals with three createTime values give 3. The count sits between the two parts of the
     * localized medal_medal_count array and is followed by the medal_next drawable. If that array
     * is missing, the button text is left unchanged.
     */
    fun showMedalFinishSize(list: ArrayList<Medal>?) {
        var size = list?.let {
            var finishSize = 0
            it.forEach { medal ->
                val createTime = medal.createTime
                info( TAG,"showMedalFinishSize:$medal")
                if (createTime != null) {
                     finishSize++
                }
            }
            finishSize
        } ?: 0
        getShowText("medal_medal_count")

        val spannedLanguageArray = getSpannedLanguageArray(this,"medal_medal_count")
        if (null != spannedLanguageArray) {
            binding.btMedalTotal.text = SpannedString(SpannableStringBuilder().apply {
                append("${spannedLanguageArray[0]} ")
                // AbsoluteSizeSpan takes pixels, so 24dp is converted first.
                val publicTextSize1 = ScreenUtils.dip2px(this@MedalListActivity, 24f)
                append(
                    size.toString(),
                    AbsoluteSizeSpan(publicTextSize1),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                append(" ${spannedLanguageArray[1]}")
                append(
                    R.drawable.medal_next,
                    this@MedalListActivity,
                    1
                )
            })
        }
    }


    /**
     * Each text is replaced only when a localized string is found; otherwise the layout's own text
     * stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        binding.apply {
            getShowText("me_medal", tvMyMedal.context)?.let { tvMyMedal.text = it }
            getShowText("medal_title_sub", tvMedalSubTitle.context)?.let { tvMedalSubTitle.text = it }
            getShowText("medal_wear_medal", tvToWearMedal.context)?.let { tvToWearMedal.text = it }
        }

    }

    fun init() {
        // Sets the title's top margin to the status bar height and returns the insets unconsumed,
        // so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.tvMedalTitle) { view, insets ->
            val lp = view.layoutParams as RelativeLayout.LayoutParams
            lp.let {
                val statusBarHeight= insets.systemWindowInsetTop
                it.topMargin = statusBarHeight
            }
            insets
        }

        // TabLayout 和 ViewPager2 的设置
        val tabTitles = arrayOf(getShowText("medal_comprehensive")?:"综合", getShowText("medal_activity")?:"活动")
        val medalFragmentAdapter = MedalFragmentAdapter(this)
        binding.vpMedal.adapter = medalFragmentAdapter
        // Each tab's title is looked up by position in the two-entry tabTitles array, so the
        // adapter must not offer more than two pages.
        val tabLayoutMediator = TabLayoutMediator(
            binding.tabLayoutMedal, binding.vpMedal
        ) { tab, position ->
            tab.text = tabTitles[position]
            // Returning true consumes the long press.
            tab.view.setOnLongClickListener {
                true // 阻止长按触发任何操作
            }
            tab.text
        }
        tabLayoutMediator.attach()
        // The first tab gets its custom view by hand because the selection listener is added only
        // below and would miss this selection.
        binding.tabLayoutMedal.getTabAt(0).let {
            setSelectedTabView(it)
            binding.tabLayoutMedal.selectTab(it)
        }

        // 设置 TabLayout 点击监听器，以修改选中和未选中状态下的文本样式
        binding.tabLayoutMedal.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setSelectedTabView(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Removing the custom view returns the tab to the TabLayout's default look.
                tab?.customView = null // 清除自定义视图以恢复默认样式
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })


        // 每个按钮单独记录上次点击时间，400ms 内的重复点击被忽略
        var cancelLastClick = 0L
        // Drops a click that comes within 400 ms of the last accepted one; the time is stored only
        // on accepted clicks. For example, after a click accepted at 1000, a click at 1300 gives
        // 300 and is dropped, while one at 1450 gives 450 and passes. A negative gap, from a clock
        // set back, counts as 400 and passes. A tag containing T6 is sent to pushEvent first.
        binding.ivCancel.setOnClickListener { view ->
            val difference = System.currentTimeMillis() - cancelLastClick
            info("FragmentUtils", "setSafeListener:gapss $difference 400")
            if ((if (difference < 0) 400L else difference) < 400L) {
                return@setOnClickListener
            }
            cancelLastClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")){
                view.context.pushEvent(view.tag.toString())
            }
            finish()
        }
        var totalLastClick = 0L
        // Same 400 ms guard and T6 event as ivCancel, then opens the medal wall.
        binding.btMedalTotal.setOnClickListener { view ->
            val difference = System.currentTimeMillis() - totalLastClick
            info("FragmentUtils", "setSafeListener:gapss $difference 400")
            if ((if (difference < 0) 400L else difference) < 400L) {
                return@setOnClickListener
            }
            totalLastClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")){
                view.context.pushEvent(view.tag.toString())
            }
           startActivity(MedalWallActivity::class.java)
        }
        var wearCodeLastClick = 0L
        // Same guard; sends the worn medal as JSON under KEY_MEDAL_FINISH, which Gson writes as
        // the text null when no medal is set.
        binding.ivWearMedalCode.setOnClickListener { view ->
            val difference = System.currentTimeMillis() - wearCodeLastClick
            info("FragmentUtils", "setSafeListener:gapss $difference 400")
            if ((if (difference < 0) 400L else difference) < 400L) {
                return@setOnClickListener
            }
            wearCodeLastClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")){
                view.context.pushEvent(view.tag.toString())
            }
            startActivity(
                MedalDetailActivity::class.java,
                "KEY_MEDAL_FINISH",
                Gson().toJson(this@MedalListActivity.wearMedalItem?.medal)
            )
        }
        var medalWearLastClick = 0L
        // Same guard and target as btMedalTotal.
        binding.ivMedalWear.setOnClickListener { view ->
            val difference = System.currentTimeMillis() - medalWearLastClick
            info("FragmentUtils", "setSafeListener:gapss $difference 400")
            if ((if (difference < 0) 400L else difference) < 400L) {
                return@setOnClickListener
            }
            medalWearLastClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")){
                view.context.pushEvent(view.tag.toString())
            }
            startActivity(MedalWallActivity::class.java)
        }

        listenerUser()
    }

    // 设置选中标签的自定义文本视图
    fun setSelectedTabView(tab: TabLayout.Tab?) {
        val textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX, 15f, resources.displayMetrics
        )

        // 创建自定义 TextView 作为标签项的视图
        val customTabView = TextView(this).apply {
            // This view replaces the tab's default label, so the selected tab shows a centered
            // 15sp copy of its title.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER
            text = tab?.text
        }
        tab?.customView = customTabView // 设置自定义视图
    }


    fun listenerUser() {
        // Both observers are tied to this activity's lifecycle; a null userDao or LiveData skips
        // the user path entirely.
        DbHelper.instance.userDao?.loadMainUser()?.observe(this) {user->
            wearMedalCode = user.currentMedal
            if (medalList.isNullOrEmpty()){
                // The cache is kept per user id; an empty or missing entry leaves medalList null,
                // so the count shows 0.
                val decodeString = MMKV.mmkvWithID(user.userId.toString()).decodeString("KEY_Medal_Finish", "")
                if (!TextUtils.isEmpty(decodeString)){
                    val data: MedalListBean? = Gson().fromJson(decodeString, MedalListBean::class.java)
                    if (data != null) {
                        medalList = data.medalList
                    }
                }
                showMedalFinishSize(medalList)
            }
            // A null code shows the wear prompt; otherwise the worn-medal icon is shown and its
            // picture resolved against the current list.
            if (null == wearMedalCode){
                showEmptyWearMedal()
            }else{
                showWearMedal()
                showWearMedalPic(wearMedalCode)
            }
        }

        viewModel.medalSourceLiveData.observe(this){
            if (it.code == 0){
              // content is cast to MedalListBean, so any other type throws ClassCastException; a
              // null content clears the list.
              val data = it.content as MedalListBean?
                medalList = data?.medalList
                // The picture is resolved again because the new list may hold the worn medal's
                // record.
                showWearMedalPic(wearMedalCode)
                showMedalFinishSize(medalList)

            }
        }
    }

    fun showWearMedal(){
        binding.ivMedalWear.visibility = View.GONE
        binding.tvToWearMedal.visibility = View.GONE
        binding.ivWearMedalCode.visibility = View.VISIBLE
    }
    /**
     * The icon is made INVISIBLE rather than GONE, so it keeps its space while the wear prompt
     * shows.
     */
    fun showEmptyWearMedal(){
        binding.ivMedalWear.visibility = View.VISIBLE
        binding.tvToWearMedal.visibility = View.VISIBLE
        binding.ivWearMedalCode.visibility = View.INVISIBLE
    }

    /**
     * Uses the activity's current medalList, so callers must update medalList before calling.
     */
    fun showWearMedalPic( code:String?) {
        setWearMedalInfo(medalList,code)
        info(TAG,"showWearMedalPic: ${wearMedalItem?.pictureEnabled}")
    }

}
