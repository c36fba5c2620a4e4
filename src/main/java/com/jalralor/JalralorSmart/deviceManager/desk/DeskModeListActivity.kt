/*
 * Shows and edits the list of desk height modes for one bound device, and sends every change to a
 * view model as a full list. The device arrives as JSON in the launching intent. A live database
 * record then feeds the adapter through setDeskModeData and sends the selected mode's heights to
 * the desk. Edits to sit, stand or custom height, to a name, and adds and deletes all change the
 * DeskMode objects in the adapter, rebuild the list with getDeskModeList and send it through
 * updateDeskMode. The updateUser observer dismisses the progress dialog and shows the delete
 * notice.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.lxj.xpopupext.popup.DeskEnHeightPopup
import com.lxj.xpopupext.popup.DeskHeightPickerPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dialog.ModeNameDialog
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeskMode
import com.jalralor.JalralorSmart.entiy.DeskModeBean
import com.jalralor.JalralorSmart.entiy.DeskModeItemEntity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.utils.getShowHeightArray
import com.jalralor.JalralorSmart.utils.getShowHeightString
import com.jalralor.JalralorSmart.utils.getModeList
import com.jalralor.JalralorSmart.utils.getSelectedPosition
import com.jalralor.JalralorSmart.utils.setMode
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setCenterColor
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.desk.R
import com.jalralor.desk.databinding.ActivityDeskModeListBinding
import com.tencent.mmkv.MMKV

class DeskModeListActivity : BaseActivity<ActivityDeskModeListBinding>(ActivityDeskModeListBinding::inflate) {
    lateinit var deskModeAdapter: DeskModeAdapter
    /**
     * Set by addMode and cleared by the next setDeskModeData, so that the first list to arrive
     * after an add scrolls to its last row instead of to the selected one.
     */
    private var isAddMode = false
    /**
     * Holds the mode taken out by deleteMode until a successful update result arrives, so the
     * notice can name it; it is then cleared.
     */
    private var removedDeskMode: DeskMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before init so the page name is in place before any click handler can fire events.
        diyPageName = "DeskControlMainPage_D07_MoreSettingsPage_ModeSetting"
        init()
    }

    val deskModeListViewModel by viewModels<DeskModeListViewModel>()

    override fun initLanguage() {
        super.initLanguage()
        getShowText("desk_mode_setting", binding.tvHistoryTitle.context)?.let { binding.tvHistoryTitle.text = it }
        getShowText("desk_add_mode",binding.btAddMode.context)?.let { binding.btAddMode.text = it }
    }

    /**
     * Parsed from the intent in init; stays null if the intent has no "KEY_DEVICE" extra, and then
     * no adapter data is loaded.
     */
    var currentDevice: BindDeviceResultBean? = null
        private set
    /**
     * Fallback names for new modes, chosen by index in addMode; init replaces them with localized
     * text where it exists.
     */
    private var defalutModeName = arrayOf(
        "模式一",
        "模式二",
        "模式三",
        "模式四"
    )

    val TAG = "DeskModeListActivity"
    fun init() {
        // Each localized name falls back to the built-in text when getShowText gives null.
        defalutModeName = arrayOf(
            getShowText("desk_mode1") ?: "模式一",
            getShowText("desk_mode2") ?: "模式二",
            getShowText("desk_mode3") ?: "模式三",
            getShowText("desk_mode4") ?: "模式四"
        )
        val metaJson = intent.getStringExtra("KEY_DEVICE")
        metaJson?.let {
            currentDevice = Gson().fromJson(it, BindDeviceResultBean::class.java)
            currentDevice?.let { device -> toCheckDeviceBindState(device.macAddress) }
        }
        binding.ivCancel.let {
            var lastClick = 0L
            it.setOnClickListener { view ->
                // ignore clicks that follow the previous one within 400 ms
                val gap = System.currentTimeMillis() - lastClick
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                // A negative gap, as when the clock moves back, counts as 400, so the click is
                // allowed.
                if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
                lastClick = System.currentTimeMillis()
                val tag = view.tag
                // Only tags that contain "T6" are pushed as events; the click is still handled
                // when there is no tag.
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(view.context, view.tag.toString())
                }
                finish()
            }
        }
        binding.btAddMode.let {
            var lastClick = 0L
            it.setOnClickListener { view ->
                // ignore clicks that follow the previous one within 400 ms
                val gap = System.currentTimeMillis() - lastClick
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                // Same 400 ms debounce as the close button, so a fast double tap cannot add two
                // modes.
                if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
                lastClick = System.currentTimeMillis()
                val tag = view.tag
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(view.context, view.tag.toString())
                }
                addMode()
            }
        }
        // initAdapter must run before the adapter is attached below, because it creates
        // deskModeAdapter.
        initAdapter()
        initUserListener()
        LinearLayoutManager(this@DeskModeListActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
            binding.recyclerViewDeskMode.layoutManager = this
        }
        binding.recyclerViewDeskMode.adapter = deskModeAdapter
    }

    /**
     * Called for each database emission. It returns with no change when the JSON gives a null or
     * empty list, so the adapter keeps its old rows and isAddMode stays set.
     */
    fun setDeskModeData(deskModeListStr: JsonElement) {
        val deskModeList = getModeList(deskModeListStr) ?: return
        if (deskModeList.isEmpty()) return
        val position = getSelectedPosition(deskModeList)
        deskModeAdapter.setList(deskModeList)
        deskModeAdapter.notifyDataSetChanged()
        // For example, after an add that leaves three rows, the list scrolls to index 2. Otherwise
        // it scrolls to the index that getSelectedPosition picks.
        val scrolPosition = if (isAddMode) {
            isAddMode = false
            deskModeAdapter.data.size - 1
        } else {
            position
        }
        binding.recyclerViewDeskMode.smoothScrollToPosition(scrolPosition)
    }

    fun selectedAutoMode() {
    }

    /**
     * Handles the result of each updateDeskMode call. The progress dialog is dismissed whatever
     * the code is, and the delete notice is shown only when the code is 0 and a delete is pending.
     */
    fun initUserListener() {
        val userBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",UserTokenBean::class.java)
        val updateModel = deskModeListViewModel.updateUser
        updateModel.observe(this){
            disMissProgressDialog()
            if (it.code==0){
                removedDeskMode?.let { mode ->
                    val isAutoMode = mode.isSelected == true
                    val unbindTips = getShowText("desk_mode_delete") ?: "已删除"
                    val autoMode2UnbindTipsSource = getFormatLanguage(this,"desk_mode_delete_auto", mode.name?.toString() ?: "")
                    var unbindTipsText = "${mode.name?.toString() ?: ""}$unbindTips"
                    if (isAutoMode) {
                        selectedAutoMode()
                        unbindTipsText = autoMode2UnbindTipsSource.toString()
                    }
                    showTopToast(unbindTipsText)
                    removedDeskMode = null
                }
            }
        }
    }
    /**
     * Reads the stored record for the device and sends the heights of each selected mode. Values
     * are multiplied by 10, with stand before sit. For example, stand 110 and sit 72 are sent as
     * setMode(1100, 720).
     */
    fun setCurrentMode2Device(){
        currentDevice?.let { device ->
            DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(device.equipmentId)?.also {
                getModeList(it.customDeskModeJson)?.let { deskModeList ->
                    if (deskModeList.isEmpty()) return
                    for (item in deskModeList) {
                        if (item.deskMode?.isSelected == true) {
                            val bytes = setMode((item.deskMode?.stand?:0)*10, (item.deskMode?.sit?:0)*10)
                            sendDataToDevice(
                                bytes,
                                it.macAddress ?: ""
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the adapter and registers the observer on the device's live record. Each emission
     * that has mode JSON refreshes the rows and then pushes the selected mode to the desk.
     */
    fun initAdapter() {
        deskModeAdapter = DeskModeAdapter()
        currentDevice?.let { device ->
            DbHelper.getInstance().bindEquipmentInfoDao?.getDeviceLive(device.equipmentId)?.let { livedata ->
                livedata.observe(this) {
                    it?.let {
                        it.customDeskModeJson?.let { deskModeListStr ->
                            setDeskModeData(deskModeListStr)
                            setCurrentMode2Device()
                        }
                    }
                }
            }
        }


        // Only views registered here send clicks to onItemChildClick: the three height fields,
        // delete and name edit.
        deskModeAdapter.addChildClickViewIds(R.id.tvAutoMode0)
        deskModeAdapter.addChildClickViewIds(R.id.tvAutoMode1)
        deskModeAdapter.addChildClickViewIds(R.id.tvAutoMode2)
        deskModeAdapter.addChildClickViewIds(R.id.btPushDelete)
        deskModeAdapter.addChildClickViewIds(R.id.ivModeNameEdit)
        deskModeAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val deskSetData = deskModeAdapter.data[position].deskMode
                // A stored unit of 1 opens the feet and inches picker, and any other value opens
                // the centimetre picker; dataType 0, 1 and 2 mean sit, stand and custom.
                val measuerUinit = MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE",0)
                when (view.id) {
                    R.id.tvAutoMode0 -> { //坐高
                        pushEvent(this@DeskModeListActivity,getDeviceControlTag(currentDevice,"EditSittingHeightClick"))
                        if (measuerUinit==1){
                            showEnHeightPicker(deskModeAdapter.data, position, 0)
                        }else{
                            showDeskModeDialog(deskModeAdapter.data, position, 0)
                        }
                    }

                    R.id.tvAutoMode1 -> {
                        pushEvent(this@DeskModeListActivity,getDeviceControlTag(currentDevice,"EditStanceHeightClick"))
                        if (measuerUinit==1){
                            showEnHeightPicker(deskModeAdapter.data, position, 1)
                        }else{
                            showDeskModeDialog(deskModeAdapter.data, position, 1)
                        }
                    }

                    R.id.tvAutoMode2 -> {
                        pushEvent(this@DeskModeListActivity,getDeviceControlTag(currentDevice,"EditCustomHeightClick"))
                        if (measuerUinit==1){
                            showEnHeightPicker(deskModeAdapter.data, position, 2)
                        }else{
                            showDeskModeDialog(deskModeAdapter.data, position, 2)
                        }
                    }
                    R.id.ivModeNameEdit -> {
                        showEditModeNameDialog(deskSetData)
                    }
                    R.id.btPushDelete -> {
                        deleteMode(position)
                    }
                }
            }

        })
    }

    /**
     * Changes the name on the shared DeskMode object, so the adapter row and the list sent by
     * updateDeskMode both carry the new name.
     */
    fun showEditModeNameDialog(deskSetData: DeskMode?) {
        pushEvent(this@DeskModeListActivity,getDeviceControlTag(currentDevice,"EditModeNameClick"))
        showDmDialog(this, ModeNameDialog(this@DeskModeListActivity).apply {
            name = deskSetData?.name
            setOnclickListener(object : ModeNameDialog.onClickListener {
                override fun onConfirmClick(info: String) {
                    pushEvent(this@DeskModeListActivity,getDeviceControlTag(currentDevice,"EditModeNameConfirmClick"))
                    deskSetData?.name = info
                    updateDeskMode(getDeskModeList())
                }

                override fun onCancelClick() {
                    pushEvent(this@DeskModeListActivity,getDeviceControlTag(currentDevice,"EditModeNameCancelClick"))
                }

            })
        })
    }

    /**
     * Gives the index of value, or of defaultValue when value is not present. For example, "130"
     * is not in 67..120, so the index of "105" is returned, which is 38. The result is -1 if
     * neither is present.
     */
    fun getCurrentItem(value: String, defaultValue: String, dataList: ArrayList<String>): Int {
        val currentItem = dataList.indexOf(value)
        return if (-1 == currentItem)
            dataList.indexOf(defaultValue)
        else currentItem
    }

    /**
     * Gives 49 centimetre values, one for each whole inch from 0 to 48. For example, index 31
     * gives 78.74.
     */
    fun getCmList():ArrayList<Float>{
        val list = ArrayList<Float>()
        for (i in 0..48){
            list.add(i * 2.54f)
        }
        return list
    }

    /**
     * Picker for heights in feet and inches. The stored value is in centimetres, and the sit and
     * stand values are given to the popup, which reports invalid pairs through onInValidData.
     */
    fun showEnHeightPicker(deskModeList: MutableList<*>, position: Int, dataType: Int) {
        val deskModeDta = (deskModeList[position] as DeskModeItemEntity).deskMode
        val sitHeight = deskModeDta?.sit
        val standHeight = deskModeDta?.stand
        val diyHeight = deskModeDta?.custom
        val title = when (dataType) {
            0 -> {
                getShowText("desk_set_sitting_height")
            }

            1 -> {
                getShowText("desk_set_standing_height")
            }

            else -> {
                getShowText("desk_set_diy_height")
            }
        }
        val heightVlue = when (dataType) {
            0 -> {
                sitHeight
            }

            1 -> {
                standHeight
            }

            else -> {
                diyHeight
            }
        }
        val deskPop = DeskEnHeightPopup(this@DeskModeListActivity).apply {
            heightMode = dataType
            this@apply.sitHeight = sitHeight!!
            this@apply.standHeight = standHeight!!
        }
        // The feet column offers only 2 and 3, and the inch column offers 0 to 11.
        val foot = ArrayList<String>().apply {
            for (i in 2..3) {
                add(i.toString())
            }
        }

        val inches = ArrayList<String>().apply {
            for (i in 0..11) {
                add(i.toString())
            }
        }

        // heightWeightArray2 sets the first wheel positions; heightWeightArray is kept to check
        // whether the user left the shown value unchanged.
        val heightWeightArray = getShowHeightString(heightVlue!!,this)
        val heightWeightArray2 = getShowHeightArray(heightVlue,this)
        heightWeightArray2.forEach {
            info(TAG, "showEnHeightPicker: "+it)
        }
        info(TAG, "showEnHeightPicker: "+ heightWeightArray2.toString() +" "+ heightVlue)
        val feetHint = getShowText("common_unit_foot")
        val inchesHint = getShowText("common_unit_inch")
        // If the converted value is not in a column, the wheels start at the fallback "2" feet and
        // "7" inches.
        val footIndexTemp =  getCurrentItem(heightWeightArray2[0].toString(), "2", foot)
        val inchesIndexTemp =  getCurrentItem(heightWeightArray2[1].toString(), "7", inches)
        info(TAG, "showEnHeightPicker: $footIndexTemp $inchesIndexTemp")
        deskPop.apply {
            setMeasureUnit(2)
            setPickerData(foot, inches)
                .setLabel(feetHint, inchesHint)
                .setCurrentItem(footIndexTemp, inchesIndexTemp)
                .isCyclic(false)
                .isCenterLabel(true)
                .setTitle(title)
                .setFillCenterDividerType()
                .setLineSpace(3.0f)
        }
        setCenterColor(deskPop)
        deskPop.commonEnHeightListener = (object : DeskEnHeightPopup.CommonEnHeightListener{

            override fun onItemSelected(
                data1: String,
                data2: String
            ) {
                // Converts back with 30.48 cm per foot and 2.54 cm per inch, cut to an Int. For
                // example, 2 ft 7 in is 60.96 + 17.78 = 78.74, which gives 78.
                var selectValue: Int = (data1.toInt()*30.48f + data2.toInt()*2.54f).toInt()
                // If the chosen feet and inches match the ones shown for the stored value, that
                // stored value is kept, so confirming with no change does not shift it through
                // rounding.
                if (data1 == heightWeightArray[0].toString() && data2 == heightWeightArray[1].toString()) {
                    selectValue = heightVlue
                }
                // With feet 2..3 and inches 0..11, this index is 24..47, which lies inside the 49
                // entries of getCmList.
                val i = data1.toInt()*12 + data2.toInt()
                info(TAG, "onItemSelected:aa ${getCmList()[i].toInt()} $data2")
                info(TAG, "onItemSelected: $selectValue")
                when (dataType) {
                    0 -> { //坐姿
                        deskModeDta?.sit = selectValue
                    }
                    1 -> {
                        deskModeDta?.stand = selectValue
                    }
                    else -> {
                        deskModeDta?.custom = selectValue
                    }
                }
                // The DeskMode is changed in place before the list is rebuilt, so the list sent
                // and the adapter rows both show the new height.
                updateDeskMode(getDeskModeList(deskModeList))
                deskModeAdapter.notifyDataSetChanged()
            }

            override fun onInValidData(
                type: Int
            ) {
                // Type 0 means a sit height above the stand height, and any other type means a
                // stand height below the sit height.
                val title = if (type== 0) {
                    getShowText("desk_mode_set_prompt1")?:"设置的坐高不可超过站高"
                } else {
                    getShowText("desk_mode_set_prompt2")?:"设置的站高不可小于坐高"
                }
                showCenterToast(title)
            }

        })

        showDragDialog(deskPop)
    }

    /**
     * Centimetre picker with a fixed range of 67..120 (54 entries). A stored value outside that
     * range opens at 105.
     */
    fun showDeskModeDialog(
        deskModeList: MutableList<*>,
        position: Int,
        dataType: Int
    ) {
        val dataList = ArrayList<String>().apply {
            for (i in 67..120) {
                add(i.toString())
            }
        }
        showDragDialog(
            DeskHeightPickerPopup(this@DeskModeListActivity).apply {
                val deskModeDta = (deskModeList[position] as DeskModeItemEntity).deskMode
                val sitHeight = deskModeDta?.sit
                val standHeight = deskModeDta?.stand
                val diyHeight = deskModeDta?.custom
                // The popup gets both sit and stand so that it can check the chosen value against
                // the other posture.
                this@apply.sitHeight = sitHeight!!
                this@apply.standHeight = standHeight!!
                heightMode = dataType
                val title = when (dataType) {
                    0 -> {
                        getShowText("desk_set_sitting_height")
                    }
                    1 -> {
                        getShowText("desk_set_standing_height")
                    }
                    else -> {
                        getShowText("desk_set_diy_height")
                    }
                }
                val heightVlue = when (dataType) {
                    0 -> {
                        sitHeight
                    }

                    1 -> {
                        standHeight
                    }

                    else -> {
                        diyHeight
                    }
                }
                this@apply.setPickerData(dataList)
                    .setCurrentItem(
                        getCurrentItem(
                            heightVlue.toString(), "105",
                            dataList
                        )
                    ).isCyclic(false).isCenterLabel(true).setLineSpace(3.0f)
                    .setTitle(title)
                    .setFillCenterDividerType()
                    .setLabel("cm")
                textColorCenter =
                    resources.getColor(com.jalralor.common.R.color.mainTextColor)
                dividerColor = 0

                setCommonPickerListener(object : DeskHeightPickerPopup.DeskHeightPickerListener {
                    override fun onItemSelected(
                        position: Int, data: String?
                    ) {

                        when (dataType) {
                            0 -> { //坐姿
                                // The picker text is a whole number from dataList, so toInt
                                // converts it directly to centimetres.
                                deskModeDta?.sit = data!!.toInt()
                            }

                            1 -> {
                                deskModeDta?.stand = data!!.toInt()
                            }

                            else -> {
                                deskModeDta?.custom = data!!.toInt()
                            }
                        }
                        info(TAG,"onItemSelected: "+data?.toInt())
                        updateDeskMode(getDeskModeList(deskModeList))
                        deskModeAdapter.notifyDataSetChanged()
                    }

                    override fun onInValidData(data: String?) {
                        // The popup supplies the message text itself, and it is shown as is.
                        showCenterToast(data!!)
                    }

                })
            })

    }

    /**
     * A new mode copies the heights of the first row and gets isAuto false. It is only sent
     * through updateDeskMode, and it appears in the adapter when the next list reaches
     * setDeskModeData.
     */
    fun addMode() {
        pushEvent(this@DeskModeListActivity,getDeviceControlTag(currentDevice,"AddModeClick"))
        if (deskModeAdapter.data == null||deskModeAdapter.data.isEmpty()) {
            return
        }
        // Five rows is the cap; the hint text speaks of four custom modes beside the first row.
        if (deskModeAdapter.data.size>=5){
            val addModeHint = getShowText("desk_mode_length_limit") ?: "支持添加4个自定义模式，当前已达上限"
            showCenterToast(addModeHint)
            return
        }
        val listModeData = getDeskModeList()
        val listSize = deskModeAdapter.data.size
        // The name is chosen by the current row count. For example, two rows give
        // defalutModeName[1]; the cap above keeps the index at 3 or below.
        val deskModeName = defalutModeName[listSize-1]
        val model0 = deskModeAdapter.data[0].deskMode
        model0?.let {
            listModeData.add(
                DeskMode(
                    custom = it.custom,
                    isAuto = false,
                    name = deskModeName,
                    sit = it.sit, stand = it.stand
                )
            )
            isAddMode = true
            updateDeskMode(listModeData)
        }
        deskModeAdapter.notifyDataSetChanged()
        binding.recyclerViewDeskMode.smoothScrollToPosition(deskModeAdapter.data.size-1)
    }


    fun getDeskModeList(): ArrayList<DeskMode> {
       return  getDeskModeList(deskModeAdapter.data)
    }

    /**
     * Collects the non-null DeskMode objects, which are the same objects held by the adapter. If
     * none is selected, the first adapter row's mode is marked selected, and that mode is in the
     * returned list when the list passed in is the adapter data.
     */
    fun getDeskModeList(uploadList: MutableList<*>): ArrayList<DeskMode> {
        var hasSelected = false
        val listModeData = ArrayList<DeskMode>()
        (uploadList as List<DeskModeItemEntity>).forEach {
            val deskData = it.deskMode
            deskData?.let {
                if (it.isSelected == true) {
                    hasSelected = true
                }
                listModeData.add(it)
            }

        }
        if (!hasSelected && deskModeAdapter.data.isNotEmpty()) {
            val itme =
                deskModeAdapter.data[0]
            val selectedDeskMode = itme.deskMode
            selectedDeskMode?.isSelected = true
        }
        // Stable sort that moves modes with isAuto true to the front and keeps the order of all
        // other modes.
        listModeData.sortByDescending { it.isAuto == true }
        return listModeData
    }

    /**
     * The network check comes first, so no row is removed locally while the change cannot be sent.
     */
    fun deleteMode(position: Int) {
        pushEvent(this@DeskModeListActivity,getDeviceControlTag(currentDevice,"DeleteModeClick"))
        if (!isNetworkConnected()) {
            showTopToast(getShowText("common_net_error_tips") ?: "网络不给力,请检查网络设置")
            return
        }
        val deleteItem = deskModeAdapter.data.removeAt(position)
        deskModeAdapter.notifyDataSetChanged()
        // Kept for the notice that the updateUser observer shows once the update succeeds.
        removedDeskMode = deleteItem.deskMode
        updateDeskMode(getDeskModeList())
    }

    /**
     * Sends the whole mode list with the device id, token and user id taken from the stored login
     * bean. With no network it shows a notice and sends nothing, and no progress dialog is opened.
     */
    fun updateDeskMode(modeList: ArrayList<DeskMode>) {
        if (!isNetworkConnected()) {
            showTopToast(getShowText("common_net_error_tips") ?: "网络不给力,请检查网络设置")
            return
        }
        showProgressDialog("")
        val userBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",UserTokenBean::class.java)!!
        val bean = DeskModeBean(
            modeList,currentDevice?.equipmentId,userBean.token!!,userBean.userId
        )
        deskModeListViewModel.updateDeskMode(bean)
    }

    /**
     * Sends the current list once more as the screen is destroyed; getDeskModeList marks the first
     * mode selected if no mode is.
     */
    override fun onDestroy() {
        super.onDestroy()
        val listModeData = getDeskModeList()

        updateDeskMode(listModeData)
    }
}
