/*
 * Shows health data detail as tabs over a ViewPager2. Tab titles come from getDataDetailArrays and
 * pages from DataDetailAdapter, linked by a TabLayoutMediator. The intent's "KEY_DATA_TYPE" picks
 * the first tab by matching a title, and "KEY_DATA_Value" goes to the adapter for every page. The
 * selected tab shows a bold centred TextView as its custom view. Unselecting a tab removes that
 * view, so it returns to its default look.
 */
package com.jalralor.JalralorSmart.dataDetail

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.getDataDetailArrays
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.common.R
import com.jalralor.health_data.databinding.ActivityDataDetailBinding
import com.jalralor.health_data.databinding.LayoutTitleBinding
import me.jessyan.autosize.internal.CustomAdapt

@Route(path = "/module_healthdata/DataDetailActivity")
class DataDetailActivity : BaseActivity<ActivityDataDetailBinding>(ActivityDataDetailBinding::inflate),CustomAdapt {

    companion object

    private val TAG = "DataDetailActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCustomAdapter(true)
        setPageName(getPageViewName("HomePage","HealthManagePage","DataDetailPage"))
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
    }

    lateinit var titleBind: LayoutTitleBinding
    fun init() {
        // Binds the title layout from the same root; it must run before titleBind is used below.
        titleBind =LayoutTitleBinding.bind(binding.root)
        getShowText("health_detail_title", titleBind.tvHistoryTitle.context)?.let { titleBind.tvHistoryTitle.text = it }
        val tabIndex = intent.getStringExtra("KEY_DATA_TYPE")
        val dataPackage = intent.getStringExtra("KEY_DATA_Value")

        val tabs = getDataDetailArrays(this)
        // A null, empty or unknown type falls back to 0; with titles [a, b, c] and type "c", index
        // is 2.
        val index = if (TextUtils.isEmpty(tabIndex) || !tabs.contains(tabIndex)) 0 else tabs.indexOf(tabIndex)
        val adapter = DataDetailAdapter(this)
        // Without the extra, the adapter keeps its empty-string default.
        if(dataPackage != null)
            adapter.setDataGson(dataPackage)
        binding.vpDataDetail.adapter = adapter
        val tabLayoutMediator =
            TabLayoutMediator(binding.tabLayoutDataDetail, binding.vpDataDetail) { tab, position ->
                tab.text = tabs[position]
                // Returning true consumes the long press, so it has no further effect.
                tab.view.setOnLongClickListener { true }
            }
        // The adapter must be set before attach, and tabs exist only after it, so getTabAt has to
        // come after this call.
        tabLayoutMediator.attach()
        // getTabAt returns null for an index past the tab count; setSelectedTabView and selectTab
        // are then given null.
        val tab = binding.tabLayoutDataDetail.getTabAt(index)
        // The first tab is styled here because the listener is added only after this selection and
        // never sees it.
        setSelectedTabView(tab)
        binding.tabLayoutDataDetail.selectTab(tab)
        binding.tabLayoutDataDetail.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setSelectedTabView(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Removing the custom view returns the tab to its default text.
                tab?.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        titleBind.btMemberSave.isVisible = false
        titleBind.ivCancel.setOnClickListener {
            finish()
        }
    }

    fun setSelectedTabView(tab: TabLayout.Tab?) {
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so 14 is then applied
        // as 14 sp.
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14f, resources.displayMetrics)
        val textView = TextView(this)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setTextColor(resources.getColor(R.color.mainTextColor))
        textView.gravity = Gravity.CENTER
        textView.setTypeface(null, Typeface.BOLD)
        textView.text = tab?.text
        tab?.customView = textView
    }

    /**
     * Because isBaseOnWidth is false, AutoSize scales this screen against a design height of 767
     * dp.
     */
    override fun getSizeInDp(): Float {
        return 767f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }
}
