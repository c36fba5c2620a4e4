/*
 * Shows a bottom popup listing desk modes for one bound device and sends the chosen mode to that
 * device over BLE. The caller sets currentDevice, and optionally modeList and a listener, before
 * the popup is created. onCreate binds the views, builds the adapter and starts observing the
 * device's database row, whose customDeskModeJson rebuilds the list and selection on each change.
 * Tapping an item writes the mode, reports all modes to the listener with the chosen one marked,
 * and closes the popup.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.desk.DeskModeListActivity
import com.jalralor.JalralorSmart.deviceManager.desk.HomeDeskModeAdapter
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeskMode
import com.jalralor.JalralorSmart.entiy.DeskModeItemEntity
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getModeList
import com.jalralor.JalralorSmart.utils.getSelectedPosition
import com.jalralor.JalralorSmart.utils.setMode
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.getDeviceModelTagByMac
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.desk.R
import com.jalralor.desk.databinding.DialogDmDeskModeBinding

class DmDeskModeDialog(context: Context) : BottomPopupView(context) {
    private val TAG = "DmAirDialog"

    /**
     * Must be non-null when onCreate runs, because the page name is built from its macAddress with
     * a non-null assertion; the observer in listenData replaces it with each fresh database copy.
     */
    var currentDevice: BindDeviceResultBean? = null
    lateinit var binding: DialogDmDeskModeBinding
    /**
     * Built in onCreate and reused in onDismiss, so page start and page end are logged under the
     * same name.
     */
    var diyPageName:String=""
    private var onclickListener: onClickListener? = null

    fun setOnclickListener(onclickListener: onClickListener?) {
        this.onclickListener = onclickListener
    }

    var modeList: ArrayList<DeskModeItemEntity>? = null

    lateinit var deskModeAdapter: HomeDeskModeAdapter


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_dm_desk_mode
    }

    /**
     * Does nothing when currentDevice is null. It calls setDeskModeData, which needs binding and
     * deskModeAdapter, so it must run after onCreate has initialised both.
     */
    fun listenData() {
        currentDevice?.let {
            DbHelper.getInstance().bindEquipmentInfoDao?.getDeviceLive(it.equipmentId)
                ?.observe(this) { device ->
                    currentDevice = device
                    device?.customDeskModeJson?.let {
                        setDeskModeData(it)
                    }
                    info(TAG, "initAdapter: ${device?.isCurrentDevice}")
                }
        }

    }

    /**
     * Replaces the rows, highlights the position getSelectedPosition picks from them, redraws
     * every row and scrolls that row into view.
     */
    fun setDeskModeData(customDeskModeJson: JsonElement) {
        val deskModeList = getModeList(customDeskModeJson)
        val selectedPos = getSelectedPosition(deskModeList)
        deskModeAdapter.setList(deskModeList)
        deskModeAdapter.selectedPosition = selectedPos
        deskModeAdapter.notifyDataSetChanged()
        binding.recyclerViewDeskMode.smoothScrollToPosition(selectedPos)
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogDmDeskModeBinding.bind(popupImplView)

        binding.tvAppUpdateTitle.apply {
            getShowText("desk_change_mode",context)?.let {
                text = it
            }
        }

        // ignore clicks that come within 400 ms of the last accepted one
        var lastClick = 0L
        binding.ivDeskModeSet.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving backwards, counts as 400, so the click goes
            // through; a gap of 250 is dropped.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // A tag containing T6 is reported as its own event, in addition to the fixed
            // settings-click event below.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            pushEvent(context, getDeviceControlTagBySpu("C05A02A02", "SettingClick"))
            val intent=Intent(context, DeskModeListActivity::class.java).apply {
                putExtra("KEY_DEVICE", Gson().toJson(currentDevice))
            }
            context.startActivity(intent)
        }
        deskModeAdapter = HomeDeskModeAdapter()
        val layoutManager =
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        binding.recyclerViewDeskMode.layoutManager =
            layoutManager
        binding.recyclerViewDeskMode.adapter = deskModeAdapter
        deskModeAdapter.isLock = true
        // Only taps on the ivDeskItem view inside a row reach the child-click listener below.
        deskModeAdapter.addChildClickViewIds(R.id.ivDeskItem)
        deskModeAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                deskModeAdapter.selectedPosition = position
                deskModeAdapter.notifyDataSetChanged()
                val deskMode = deskModeAdapter.data[position].deskMode //选择的模型
                val selectList = ArrayList<DeskMode>() //所有的模型列表
                // Every item's mode is cleared first, so that only the chosen one ends up marked.
                // A row whose deskMode is null throws here.
                deskModeAdapter.data?.forEach{
                    it.deskMode!!.isSelected=false
                    selectList.add(it.deskMode!!)
                }
                deskMode?.let { _deskMode ->
                    setModeData(_deskMode)
                }
                // The chosen mode is marked and reported only when a listener is set; the BLE
                // write above happens either way.
                onclickListener?.let { _ ->
                    deskMode?.let {
                        it.isSelected = true
                        onclickListener?.onModeSelected(selectList,it)
                    }
                }
                dismiss()
            }
        })
        listenData()
        modeList?.let {
            deskModeAdapter.setList(it)
        }
        diyPageName=getDeviceControlPageName(currentDevice!!.macAddress,"SwithModePage_"+getDeviceModelTagByMac(currentDevice!!.macAddress))
        AppLogAgent.onPageStart(diyPageName)
    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)
    }
    /**
     * A missing sit or stand value becomes 0, and both values are multiplied by 10, with stand
     * first, so stand 75 and sit 70 give setMode(750, 700). A null currentDevice writes to an
     * empty address.
     */
    fun setModeData(deskMode: DeskMode) {
        val sit = deskMode.sit ?: 0
        val stand = deskMode.stand ?: 0
        BleDeviceOperation.getInstance().writeData(
            setMode(
                stand * 10,
                sit * 10
            ),
            currentDevice?.macAddress ?: ""
        )
    }


    interface onClickListener{
        fun onModeSelected(selectList:ArrayList<DeskMode>,deskMode:DeskMode)
    }

}
