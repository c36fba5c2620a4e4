/*
 * Lists the desk fault descriptions found among the localized texts whose keys start with
 * desk_issus_, one row per fault, rendered by DeskIssusAdapter. init wires a debounced close
 * button and feeds the adapter from getIssuesLanguage. It then sets up a vertical list with grey
 * dividers and fills the header labels from localized texts.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowTextLike
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.desk.R
import com.jalralor.desk.databinding.ActivityDeskIssusBinding

class DeskIssusActivity : BaseActivity<ActivityDeskIssusBinding>(ActivityDeskIssusBinding::inflate) {

    private val TAG: String = "DeskIssusActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diyPageName = "DeskControlMainPage_D07_MoreSettingsPage_FaultDescriptionSetting"
        init()
    }

    fun init() {
        // Taps within 400 ms of the last accepted one are dropped. For example, taps at 1000 and
        // then 1250 ms give a gap of 250, so the second is ignored. A negative gap counts as 400,
        // so a clock set back never blocks the button.
        var lastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            // ignore clicks that come within 400 ms of the previous one
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
        resources.getStringArray(R.array.issus_arrays)
        var issusAdapter = DeskIssusAdapter()
        // The adapter splits each string on the literal backslash-n sequence into number, cause
        // and solution.
        issusAdapter.setList(getIssuesLanguage())
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            ColorDrawable(
                resources.getColor(
                    com.jalralor.common.R.color.grey_2
                )
            )
        )
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = issusAdapter

        // Each header keeps its layout text when the lookup returns null.
        getShowText("desk_issue", binding.tvTitle.context)?.let { binding.tvTitle.text = it }
        getShowText("desk_issus_code", binding.tvDeskErrorCode.context)?.let { binding.tvDeskErrorCode.text = it }
        getShowText("desk_issue", binding.tvDeskErrorDesc.context)?.let { binding.tvDeskErrorDesc.text = it }
        getShowText("desk_issus_solution", binding.tvDeskErrorSlove.context)?.let { binding.tvDeskErrorSlove.text = it }
    }

    /**
     * Collects the texts whose keys share the desk_issus_ prefix, minus the code and solution
     * column headings that use the same prefix. The order is whatever getShowTextLike returns, and
     * a null result gives an empty list.
     */
    fun  getIssuesLanguage(): List<String>{
        info(TAG, "getIssuesLanguage:1 ")
        val list = getShowTextLike("desk_issus_", this)
        val issusList: MutableList<String> = mutableListOf<String>()
        list?.let {
            val newList = it.filter { language ->
                return@filter (language.key != "desk_issus_code" && language.key != "desk_issus_solution")
            }
            // A null text still adds an empty row, which the adapter then skips when binding.
            newList.forEach { text ->
                issusList.add(text.text ?: "")
            }
        }
        info(TAG, "getIssuesLanguage:2 ")
        return issusList
    }
}
