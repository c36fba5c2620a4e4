/*
 * Shows a member's health measurement history as a paged, pull-to-refresh list, with an edit mode
 * for selecting and deleting entries. Server pages requested through the view model are written
 * with the history DAO's insertAll. The list itself is rebuilt only when the view model's local
 * history for memberId emits, so new rows reach the screen through that stream. Deletion first
 * asks the server and then removes the selected rows locally, but only when the server returns
 * code 0. initUser must run before any query so that memberId and the token are set.
 */
package com.jalralor.JalralorSmart.history

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.DeleteHistoryData
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.QueryHealthBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.report.ReportActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getHealthManageControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.view.CustomLoadMoreView
import com.jalralor.common.R as CommonR
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.ActivityHistoryBinding
import com.tencent.mmkv.MMKV

@Route(path = "/module_healthdata/HistoryActivity")
class HistoryActivity : BaseActivity<ActivityHistoryBinding>(ActivityHistoryBinding::inflate) {
    /**
     * Decides what an item click does: in edit mode it toggles that item's selection, otherwise it
     * opens the report screen for the item.
     */
    var isEditMode: Boolean = false
    /**
     * Flipped by each accepted select-all tap, and reset to false whenever edit mode is left.
     */
    var isSelectedAll: Boolean = false
    private var userTokenBean: UserTokenBean? = null
    /**
     * Stays 0 when DbHelper has no current user; the same value feeds both the local history query
     * and the server request.
     */
    private var memberId: Int = 0
    private val TAG = "HistoryActivity"
    /**
     * One-based page number. A refresh resets it to 1, and it advances only after a non-empty page
     * arrives.
     */
    private var currentPage = 1
    private lateinit var historyAdapter: HistoryDataAdapter
    private var isFinishData: Boolean = false
    val historyViewModel: HistoryViewModel by viewModels()

    override fun initLanguage() {
        super.initLanguage()
        // Each label keeps its layout text when getShowText returns null for its key.
        var title = getShowText("health_history_title", binding.tvHistoryTitle.context)
        if (title != null) {
            binding.tvHistoryTitle.text = title
        }
        title = getShowText("health_history_edit", binding.tvEditConfirm.context)
        if (title != null) {
            binding.tvEditConfirm.text = title
        }
        title = getShowText("common_cancel", binding.btHistoryCancel.context)
        if (title != null) {
            binding.btHistoryCancel.text = title
        }
        title = getShowText("health_history_delete", binding.btHistoryDelete.context)
        if (title != null) {
            binding.btHistoryDelete.text = title
        }
        title = getShowText("health_history_all", binding.btHistoryAll.context)
        if (title != null) {
            binding.btHistoryAll.text = title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("HomePage","HealthManagePage","HistoryPage"))
        init()
    }

