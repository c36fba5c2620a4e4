/*
 * Shows one push message passed as JSON in the intent extra KEY_PUSH_DETAIL, marks it read and
 * sends that change through PushInfoViewModel. init registers the update observer first, then sets
 * up the title bar, then parses the extra. A missing, blank or unparsable extra is logged and
 * leaves the detail views unfilled. When the view model reports code 0, the stored pushInfoData is
 * also written to local data.
 */
package com.jalralor.JalralorSmart.notifyInfo.PushInfo

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.viewModels

import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.setting.databinding.ActivityPushInfoDetailBinding
import com.jalralor.setting.databinding.LayoutTitleBinding

class PushInfoDetailActivity : BaseActivity<ActivityPushInfoDetailBinding>(ActivityPushInfoDetailBinding::inflate) {
    
    private var pushInfoData: PushInfoData? = null


    lateinit var viewMergeBinding: LayoutTitleBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewMergeBinding = LayoutTitleBinding.bind(binding.root)
        init()
    }
    /**
     * The viewModels delegate is lazy, so declaring it after onCreate is fine; the first access
     * happens in listener.
     */
    val pushInfoViewModel: PushInfoViewModel by viewModels()

    fun init() {
        // Registered before updatePushInfo runs below, so the update result is always observed.
        listener()
        viewMergeBinding.btMemberSave.visibility = View.GONE
        viewMergeBinding.tvHistoryTitle.text = getShowText("msg_msg_detail") ?: "消息详情"
        var lastClick = 0L
        viewMergeBinding.ivCancel.setOnClickListener { view ->
            // Ignore repeated taps within 400 ms
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from a clock moved back, counts as 400 and lets the tap through;
            // lastClick starting at 0 lets the first tap through.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only view tags containing "T6" are reported as an event before the screen closes.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }

        val jsonString = intent.getStringExtra("KEY_PUSH_DETAIL")
        val data = jsonString
            ?.takeIf { it.isNotBlank() }
            ?.let {
                runCatching { Gson().fromJson(it, PushInfoData::class.java) }.getOrElse { error ->
                    Log.e("PushInfoDetailActivity", "init: failed to parse push data", error)
                    null
                }
            }

        if (data == null) {
            Log.e("PushInfoDetailActivity", "init: missing push data")
            return
        }

        // Stored so the observer set up in listener can reach it once the update result arrives.
        pushInfoData = data
        data.isRead = true
        pushInfoViewModel.updatePushInfo(data)

        showPushDetail(data)
    }
    fun listener() {
        pushInfoViewModel.pushUpdateObservable.observe(this) { updateResult ->
            if (updateResult.code == 0) {
                // Still null when parsing failed, in which case nothing is written locally.
                pushInfoData?.let {
                    pushInfoViewModel.updateLocalData(it)
                }
            }
        }
    }

    fun showPushDetail(pushInfoData: PushInfoData) {
        binding.ivPushDetail.setImageResource(
            if (pushInfoData.msgType in 1..3) R.drawable.ic_push_device
            else com.jalralor.setting.R.drawable.message_message
        )
        binding.tvPushDetailTitle.text = pushInfoData.title
        binding.tvPushDetailContent.text = pushInfoData.content
        // Same trim as the list row: the last three characters are dropped, and a shorter msgTime
        // throws.
        val pushTime = pushInfoData.msgTime.substring(0, pushInfoData.msgTime.length - 3)
        binding.tvPushDetailTime.text = pushTime
    }

    companion object{

    }
}
