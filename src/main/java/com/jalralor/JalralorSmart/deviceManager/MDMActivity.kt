/*
 * Opens a device page: it turns a JSON device record passed in the launching intent into a
 * bound-device object, then asks the shared BLE operation helper to read three values from that
 * device by its MAC address. onCreate fixes the order, parsing the device in init before
 * getDeviceInfo reads its MAC. On destroy it releases the held device-state subscription.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.chargeState
import com.jalralor.JalralorSmart.utils.deviceManagerInfo
import com.jalralor.JalralorSmart.utils.sitTime
import com.jalralor.equipment.databinding.ActivityDmBinding
import io.reactivex.disposables.Disposable
import java.util.UUID

class MDMActivity : BaseActivity<ActivityDmBinding>(ActivityDmBinding::inflate) {

    private val TAG = "MDMActivity"

    private var currentDevice: BindDeviceResultBean? = null
    private var deviceStateDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏透明
        setStatusBarColor(Color.TRANSPARENT)
        // These flags let the layout extend under the now transparent status bar and keep it
        // stable when the system bars change.
        binding.rlDm.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // init must run first because getDeviceInfo reads currentDevice; in the other order the
        // MAC passed on would be null.
        init()
        getDeviceInfo()
    }


    fun init() {
        currentDevice = Gson().fromJson(intent.getStringExtra("KEY_DEVICE"), BindDeviceResultBean::class.java)
    }

    fun setViewTopMargin(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { view1, insets ->
            val lp = view1.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = insets.systemWindowInsetTop
            insets
        }
    }

    /**
     * 获取静坐时长、设备信息、充电状态
     */
    fun getDeviceInfo() {
        val uuids: MutableList<ByteArray> = ArrayList()
        uuids.add(sitTime)
        uuids.add(deviceManagerInfo)
        uuids.add(chargeState)
        BleDeviceOperation.instance.offerValue(
            uuids,
            currentDevice?.macAddress
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(deviceStateDisposable)
    }
}
