/*
 * Shows one bound lamp's power switch, light images and mode buttons, and keeps them in step with
 * the device over BLE. When the view is created it reads the bound-device JSON from the
 * BIND_DEVICE argument. It picks a product tier from the device name, sets the product image and
 * inflates one row per mode. Taps on the switch or a mode row go through
 * performBleOperationSafely, update local state and views, then send a command through
 * BleDataSendService. Replies arrive as LampBleData on RxBus, and those from the bound MAC drive
 * the switch, light images and selected mode from the device's lampDeviceBean.
 */
package com.jalralor.lamp.ui.mainlamp

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.ble.JalralorLampDevice
import com.jalralor.JalralorSmart.ble.enableLampTotal
import com.jalralor.JalralorSmart.ble.performBleOperationSafely
import com.jalralor.JalralorSmart.ble.setLampMode
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.LampBleData
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.lamp.R
import com.jalralor.lamp.databinding.FragmentMainLampBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Registered under this route path so it can be looked up through the router instead of being
 * built directly.
 */
@Route(path = "/module_lamp/MainLampFragment")
class MainLampFragment : BaseFragment<FragmentMainLampBinding>(FragmentMainLampBinding::inflate) {
    private val viewModel: MainLampViewModel by viewModels()
    private val TAG = "MainLampFragment"

    /**
     * Subscription made in listenerData and released in onDestroyView.
     */
    private var disposableBle: Disposable? = null
    private var llHomeLampMode: LinearLayout? = null
    private var tvLampModeTitle: TextView? = null
    private var tvLampSwitch: TextView? = null
    private var imageFilterView: ImageFilterView? = null
    private var ivBg: ImageView? = null
    private var ivUp: ImageView? = null
    private var ivDown: ImageView? = null

    /**
     * Product image, set from lampMode in updateLampInfo.
     */
    private var ivLampPd: ImageView? = null

    /**
     * Raw JSON of the bound device, which getSelectedDevice parses again.
     */
    private var deviceGson: String? = null
    private var bindDeviceResultBean: BindDeviceResultBean? = null
    /**
     * Local copy of the master switch; taps flip it, and 0xF100 replies overwrite it with the
     * device's value.
     */
    private var isTotalEnable = false
    private var deviceAddress: String? = null

    private var bleDataSendService: BleDataSendService? = null
    /**
     * Index of the highlighted mode row; -1 highlights none.
     */
    private var lampSelectedMode = -1
    /**
     * Product tier from 1 to 3, derived from the device name; it keeps its current value (3 at
     * start) when no name matches.
     */
    private var lampMode = 3

    fun updateLampInfo() {
        // A missing argument still gives a non-null string here ("null"), because toString is
        // called on the nullable result.
        deviceGson = arguments?.get("BIND_DEVICE").toString()
        bindDeviceResultBean = gson(true).fromJson(
            deviceGson,
            object : TypeToken<BindDeviceResultBean?>() {}.type
        )
        deviceAddress = bindDeviceResultBean?.macAddress
        bindDeviceResultBean?.apply {
            name?.also { deviceName ->
                lampProductNames.forEachIndexed { index, it ->
                    if (deviceName.lowercase().contains(it.lowercase())) {
                        lampMode = index + 1
                    }
                }
            }
        }
        // Tiers 1 and 2 get their own off image, and every other value, including the default 3,
        // uses the third.
        val id = when (lampMode) {
            1 -> {
                R.drawable.device_lite_101_off
            }

            2 -> {
                R.drawable.device_pro_101_off
            }

            else -> {
                R.drawable.device_ulrta_off
            }
        }
        ivLampPd?.setImageResource(id)
        // Must follow the lampMode update, because the number of rows depends on it.
        updateModeView()
    }

    private var modeNameArrays = arrayOf("读写", "娱乐", "休闲", "冥想")

    /**
     * Binds one mode row, filling its icon and name by position; getOrNull skips entries that are
     * missing.
     */
    fun showModeView(itemView: View, position: Int) {
        val ic: ImageView = itemView.findViewById<View>(R.id.ivHeightIc) as ImageView
        lampModeResArrays?.getOrNull(position)?.also {
            ic.setImageResource(it)
        }
        val selectedView =
            itemView.findViewById<View>(R.id.selectedView) as ShapeableImageView
        val tvLampModeName =
            itemView.findViewById<View>(R.id.tvLampModeName) as TextView
        modeNameArrays.getOrNull(position)?.also {
            tvLampModeName.text = it
        }

        // updateModeSelected later compares this tag against lampSelectedMode.
        selectedView.tag = position
        selectedView.isVisible = position == lampSelectedMode
        itemView.setSafeListener {
            toSetModeData(position)
        }
    }

