/*
 * Shows health measurements that have not yet been assigned to a member, merging records kept in
 * the local database with records returned by a server claim query, and lets the user select rows
 * to delete or assign. queryData asks the view model for claimed records, and the
 * memberListObservable observer rebuilds the adapter list with local rows first (healthId -1) and
 * server rows after. Selection is kept in the adapter's selectedPositionList as indices into
 * adapter.data. Delete and assign both split the selection by healthId: -1 rows are handled
 * through the database or addHealthHistory, and the rest are sent to the server by id. After a
 * successful assign or add, the list is queried again and the chosen member's first page of
 * history is stored locally.
 */
package com.jalralor.JalralorSmart.offline

import com.jalralor.JalralorSmart.history.HistoryItemDecoration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.callback.OfflineDataMemberSelectedListener
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.AssignDataBean
import com.jalralor.JalralorSmart.entiy.ClaimResultBean
import com.jalralor.JalralorSmart.entiy.DeleteHistoryData
import com.jalralor.JalralorSmart.entiy.HealthHistoryBean
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.OffLineShowData
import com.jalralor.JalralorSmart.entiy.QueryHealthBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.service.HistoryDialogShowService
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.ActivityOffLineDataBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Registers the screen under this path so ARouter can open it by path.
 */
@Route(path = "/module_healthdata/OffLineDataActivity")
class OffLineDataActivity :
    BaseActivity<ActivityOffLineDataBinding>(ActivityOffLineDataBinding::inflate) {

    /**
     * viewModels() scopes the view model to this activity, and its LiveData streams drive every
     * list refresh here.
     */
    val offlineDataViewModel: OfflineDataViewModel by viewModels()
    private lateinit var offLineDataAdapter: OffLineDataAdapter
    val TAG = "OffLineDataActivity"
    /**
     * Changed only by the select-all button; it decides whether adapter.selectedAll selects or
     * clears, and which label the button shows.
     */
    private var isSelectedAll = false
    /**
     * Member picked in the distribution dialog, kept so the success observers can refresh that
     * member's history after the server answers.
     */
    private var assignMemberId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(
            getPageViewName(
                "HomePage",
                "HealthManagePage",
                "OfflineDataPage"
            )
        )
        init()
    }

    /**
     * Each label is replaced only when getShowText returns a value, so a missing key leaves the
     * layout's own text.
     */
    override fun initLanguage() {
        super.initLanguage()
        binding.tvHistoryTitle.apply {
            getShowText("health_data_offline_data", context)?.let {
                text = it
            }
        }
        binding.btOffLineDelete.apply {
            getShowText("health_history_delete", context)?.let {
                text = it
            }
        }
        binding.btOffLineDistribution.apply {
            getShowText("health_history_assignment", context)?.let {
                text = it
            }
        }

    }

    fun init() {
        // Falls back to a built-in label when no localized text exists.
        binding.tvEditConfirm.text = getShowText("health_history_all") ?: "全选"
        initListener()
        offlineDataViewModel.memberListObservable.observe(this, { addData ->
            disMissProgressDialog()
            // Only code 0 is handled; any other code just dismisses the progress dialog and leaves
            // the list as it was.
            when (addData.code) {
                0 -> {
                    val content: ClaimResultBean? = addData.content
                    // Local records get healthId -1 and keep their HealthMeasureBean so assignment
                    // can upload them later; with 2 local and 3 claimed records the list holds 5
                    // rows, the 2 local ones first.
                    val localHistoryList = offlineDataViewModel.getLocalHealthHistory()
                    val offLineShowDataList = mutableListOf<OffLineShowData>()
                    localHistoryList.forEach {
                        offLineShowDataList.add(
                            OffLineShowData(
                                it.weight,
                                -1,
                                it.generateTime,
                                it.generateTimeUtc,
                                it
                            )
                        )
                    }
                    // A null content leaves the list unchanged. A non-null content with no
                    // claimed records shows the local records alone.
                    if (content != null) {
                        if (content.claimHealthList.isNullOrEmpty()) {
                            offLineDataAdapter.setList(offLineShowDataList)
                            updateData()
                        } else {
                            // Server rows carry their real healthId and no bean, so they can only
                            // be assigned or deleted by id.
                            content.claimHealthList?.forEach {
                                offLineShowDataList.add(
                                    OffLineShowData(
                                        it.weight,
                                        it.healthId,
                                        it.generateTime,
                                        it.generateTimeUtc,
                                        null
                                    )
                                )
                            }
                            offLineDataAdapter.setList(offLineShowDataList)
                            updateData()
                        }
                    }
                }

            }
        })
        // Posting the query defers it to a later turn of the main loop, after the adapter below
        // has been created and attached.
        binding.ivCancel.postDelayed({
            queryData()
        }, 0)
        val manager = LinearLayoutManager(this)
        offLineDataAdapter = OffLineDataAdapter().apply {
            setNewInstance(mutableListOf())
            // A click toggles the row's index in selectedPositionList, then the buttons and
            // select-all label are updated.
            setOnItemClickListener { adapter, view, position ->
                if (offLineDataAdapter.selectedPositionList.contains(position)) {
                    offLineDataAdapter.selectedPositionList.remove(position)
                } else {
                    offLineDataAdapter.selectedPositionList.add(position)
                }

                updateSelectedStatus()
                // The whole list is redrawn so each row's selection mark matches
                // selectedPositionList.
                offLineDataAdapter.notifyDataSetChanged()
            }
        }
        binding.recyclerViewOffLine.layoutManager = manager
        binding.recyclerViewOffLine.adapter = offLineDataAdapter
        // Groups rows under a sticky header named after the part of generateTime before the first
        // space; a time with no space gives the whole string, and a null time or an out-of-range
        // position gives an empty name.
        val itemDecoration = object : HistoryItemDecoration() {
            override fun getStickyHeaderName(position: Int): String {
                if (position < 0 || position >= offLineDataAdapter.data.size) {
                    return ""
                }
                return offLineDataAdapter.data[position].generateTime?.split(" ")?.get(0) ?: ""
            }

            override fun isEmpty(): Boolean {
                // Tells the decoration whether there are rows to draw headers for.
                return offLineDataAdapter.data.isNullOrEmpty()

            }
        }
        binding.recyclerViewOffLine.addItemDecoration(itemDecoration)
        // Clicks within 400 ms of the last accepted one are ignored
        var distributionLastClick = 0L
        binding.btOffLineDistribution.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - distributionLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as when the clock moves back, counts as 400 so the click is
            // accepted; with the last click at 1000 ms, a click at 1300 ms (gap 300) is ignored
            // and one at 1500 ms (gap 500) passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            distributionLastClick = System.currentTimeMillis()
            // Only a tag containing "T6" sends a tracking event, with the full tag as its name.
            if (view.tag?.toString()?.contains("T6") == true) {
                pushEvent(view.context, view.tag.toString())
            }
            showDistributionDialog()
        }
        // Separate timestamp, so the delete and assign buttons are debounced independently.
        var deleteLastClick = 0L
        binding.btOffLineDelete.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - deleteLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            deleteLastClick = System.currentTimeMillis()
            if (view.tag?.toString()?.contains("T6") == true) {
                pushEvent(view.context, view.tag.toString())
            }
            showDeleteOffLineData()
        }
        binding.ivCancel.setOnClickListener {
            finish()
        }
        // Select-all flips the flag and the adapter's selection together, then refreshes the
        // buttons and label.
        binding.tvEditConfirm.setOnClickListener {
            isSelectedAll = !isSelectedAll
            offLineDataAdapter.selectedAll(isSelectedAll)
            updateSelectedStatus()
        }
        // On an ERROR bus event the network-error layout replaces the list only when no rows are
        // loaded; rows already shown stay visible.
        LiveDataBus.get().with("ERROR", ActionData::class.java)
            .observe(this) {
                Log.i(TAG, "onChanged: error ${it.action}")
                disMissProgressDialog()
                if (offLineDataAdapter.data.size == 0) {
                    offLineDataAdapter.setList(null)
                    offLineDataAdapter.setEmptyView(com.jalralor.common.R.layout.item_network_error)
                    binding.tvEditConfirm.visibility = View.INVISIBLE
                }
                offLineDataAdapter.notifyDataSetChanged()
            }
        // The list starts cleared with the empty layout until the posted query's result arrives.
        setEmptyView()
    }

    fun initListener() {
        offlineDataViewModel.assignObservable.observe(this, Observer {
            Log.i(TAG, "assignData: ")
            disMissProgressDialog()
            // On success the selection is cleared, the buttons disabled, the offline list queried
            // again and the assigned member's history fetched.
            when (it.code) {
                0 -> {
                    offLineDataAdapter.clearSelected()
                    updateSelectedStatus()
                    queryData()
                    updateHistoryData(assignMemberId)
                }
                else -> {
                    showTopToast(getString(R.string.assignData_failed))
                }
            }

        })
        offlineDataViewModel.addHistoryLiveData.observe(this, { addData ->
            disMissProgressDialog()
            when (addData.code) {
                0 -> {
                    val healthMeasureBean: HealthMeasureBean? = addData.content
                    // The record returned by the server is saved to the local history table before
                    // the same refresh as a successful assignment.
                    healthMeasureBean?.let {
                        DbHelper.instance.healthHistoryDao?.insert(healthMeasureBean)
                    }
                    offLineDataAdapter.clearSelected()
                    updateSelectedStatus()
                    queryData()
                    updateHistoryData(assignMemberId)
                }
            }
        })

    }

    fun setEmptyView() {
        // Passing null clears the rows so the empty layout, with localized text when found, is
        // shown.
        offLineDataAdapter.setList(null)
        offLineDataAdapter.setEmptyView(R.layout.item_offline_empty)
        offLineDataAdapter.emptyLayout?.findViewById<TextView>(R.id.tvEmpty)?.also {
            getShowText("health_trend_empty_data", it.context)?.let { text ->
                it.text = text
            }
        }
    }

    fun showDeleteOffLineData() {

        // delete runs only from the dialog's confirm callback; cancelling leaves the selection as
        // it is.
        showMsgDialog(
            this,
            getShowText("health_history_delete_warning") ?: getString(R.string.deleteData_tips),
            getCancelText(this),
            getConfirmText(this)
        ) {
            delete()
        }
    }

    fun updateSelectedStatus() {
        // Delete and assign are enabled only while at least one row is selected.
        if (offLineDataAdapter.selectedPositionList.size == 0) {
            binding.btOffLineDelete.isEnabled = false
            binding.btOffLineDistribution.isEnabled = false
        } else {
            binding.btOffLineDelete.isEnabled = true
            binding.btOffLineDistribution.isEnabled = true
        }
        updateSelectAllText()
    }

    fun updateSelectAllText() {
        binding.tvEditConfirm.text =
            if (isSelectedAll) getShowText("health_history_cancel_all") ?: "取消全选"
            else getShowText("health_history_all") ?: "全选"
    }

    fun queryData() {
        // The progress dialog shown here is dismissed by the result observers or by the ERROR
        // event.
        showProgressDialog(true, "")
        setProgressDialogDismissOnBackPressed()
        // Needs a stored login bean; if none is saved, the !! below throws.
        val userTokenBean =
            MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        userTokenBean?.userId = userTokenBean?.userId!!
        userTokenBean?.token = userTokenBean?.token
        offlineDataViewModel.queryClaim(userTokenBean!!)
    }

    /**
     * Removes selected rows at once: local rows are deleted from the database by generateTime,
     * server rows are collected by id for one delete request.
     */
    fun delete() {
        val deleteIdList = mutableListOf<Int>()
        val deleteItemList = mutableListOf<OffLineShowData>()
        offLineDataAdapter.selectedPositionList.forEach {
            val deleteItem = offLineDataAdapter.data[it]
            deleteItemList.add(deleteItem)
            // A row with a null healthId throws here; local rows always have -1 and server rows a
            // real id.
            if (deleteItem.healthId!! == -1) {
                DbHelper.instance.healthHistoryDao?.deleteLocalData(deleteItem.generateTime ?: "")
            } else {
                deleteIdList.add(deleteItem.healthId!!)
            }
        }
        offLineDataAdapter.selectedPositionList.clear()
        // Rows are taken out of adapter.data and the selection cleared before the request is sent,
        // so the list updates without waiting for the server.
        offLineDataAdapter.data.removeAll(deleteItemList)
        updateSelectedStatus()
        val userTokenBean =
            MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // The request is sent even when only local rows were selected, with an empty id list.
        val data = DeleteHistoryData(
            deleteIdList,
            userTokenBean?.token!!,
            userTokenBean?.userId!!
        )
        offlineDataViewModel.deleteData(data)
        // Redraws the list, or switches to the empty view when every row was deleted.
        updateData()
    }

    /**
     * Splits the selection: server ids go to one assignClaim request and local beans are uploaded
     * through updateLocalData; a mixed selection starts both.
     */
    fun assignData(assignMemberId: Int) {
        this.assignMemberId = assignMemberId
        val assignList = mutableListOf<Int>()
        val addIdList = arrayListOf<HealthMeasureBean>()
        offLineDataAdapter.selectedPositionList.forEach {
            val assignItem = offLineDataAdapter.data[it]
            if (assignItem.healthId == -1) {
                addIdList.add(assignItem.healthMeasureBean!!)
            } else {
                assignItem.healthId?.let { it1 -> assignList.add(it1) }
            }
        }
        val userTokenBean =
            MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // With nothing selected it returns before showing the progress dialog, so no dialog is
        // left open.
        if (assignList.isEmpty() && addIdList.isEmpty()) {
            return
        }
        showProgressDialog("")
        if (assignList.isNotEmpty()) {
            val data = AssignDataBean(
                assignList,
                assignMemberId,
                userTokenBean?.token!!,
                userTokenBean?.userId!!
            )
            offlineDataViewModel.assignClaim(data)
        }
        if (addIdList.isNotEmpty()) {
            updateLocalData(addIdList)
        }

    }

    /**
     * Fetches page 1 with 20 entries of the member's history and inserts the returned pages into
     * the local database; an empty or failed result stores nothing.
     */
    private fun updateHistoryData(memberId: Int) {
        val userTokenBean =
            MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val userId = userTokenBean?.userId
        val token = userTokenBean?.token
        //获取远程数据
        GlobalScope.launch(Dispatchers.Main) {
            val data = QueryHealthBean(1, memberId, 20, token!!, userId!!)
            val netData = BaseRepository().executeHttp {
                RetrofitUtils.api.queryHealthData(data)
            }
            if (netData != null && netData.code == 0) {
                val content: HealthHistoryBean? = netData.content
                val pages = content?.pages
                Log.i(TAG, "init: ${pages} ${netData}")
                if (pages.isNullOrEmpty()) {
                    return@launch
                }
                DbHelper.instance.healthHistoryDao?.insertAll(pages)
            }
        }
    }

    /**
     * Switches between the empty view with the select-all button and bottom bar hidden, and the
     * list with both shown.
     */
    fun updateData() {
        if (offLineDataAdapter.data.size == 0) {
            setEmptyView()
            binding.tvEditConfirm.visibility = View.INVISIBLE
            binding.llOffLine.visibility = View.GONE
        } else {
            offLineDataAdapter.notifyDataSetChanged()
            binding.tvEditConfirm.visibility = View.VISIBLE
            binding.llOffLine.visibility = View.VISIBLE
        }
    }

    fun showDistributionDialog() {
        // If no HistoryDialogShowService is provided, the calls below are skipped and no dialog
        // appears.
        val service =
            CommonRouteServiceManager.provide(HistoryDialogShowService::class.java) as HistoryDialogShowService?

        service?.init(this)
        service?.showMemberSelectedDialog(object : OfflineDataMemberSelectedListener {
            // The picked user's id becomes the assignment target for the current selection.
            override fun onItemSelected(user: User) {
                assignData(user.userId)
            }
        })
    }

    /**
     * Marks each local bean as local, attaches the stored token and the member chosen in
     * assignData, clears its reassign flag and sends each one as its own addHealthHistory request.
     */
    fun updateLocalData(addIdList: ArrayList<HealthMeasureBean>) {
        val userTokenBean =
            MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val userId = userTokenBean?.userId
        val token = userTokenBean?.token
        addIdList.forEach {
            it.isLocal = true
            it.token = token
            it.isNeedReassign = false
            it.memberId = assignMemberId
            offlineDataViewModel.addHealthHistory(it)
        }

    }
}
