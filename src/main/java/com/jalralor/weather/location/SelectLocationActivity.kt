/*
 * Runs a cascading location picker whose tabs sit over a ViewPager of LocationFragment pages. When
 * a page posts a "ChangeLocation" result, initTab rebuilds tabTitles according to which page sent
 * it. initViewPager then rebuilds the adapter and tab mediator with one page per title and selects
 * the next tab, and the header shows the joined names. tabTitles is shared state that the mediator
 * reads, so it must hold the new titles before initViewPager runs. The selected tab gets a bold
 * custom TextView, and an unselected tab drops it.
 */
package com.jalralor.weather.location

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.weather.adapter.LocationFragmentAdapter
import com.jalralor.weather.databinding.ActivitySelectLocationBinding

class SelectLocationActivity : BaseActivity<ActivitySelectLocationBinding>(ActivitySelectLocationBinding::inflate) {
    private val TAG = "SelectLocationActivity"
    /**
     * One entry per page; its size sets the page count and each entry becomes a tab's text.
     */
    private var tabTitles = ArrayList<String>()
    /**
     * Kept so the next initViewPager can detach the old mediator before attaching a new one to the
     * same TabLayout and pager.
     */
    private var currentMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init(){
        // Starting with one title makes the first pager hold a single page.
        tabTitles.add("选择其他位置")
        initListener()
        initViewPager(0)
        // 400ms 内的重复点击被忽略
        var lastClick = 0L
        binding.ivCancel.setOnClickListener {
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            // Only tags containing "T6" are pushed as events; other tags just close the screen.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            finish()
        }
        binding.tabLayoutLocation.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setSelectedTabView(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the custom view makes a deselected tab fall back to its default text
                // look.
                if (tab != null) tab.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        //设置tab的样式
        setSelectedTabView(binding.tabLayoutLocation.getTabAt(0))
    }

    fun initListener(){
        supportFragmentManager.setFragmentResultListener("ChangeLocation", this
        ) { _, bundle ->
            val pos0 = bundle.getInt("position0")
            val pos1 = bundle.getString("position1")
            info(TAG, "initListener: $bundle $pos0 $pos1")
            initTab(pos0, pos1!!)
        }
    }

    /**
     * i is the sender page index. For example, page 0 picks "A", giving [A, placeholder], header
     * "A" and tab 1 selected. Page 1 then picks "B", giving [A, B, placeholder], header "AB" and
     * tab 2 selected. Page 2 picks "C", giving [A, B, C] and header "ABC".
     */
    fun initTab(i : Int, locName : String){
        var text = locName
        when(i){
            0 -> {
                tabTitles = ArrayList<String>()
                tabTitles.add(locName)
                tabTitles.add("请选择城市")
                initViewPager(1)
            }
            1 -> {
                val list = ArrayList<String>()
                list.add(tabTitles[0])
                list.add(locName)
                list.add("请选择区县")
                tabTitles = list
                initViewPager(2)
                text = tabTitles[0] + locName
            }
            else -> {
                // Any index other than 0 or 1 replaces the third title, so a repeat pick on page 2
                // swaps only the last name.
                tabTitles.removeAt(2)
                tabTitles.add(locName)
                initViewPager(2)
                var strings = ""
                tabTitles.forEach{
                    strings += it
                }
                text = strings
            }
        }
        binding.tvLocName.text = text
    }

    fun initViewPager(i : Int){
        //ViewPager
        currentMediator?.detach()
        // A new adapter is built on each call, with its page count taken from tabTitles at this
        // moment.
        val fragmentAdapter = LocationFragmentAdapter(this)
        binding.vpLocation.adapter = fragmentAdapter
        fragmentAdapter.listSize = tabTitles.size
        val tabLayoutMediator = TabLayoutMediator(binding.tabLayoutLocation, binding.vpLocation
        ) { tab, pos ->
            tabTitles.let {//非空
                tab.text = tabTitles[pos]
            }
            //长按不做处理
            tab.view.setOnLongClickListener {
                // Returning true consumes the long press, so it does nothing.
                return@setOnLongClickListener true
            }
        }
        tabLayoutMediator.attach()
        currentMediator = tabLayoutMediator
        // getTabAt returns null when i is past the last tab, and setSelectedTabView and selectTab
        // then leave the tab as it is.
        val tab = binding.tabLayoutLocation.getTabAt(i)
        setSelectedTabView(tab)
        binding.tabLayoutLocation.selectTab(tab)
    }

    fun setSelectedTabView(tab: TabLayout.Tab?) {
        tab?.customView = null
        val textSize: Float = 20.0f
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the tab text ends
        // up at 20 sp.
        val textSizeF = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            textSize,
            resources.displayMetrics
        )
        val tabTextView = TextView(this)
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeF)
        tabTextView.setTextColor(getResources().getColor(R.color.mainTextColor))
        tabTextView.gravity = Gravity.CENTER
        tabTextView.setTypeface(null, Typeface.BOLD)
        tabTextView.text = tab?.text
        tab?.customView = tabTextView

    }
}