    private var lampModeResArrays: IntArray? = null
    private var lampProductNames = arrayOf("WL03-Lite","WL03-Pro","WL03-Ultra")

    // Ignores clicks that come within 400 ms of the previous accepted one.
    private fun View.setSafeListener(onClick: () -> Unit) {
        // Each call captures its own lastClick, so the 400 ms gap is tracked separately for each
        // view.
        var lastClick = 0L
        setOnClickListener { v ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as after the clock moves back, counts as 400 and passes. Example:
            // with a click accepted at 1000, a tap at 1300 gives 300 and is dropped without moving
            // lastClick. A tap at 1450 then gives 450 and passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = v.tag
            // Only tags containing "T6" also fire pushEvent before onClick runs.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(v.context, v.tag.toString())
            }
            onClick()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        info(TAG, "onViewCreated: ")
        // The service is fetched before any tap can send data through it.
        bleDataSendService =
            CommonRouteServiceManager.provide(BleDataSendService::class.java)
        llHomeLampMode = view.findViewById(R.id.llHomeLampMode)
        tvLampModeTitle = view.findViewById(R.id.tvLampModeTitle)
        tvLampSwitch = view.findViewById(R.id.tvLampSwitch)
        imageFilterView = view.findViewById(R.id.imageFilterView)
        ivBg = view.findViewById(R.id.ivBg)
        ivUp = view.findViewById(R.id.ivUp)
        ivDown = view.findViewById(R.id.ivDown)
        view.findViewById<RelativeLayout>(R.id.rlLampSwitch).setSafeListener {
            toEnableTotalLamp()
        }
        ivLampPd = view.findViewById(R.id.ivLampPd)
        // Loaded before updateLampInfo so the rows built in updateModeView get their icons.
        lampModeResArrays = requireContext().getResourcesImageArray(R.array.lamp_mode_arrays)
        updateLampInfo()

        // Must come after updateLampInfo, because listenerData captures the bound device once,
        // from deviceGson, when it subscribes.
        listenerData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        info(TAG, "onCreateView: ")
        return inflater.inflate(R.layout.fragment_main_lamp, container, false)
    }

    fun updateSwitchView(isOpen: Boolean) {
        // Changes only the views; nothing is sent to the device.
        tvLampSwitch?.text = if (isOpen) "开" else "关"
        imageFilterView?.setBackgroundColor(
            Color.parseColor(
                if (isOpen) "#454E56" else "#C5CBD1"
            )
        )
    }

    fun updateModeView() {
        llHomeLampMode?.removeAllViews()
        // Tiers 2 and 3 give indices 0..3, which is four rows; tier 1 gives 0..2, three rows, so
        // the fourth mode name is not shown.
        for (index in 0..if (lampMode >= 2) 3 else 2) {
            val itemView = View.inflate(requireActivity(), R.layout.item_home_lamp_mode, null)
            showModeView(itemView, index)
            llHomeLampMode?.addView(itemView)
        }
    }

    /**
     * The new switch value is shown before the device confirms it, and a later 0xF100 reply
     * replaces it with the device's own value.
     */
    fun toEnableTotalLamp() {
        deviceAddress?.also { address ->
            requireActivity().performBleOperationSafely(
                address,
                onDeviceReady = { device ->
                    isTotalEnable = isTotalEnable.not()
                    updateSwitchView(isTotalEnable)
                    deviceAddress?.also { deviceAddress ->
                        bleDataSendService?.sendDataToDevice(
                            deviceAddress,
                            enableLampTotal(isTotalEnable)
                        )
                    }
                }
            )
        }
    }

    /**
     * The highlight and send run only after performBleOperationSafely reports the device ready;
     * the trailing lambda does nothing.
     */
    fun toSetModeData(position: Int) {
        deviceAddress?.also { address ->
            requireActivity().performBleOperationSafely(
                address,
                onDeviceReady = { device ->
                    lampSelectedMode = position
                    updateModeSelected()
                    sendModeData(position)
                }
            ) {
            }
        }
    }