    fun init() {
        info(TAG, "init: $memberId")
        initUser()
        // This observer uses historyAdapter, which is only created later in init; LiveData
        // delivers values once the activity is started, which is after onCreate returns.
        historyViewModel.getLocalHealthHistory(memberId).observe(this) {
            // The adapter list is cleared and refilled on every emission, so the local stream
            // alone decides what is shown. For example, 5 rows with 2 flagged isNeedShowOffline
            // display as 3.
            historyAdapter.data.clear()
            Log.i(TAG, "init: ${it.size}")
            // With no rows, the empty layout replaces the list and the edit button is hidden,
            // since there would be nothing to edit.
            if (it.isEmpty()) {
                historyAdapter.setList(null)
                historyAdapter.setEmptyView(R.layout.item_history_empty)
                val text = getShowText("health_trend_empty_data")
                if (text != null) {
                    historyAdapter.emptyLayout?.findViewById<TextView>(R.id.tvNoData)?.text = text
                }
                binding.tvEditConfirm.visibility = View.INVISIBLE
            } else {
                historyAdapter.data.addAll(it.filter { !it.isNeedShowOffline }.toMutableList())
                // The edit button stays hidden while edit mode is on, because showEditMode hides
                // it there.
                if (!isEditMode) {
                    binding.tvEditConfirm.visibility = View.VISIBLE
                }
            }
            historyAdapter.notifyDataSetChanged()
        }
        historyViewModel.getHealthData().observe(this) {
            isFinishData = true
            disMissProgressDialog()
            binding.SwipeRefreshLayout.isRefreshing = false
            // Code 20055 also ends loading more. Any other non-zero code only stops the spinners
            // and leaves the list as it is.
            when (it.code) {
                0 -> {
                    val healthList = it.content?.pages
                    if (!healthList.isNullOrEmpty()) {
                        // The page only advances when the server returns a non-empty page. An
                        // empty page ends loading more until the next refresh starts at page 1.
                        currentPage++
                        DbHelper.instance.healthHistoryDao?.insertAll(healthList)
                        historyAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        historyAdapter.loadMoreModule.loadMoreEnd()
                    }
                }

                20055 -> {
                    historyAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }
        // A refresh requests page 1 again without clearing local rows, so the refreshed page is
        // merged in through insertAll.
        binding.SwipeRefreshLayout.setOnRefreshListener {
            Log.i(TAG, "init: setOnRefreshListener")
            currentPage = 1
            queryHistoryData()
        }
        initAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewHistory.layoutManager = linearLayoutManager
        // Each debounced button keeps its own last-click time, captured by its listener.
        var deleteLastClick = 0L
        binding.btHistoryDelete.setOnClickListener {
            // Ignore clicks that come within 400 ms of the previous one
            val gap = System.currentTimeMillis() - deleteLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, which happens if the clock moved back, is treated as 400 so the
            // click passes. Example: last click at 1000 ms, tap at 1250 gives a gap of 250 and is
            // ignored; a tap at 1500 gives 500 and passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            deleteLastClick = System.currentTimeMillis()
            // Only buttons whose tag contains "T6" report the tag as an event.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            showDeleteDialog()
        }
        var allLastClick = 0L
        binding.btHistoryAll.setOnClickListener {
            val gap = System.currentTimeMillis() - allLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            allLastClick = System.currentTimeMillis()
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            isSelectedAll = !isSelectedAll
            updateSelectedAll()
        }
        binding.ivCancel.setOnClickListener {
            finish()
        }
        // Errors arrive on the shared bus under "ERROR". The list is swapped for an empty or
        // network-error view only when no rows are shown; existing rows stay visible.
        LiveDataBus.get().with("ERROR", ActionData::class.java).observe(this) {
            Log.i(TAG, "onChanged: error ${it.action}")
            disMissProgressDialog()
            showTopToast(it.action)
            binding.SwipeRefreshLayout.isRefreshing = false
            if (historyAdapter.data.size == 0) {
                historyAdapter.setList(null)
                // The network-error view is chosen by matching the message text against the
                // net_error_tips string.
                if (it.action == getString(R.string.net_error_tips)) {
                    historyAdapter.setEmptyView(CommonR.layout.item_network_error)
                } else {
                    historyAdapter.setEmptyView(R.layout.item_history_empty)
                }
                binding.tvEditConfirm.visibility = View.INVISIBLE
            }
            historyAdapter.notifyDataSetChanged()
        }
        binding.SwipeRefreshLayout.setColorSchemeResources(CommonR.color.mainBgColor)
        // The spinner is set before the first request, so the load-more listener, which checks
        // isRefreshing, won't request a page at the same time.
        binding.SwipeRefreshLayout.isRefreshing = true
        queryHistoryData()
    }

    fun initAdapter() {
        // The adapter starts with an empty mutable list that the local-history observer fills.
        val mData: MutableList<HealthMeasureBean> = arrayListOf()
        historyAdapter = HistoryDataAdapter()
        historyAdapter.setNewInstance(mData)
        historyAdapter.addChildClickViewIds(R.id.ivCheckHistoryItem)
        historyAdapter.addChildClickViewIds(R.id.rlHistoryItem)
        // Clicks on both the checkbox and the row body arrive here with the adapter position.
        // Outside edit mode, the item is serialized to JSON and passed to ReportActivity under
        // KEY_HEALTH_DATA.
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isEditMode) {
                historyAdapter.changeSelected(position)
                val text = getFormatLanguage(
                    binding.tvHistoryTitle.context,
                    "health_history_select_count",
                    historyAdapter.selectedPositionList.size.toString()
                )
                if (text != null) {
                    binding.tvHistoryTitle.text = text
                }
                changeDeleteState()
            } else {
                pushEvent(this, getHealthManageControlTag("HistoryItemClick"))
                val healthData = Gson().toJson(historyAdapter.data[position])
                val intent = Intent(this@HistoryActivity, ReportActivity::class.java)
                intent.putExtra("KEY_HEALTH_DATA", healthData)
                startActivity(intent)
            }
        }
        binding.recyclerViewHistory.adapter = historyAdapter
        // Edit mode can only be toggled while the list has rows.
        binding.tvEditConfirm.setOnClickListener {
            val data = historyAdapter.data
            if (!data.isNullOrEmpty()) {
                isEditMode = !isEditMode
                pushEvent(this, getHealthManageControlTag("EditHistoryClick"))
                showEditMode()
            }
        }
        var cancelLastClick = 0L
        binding.btHistoryCancel.setOnClickListener {
            val gap = System.currentTimeMillis() - cancelLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            cancelLastClick = System.currentTimeMillis()
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            // Cancel always leaves edit mode, whatever state it was in.
            isEditMode = false
            pushEvent(this, getHealthManageControlTag("CancelDeleteHistoryClick"))
            showEditMode()
        }
        historyAdapter.loadMoreModule.isEnableLoadMore = true
        // With this off, load more is not started when the first page does not fill the screen.
        historyAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        historyAdapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            Log.i(TAG, "initAdapter: loadMoreModule")
            // Load more is skipped during a pull-to-refresh, so requests for two different pages
            // don't overlap.
            if (!binding.SwipeRefreshLayout.isRefreshing) {
                queryHistoryData()
            }
        }
    }

    fun initUser() {
        // Without a stored login bean, userTokenBean stays null and queryHistoryData sends
        // nothing.
        userTokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",
            UserTokenBean::class.java)
        val user = DbHelper.instance.currentUser
        if (user != null) {
            memberId = user.userId
        }
    }

    fun queryHistoryData() {
        // Requests page currentPage with 20 records per page. The stored bean must carry a token
        // and a userId, or the !! throws.
        userTokenBean?.let {
            historyViewModel.queryHealthHistory(QueryHealthBean(currentPage,
                memberId, 20, it.token!!, it.userId!!))
        }
    }

    fun updateSelectedAll() {
        // The title count is read after the adapter applies the change, so it shows the new number
        // of selected items.
        historyAdapter.selectedAll(isSelectedAll)
        if (isSelectedAll) {
            pushEvent(this@HistoryActivity, getHealthManageControlTag("SelectAllHistoryClick"))
            binding.btHistoryAll.text = getShowText("health_history_cancel_all")
                    ?: getString(R.string.cancelSelect)
            val text = getFormatLanguage(binding.tvHistoryTitle.context, "health_history_select_count", historyAdapter.selectedPositionList.size.toString())
            if (text != null) {
                binding.tvHistoryTitle.text = text
            }
        } else {
            pushEvent(this@HistoryActivity, getHealthManageControlTag("CancelSelectAllHistoryClick"))
            binding.btHistoryAll.text = getShowText("health_history_all")
                    ?: getString(R.string.selectAll)
            // Deselecting all restores the default title and the select-all label, using string
            // resources when no translation exists.
            binding.tvHistoryTitle.text = getShowText("health_history_title")
                    ?: getString(R.string.historyTitle)
        }
        changeDeleteState()
    }

    fun changeDeleteState() {
        // The delete button is enabled only while at least one position is selected.
        binding.btHistoryDelete.isEnabled =
            !(historyAdapter.selectedPositionList.isNullOrEmpty())
    }

    /**
     * The selected beans and their ids are captured before the request, so the success handler
     * removes exactly the rows that were sent. Every selected bean must have a healthId.
     */
    fun deleteData() {
        val deleteCacheList = arrayListOf<HealthMeasureBean>()
        val deleteList = arrayListOf<Int>()
        for (item in historyAdapter.selectedPositionList) {
            val healthBean = historyAdapter.data[item]
            deleteCacheList.add(healthBean)
            deleteList.add(healthBean.healthId!!)
        }
        // The token is read from MMKV again here instead of from the userTokenBean field.
        val userTokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",
            UserTokenBean::class.java)
        val token = userTokenBean?.token!!
        val userId = userTokenBean?.userId!!
        val deleteHistoryData = DeleteHistoryData(deleteList, token, userId)
        showProgressDialog("")
        // Each deletion observes its own returned status. On any non-zero code, only the progress
        // dialog is dismissed and the selection is kept.
        val mDeleteStatus = historyViewModel.deleteHealthHistory(
            deleteHistoryData)
        mDeleteStatus.observe(this) { deleteBack ->
            disMissProgressDialog()
            Log.i(TAG, "deleteData: ")
            when (deleteBack.code) {
                0 -> {
                    // Rows are removed from the DAO and from the adapter by equality with the
                    // captured beans. The selection is then cleared so that old positions can't
                    // point at shifted rows.
                    DbHelper.instance.healthHistoryDao!!.deleteAll(deleteCacheList)
                    historyAdapter.selectedPositionList.clear()
                    historyAdapter.data.removeAll(deleteCacheList)
                    if (historyAdapter.data.size == 0) {
                        historyAdapter.setList(null)
                        historyAdapter.setEmptyView(R.layout.item_history_empty)
                    }
                    isEditMode = false
                    binding.tvEditConfirm.visibility = View.INVISIBLE
                    showEditMode()
                    historyAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun showEditMode() {
        historyAdapter.changeEditMode(isEditMode)
        // These casts require a LinearLayoutManager and a RelativeLayout parent for the list.
        val layoutManager = binding.recyclerViewHistory.layoutManager as LinearLayoutManager
        val layoutParams =
            binding.recyclerViewHistory.layoutParams as RelativeLayout.LayoutParams
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        if (isEditMode) {
            binding.llHistoryEdit.visibility = View.VISIBLE
            binding.btHistoryAll.visibility = View.VISIBLE
            // A 40 dp bottom margin leaves room for the edit bar, and scrolling one past the last
            // visible item brings the list's end above it.
            layoutParams.bottomMargin = ScreenUtils.dip2px(this@HistoryActivity, 40f)
            binding.recyclerViewHistory.smoothScrollToPosition(lastVisiblePosition + 1)
            binding.tvEditConfirm.visibility = View.INVISIBLE
        } else {
            binding.llHistoryEdit.visibility = View.GONE
            binding.btHistoryAll.visibility = View.GONE
            binding.tvEditConfirm.visibility = View.VISIBLE
            // Leaving edit mode calls updateSelectedAll with false, which updates the adapter,
            // restores the title and select-all label, and disables delete.
            isSelectedAll = false
            updateSelectedAll()
            layoutParams.bottomMargin = 0
        }
    }

    fun showDeleteDialog() {
        // Only the confirm action runs the callback that logs the event and starts deleteData; the
        // dialog text falls back to deleteData_tips.
        showMsgDialog(this@HistoryActivity,
            getShowText("health_history_delete_warning") ?: getString(R.string.deleteData_tips),
            getCancelText(this),
            getConfirmText(this)) {
            pushEvent(this, getHealthManageControlTag("DeleteHistoryClick"))
            deleteData()
        }
    }

    companion object
}
