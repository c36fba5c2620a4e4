/*
 * Lets the user pick an assembled product for a bound device and saves that choice. On creation it
 * parses the device from the intent, reads a cached product catalogue from MMKV, keeps the
 * products flagged for assemble display and shows them in a two-column grid. Tapping an item
 * records its position in the adapter and enables confirm. Confirming sends the chosen product key
 * to the server; on success it pushes the key to the device, updates the local record, opens the
 * manager screen and closes. The cancel, item and confirm listeners each keep their own last-click
 * time to drop repeated taps.
 */
package com.jalralor.module_c300i

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.ralravan.common.router.CommonRouterManger
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceCategoryBean
import com.jalralor.JalralorSmart.entiy.ProductType
import com.jalralor.JalralorSmart.entiy.UpdateUserEquipmentConfig
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.getSingleParamWithAddress
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.sendDeviceProperty
import com.jalralor.devicec300i.databinding.ActivityAssembleChairBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

@Route(path = "/module_c300i/AssembleChairActivity")
class AssembleChairActivity :
    BaseActivity<ActivityAssembleChairBinding>(ActivityAssembleChairBinding::inflate) {
    /**
     * Created in init before any listener is set, since the item and confirm handlers read it.
     */
    private lateinit var assembleDeviceAdapter: AssembleDeviceAdapter
    /**
     * Null unless the intent carried a device, in which case confirming skips the server call
     * entirely.
     */
    private var bindDeviceResultBean: BindDeviceResultBean? = null
    private val TAG = "AssembleChairActivity"
    /**
     * Returns the current bean, including the assembleProductKey written after a successful save.
     */
    public fun getBindDeviceResultBean(): BindDeviceResultBean? {
        return bindDeviceResultBean
    }

    fun init() {
        // The extra holds the bound device as JSON. Without it the bean stays null and confirming
        // does nothing past showing and closing the dialog.
        val bindBean = intent?.getStringExtra("KEY_DEVICE")
        bindBean?.let {
            bindDeviceResultBean = gson(true).fromJson<BindDeviceResultBean>(
                it,
                object : TypeToken<BindDeviceResultBean>() {}.type
            )
        }
        assembleDeviceAdapter = AssembleDeviceAdapter()
        // Cached catalogue JSON stored under "PRODUCT"; when it is absent the grid stays empty.
        val localAssembleData =
            MMKV.defaultMMKV().decodeString("PRODUCT")
        localAssembleData?.let {
            val assembleDeviceList: DeviceCategoryBean? =
                gson(true).fromJson<DeviceCategoryBean>(
                    it,
                    object : TypeToken<DeviceCategoryBean>() {}.type
                )
            // Only products whose appAssembleShowStatus is exactly true are kept, so a null flag
            // hides the product.
            val assembleDevices =
                assembleDeviceList?.productType?.filter { it.appAssembleShowStatus == true }
            info(TAG, "init: $assembleDevices")
            // Every spu entry is checked against every filtered product; a match on spuCode copies
            // spuKey into deviceNameKey, and if two spu entries share a code the later one wins.
            assembleDeviceList?.spuType?.forEach { spu ->
                assembleDevices?.forEach { assembleDevice ->
                    if (assembleDevice.spuCode == spu.spuCode) {
                        info(TAG, "init:${assembleDevice} ${spu.spuCode} ${spu.spuKey}")
                        assembleDevice.deviceNameKey = spu.spuKey
                    }
                }
            }

            // filter builds an ArrayList, so the cast to MutableList succeeds.
            assembleDevices?.let { assembleDevice ->
                assembleDeviceAdapter.setList(assembleDevice as MutableList<ProductType>)
            }

        }
        // Clicks within 400 ms of the last handled one are ignored
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving back, counts as 400 and is let through.
            // Example: a gap of 250 is dropped, while a gap of -5 becomes 400 and is handled.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags containing "T6" are pushed as events before the screen closes.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
        binding.recyclerViewAssembleChair.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerViewAssembleChair.adapter = assembleDeviceAdapter
        binding.recyclerViewAssembleChair.addItemDecoration(AssembleDecoration())
        // Item clicks within 300 ms of the last handled one are ignored
        var lastItemClick = 0L
        assembleDeviceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val gap = System.currentTimeMillis() - lastItemClick
                info("setListSafeListener", "setListSafeListener: $gap")
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return
                }
                lastItemClick = System.currentTimeMillis()
                // Unlike cancel and confirm, any non-null tag is pushed here.
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                // The qualifier calls the activity's own onItemClick rather than this listener's
                // method of the same name.
                this@AssembleChairActivity.onItemClick(position)
            }
        })
        // Same 400 ms rule as cancel, with its own timestamp so the two buttons don't block each
        // other.
        var lastConfirmClick = 0L
        binding.btConfirmAssemble.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastConfirmClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastConfirmClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            toAssembleDevice()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * The progress dialog is shown first, and every path dismisses it. If the stored position is
     * outside the list, getOrNull yields null and an empty product key is sent.
     */
    fun toAssembleDevice() {
        showProgressDialog("")
        val selectedPosiont = assembleDeviceAdapter.selectedPosition
        val selectProduct = assembleDeviceAdapter.data.getOrNull(selectedPosiont)
        bindDeviceResultBean?.let { bindDevice ->
            val mainUser = DbHelper.getInstance().mainUser
            // Both the main user and its token are asserted non-null, so a missing user throws
            // here.
            val token = mainUser!!.token
            val userId = mainUser.userId
            val productKey =
                selectProduct?.let { it.productKey } ?: ""
            val equipmentId = bindDevice.equipmentId
            lifecycleScope.launch {
                val result = BaseRepository().executeHttp {
                    RetrofitUtils.api.updateUserEquipmentConfig(
                        UpdateUserEquipmentConfig(
                            token!!,
                            userId,
                            equipmentId,
                            "ASSEMBLE_PRODUCT_KEY",
                            productKey
                        )
                    )
                }
                 // The dialog is dismissed before the result is checked, so it also closes when
                 // the call fails or returns null.
                 disMissProgressDialog()
                result?.let {
                    if(it.isSuccess){
                        // Called with the device's MAC address and the product key; when it
                        // returns null nothing is sent to the device, but the record update and
                        // navigation still run.
                        val byteArray =
                            getSingleParamWithAddress(
                                bindDeviceResultBean?.macAddress,
                                12,
                                2,
                                productKey
                            )
                        byteArray?.let { sendDeviceProperty(it) }
                        // The key is set before serialising, so the manager screen and the
                        // database both get the new value.
                        bindDeviceResultBean!!.assembleProductKey = productKey
                        CommonRouterManger.getInstance().navigationActivityParams("/module_c300i/C300IManagerActivity",
                            Pair("KEY_DEVICE",bindDeviceResultBean!!.toJson()))
                        DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(
                            bindDeviceResultBean!!
                        )
                        finish()
                    }
                }
            }
        } ?: disMissProgressDialog()
    }


    /**
     * notifyDataSetChanged redraws every item, which clears the highlight on the previous
     * selection.
     */
    fun onItemClick(position: Int) {
        assembleDeviceAdapter.selectedPosition = position
        assembleDeviceAdapter.notifyDataSetChanged()
        binding.btConfirmAssemble.isEnabled = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false without calling super skips the activity's default back handling in
        // onKeyDown. The screen then closes only through cancel or a successful confirm.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false // 阻止默认回退操作
        }
        return super.onKeyDown(keyCode, event)
    }
}