    /**
     * Shows only the row whose tag equals lampSelectedMode, so 2 shows the third row and -1 hides
     * them all. It walks the existing children and does not rebuild the rows.
     */
    fun updateModeSelected() {
        llHomeLampMode?.also {
            val childView = it.childCount
            for (i in 0 until childView) {
                val tempView = it.getChildAt(i)
                val selectedView = tempView.findViewById<View>(R.id.selectedView)
                info(TAG, "updateModeSelected: $i $lampSelectedMode")
                (selectedView as ShapeableImageView?)?.also { view ->
                    selectedView.isVisible = view.tag == lampSelectedMode
                }
            }
        }
    }

    /**
     * Sends only when BleDeviceOperation reports the address can be operated; otherwise the row is
     * highlighted but no command goes out.
     */
    fun sendModeData(position: Int) {
        deviceAddress?.also { address ->
            if (BleDeviceOperation.instance.isCouldOp(address)) {
                bleDataSendService?.sendDataToDevice(
                    address,
                    setLampMode(position)
                )
            }
        }
    }

    fun listenerData() {
        // Captured once, so later changes to deviceGson are not seen by this subscription.
        val selectedDevice = getSelectedDevice()
        // Subscribed on the io scheduler and observed on the main thread, so the view updates
        // below run on the UI thread.
        disposableBle = RxBus.instance.toObservable(LampBleData::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                val byteArray = data.byteArray
                byteArray ?: return@subscribe
                // Frames of ten bytes or fewer are dropped before byte 9 and the data from index
                // 10 are read.
                if (byteArray.size > 10) {
                    val deviceRespCode = ScreenUtils.getValue(byteArray[9], 0)
                    val sourceObjectId = data.macAddress ?: return@subscribe
                    // Responses with code 32 are ignored
                    if (deviceRespCode != 32) {
                        // Frames from any MAC other than the bound device are ignored.
                        if (selectedDevice?.macAddress == sourceObjectId) {
                            info(
                                TAG,
                                "KLog: " + byteArray.toHex()
                            )
                            val device = BleDeviceOperation.instance.getJalralorDevice(
                                sourceObjectId
                            )
                            // The value read at offset 10 picks the branch, and values not listed
                            // below fall through without effect.
                            val instruction = getIntValue(byteArray, 10)
                            // Anything other than a JalralorLampDevice gives null. Then 0xF100 and
                            // 0xF10C change nothing, and updatePdImage returns without effect.
                            val lampDeviceBean =
                                if (device != null && device is JalralorLampDevice) device.lampDeviceBean else null
                            when (instruction) {
                                0xF100 -> {
                                    if (null != lampDeviceBean) {
                                        // The device's total switch replaces the local toggle
                                        // value.
                                        isTotalEnable = lampDeviceBean.totalSwitch
                                        updateSwitchView(isTotalEnable)
                                        updatePdImage(lampDeviceBean)
                                    }
                                }

                                // 0xF102, 0xF104 and 0xF106 only refresh the light images.
                                0xF102 -> {
                                    updatePdImage(lampDeviceBean)
                                }

                                0xF104 -> {
                                    updatePdImage(lampDeviceBean)
                                }

                                0xF106 -> {
                                    updatePdImage(lampDeviceBean)
                                }

                                0xF10C -> {
                                    if (null != lampDeviceBean) {
                                        // The device's mode is used directly as the row index and
                                        // compared against the position tags.
                                        lampSelectedMode = lampDeviceBean.lampMode
                                        updateModeSelected()
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Each image is visible only when both its own switch and the total switch are on, so turning
     * total off hides all three; a null bean changes nothing.
     */
    fun updatePdImage(lampDeviceBean: JalralorLampDevice.JalralorLampDeviceBean?) {
        lampDeviceBean?.also {
            val upSwitch = it.upSwitch
            val downSwitch = it.downSwitch
            val backSwitch = it.backSwitch
            val totalSwitch = it.totalSwitch
            info(TAG, "updatePdImage: 背光源 $backSwitch")
            ivUp?.isVisible = upSwitch && totalSwitch
            ivDown?.isVisible = downSwitch && totalSwitch
            ivBg?.isVisible = backSwitch && totalSwitch
        }
    }

    /**
     * Parses deviceGson again with a plain Gson and returns null only when deviceGson is null.
     */
    fun getSelectedDevice(): BindDeviceResultBean? {
        return deviceGson?.let {
            Gson().fromJson(it, BindDeviceResultBean::class.java)
        }
    }

    companion object {

        /**
         * Returns the fragment without an arguments bundle.
         */
        fun newInstance(): MainLampFragment {
            return MainLampFragment()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Disposes the reply subscription before the view is torn down, so late replies stop
        // updating its views.
        unSubscribe(disposableBle)
        super.onDestroyView()
    }
}
