/*
 * Scans over Bluetooth LE for the one device with the given MAC address behind a loading popup
 * that cannot be cancelled, then hands its name, address and a type code to the registered
 * listener. startScan shows the popup, starts a 20-second timer and subscribes to the scan. The
 * first matching result stops the scan and the timer, then calls the listener. If the timer fires
 * first, the scan stops and a dialog appears whose confirm button finishes the Activity.
 */
package com.jalralor.JalralorSmart.scan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import com.lxj.xpopup.impl.LoadingPopupView
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanSettings
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getLoadingViewNotCancel
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The context must be an Activity, because the timeout dialog casts it in order to finish it.
 */
@SuppressLint("CheckResult")
class ScanConnect(private val address: String, private val context: Context) {

    lateinit var rxBleClient: RxBleClient
    private var scanSubscription: Disposable? = null
    private var scanTimer: Disposable? = null
    private var loadView: LoadingPopupView? = null
    private val TAG = "ScanConnect"
    private var findDeviceListener: FindDeviceListener? = null

    init {
        rxBleClient = RxBleClient.create(context)
    }

    fun startScan() {
        loadView = getLoadingViewNotCancel(context, "")
        loadView?.show()
        startScanTimer()
        scanDevice()
    }


    fun scanDevice() {
        scanSubscription = rxBleClient.scanBleDevices(
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .build()
        )
            .filter {
                // This is an exact, case-sensitive string match, so address must be written just
                // as the scanner reports it.
                it.bleDevice.macAddress == address
            }
            .doFinally {
                // Runs on disposal too, so the popup closes whether the scan ends by a match, the
                // timeout or an error.
                loadView?.dismiss()
            }
            .subscribe({
                info(TAG, "scanDevice: ${ it.bleDevice.name}  ${ it.bleDevice.bluetoothDevice.name} ${ScreenUtils.decodeDeviceName(it.scanRecord.bytes)}")
                // When the device has no cached name, the name is decoded from the raw
                // advertisement bytes.
                toConnectDevice(it.bleDevice.name?: ScreenUtils.decodeDeviceName(it.scanRecord.bytes))
            }, {
                Log.i(TAG, "startScanDevices: $it")
            })
    }

    fun toConnectDevice(name: String?){
        stopScanDevice()
        dispose(scanTimer)
        // The listener gets the array in the order name, address, type code, and the name may be
        // null.
        findDeviceListener?.findDevice(arrayOf(name, address, getDeviceType(name)))
    }
    fun getDeviceType(name: String?): String {
        // For example, "X-C300i" lowercases to contain "c300i" and gives C05A01A02, while a null
        // or any other name gives C05A01A01.
        if (name?.lowercase()?.contains("c300i") == true) {
            return "C05A01A02"
        }
        return "C05A01A01"
    }
    fun stopScanDevice() {
        loadView?.dismiss()
        dispose(scanSubscription)
        dispose(scanTimer)
    }

    fun startScanTimer() {
        // Fires once after 20 seconds and is moved to the main thread because the handler
        // dismisses the popup and shows a dialog.
        scanTimer = Observable.timer(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                showNotScanDevice()
                stopScanDevice()
            }
    }
    fun dispose(disposable: Disposable?){
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }


    fun showNotScanDevice() {
        if (loadView != null) {
            loadView!!.dismiss()
        }
        val msg = "device_scan_frq".getShowText(context) ?: "您的操作太频繁，请30秒后重试"
        val confirmTxt = "common_got_it".getShowText(context) ?: "我知道了"
        showConfirmMsgDialog(
            context,
            msg,
            confirmTxt
        ) {
            (context as Activity).finish()
        }
    }

    fun setFindDeviceListener(findDeviceListener: FindDeviceListener?) {
        this.findDeviceListener = findDeviceListener
    }


    /**
     * 找到设备的回调
     */
    interface FindDeviceListener {
        fun findDevice(deviceInfo: Array<Any?>)
    }
}
