/*
 * Shows a fixed list of service entries in a two-column grid where the first entry spans the full
 * width. Titles, subtitles and images come from three parallel arrays combined by index into
 * DmServiceShowItem objects. The list is handed to DmServiceAdapter, and a span lookup sizes each
 * cell.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityDmServiceBinding

/**
 *专属服务
 */

@Route(path = "/module_equipment/DMServiceActivity")
class DMServiceActivity : BaseActivity<ActivityDmServiceBinding>(ActivityDmServiceBinding::inflate) {

    /**
     * titleString, subString and imgId are read with the same index i, so they must stay in the
     * same order and the last two must be at least as long as titleString.
     */
    private var titleString = arrayOf("专属客服","优先发货","免费试用","免费周边","定向体验")
    private var subString = arrayOf("VIP一对一服务","整装直送入户","智能新品30天试用","定制产品周边免费领","定向邀约体验品牌活动")
    private var imgId = arrayOf(R.drawable.device_consultant_consultant_img
        ,R.drawable.device_consultant_ship_img,R.drawable.device_consultant_on_trial_img
        ,R.drawable.device_consultant_periphery_img,R.drawable.device_consultant_inspect_img)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Night mode is turned off for this screen before the views are set up, so it always shows
        // the light theme.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        init()
    }

    fun init() {
        this.setFitsSystemWindows(false, binding.rlDMService, binding.tvMedalTitle)
        //返回
        binding.ivCancel.setSafeListener{
            finish()
        }

        val mAdapter: BaseQuickAdapter<DmServiceShowItem, BaseViewHolder> =
            DmServiceAdapter()

        val list = mutableListOf<DmServiceShowItem>()
        // The loop runs over titleString's length; a shorter subString or imgId would throw an
        // out-of-bounds error.
        for (i in 0 until titleString.size){
            // The first entry is built with type 0 and all later entries with type 1, which sets
            // it apart from the rest.
            val item = if (i==0){
                DmServiceShowItem(0)
            }else{
                DmServiceShowItem(1)
            }
            item.title = titleString[i]
            item.subTitle = subString[i]
            item.imgId = imgId[i]
            list.add(item)
        }
        mAdapter.setList(list)

        val manager = GridLayoutManager(this, 2)
        // Position 0 takes both columns and the others one each, so the five entries fill one full
        // row, then two rows of two.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) 2 else 1
            }
        }
        binding.recyclerViewDmService.layoutManager = manager
        binding.recyclerViewDmService.adapter = mAdapter

    }
}
