/*
 * Lets the user pick a product to add, or find one nearby through a Bluetooth LE scan or a scanned
 * code. init reads bound devices into an ignore list and builds the product list in
 * initRecyclerView before the category list in initDeviceType, which depends on the categories
 * collected there; it then asks for permissions and starts scanning. The two lists stay in step:
 * tapping a category scrolls the product list, and scrolling the product list moves the category
 * highlight. A scan runs until a matching device is found or a 20-second timer fires, and
 * stopScanDevice disposes both and is called before every navigation and on destroy. A found
 * device opens a dialog leading to ConnectDeviceActivity, while a tapped product opens its guide
 * route or ScanDeviceActivity.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.router.CommonRouterManger
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.huawei.hms.ml.scan.HmsScan
import com.permissionx.guolindev.callback.RequestCallback
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.AddDeviceTypeAdapter
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.CategoryType
import com.jalralor.JalralorSmart.entiy.DeviceCategoryBean
import com.jalralor.JalralorSmart.entiy.ScanInfo
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.scan.DefinedActivity
import com.jalralor.JalralorSmart.scan.ScanConnect
import com.jalralor.JalralorSmart.scroller.Rangefinder
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getLocalSpuList
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.preConnectDevice
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showDeviceFindDialog
import com.jalralor.JalralorSmart.utils.showDeviceNotFindDialog
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.JalralorSmart.view.AddDeviceFloatingBarItemDecoration
import com.jalralor.JalralorSmart.view.DeviceFindDialog
import com.jalralor.JalralorSmart.view.DeviceNotFindDialog
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityAddDeviceBinding
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

@Route(path = "/module_equipment/AddDeviceActivity")
class AddDeviceActivity :
    BaseActivity<ActivityAddDeviceBinding>(ActivityAddDeviceBinding::inflate) {
    /**
     * Name fragments that filterDevice matches against advertised device names. initRecyclerView
     * fills it only from SPUs whose isCommonScanShow is true. It stays empty when no category
     * exists, and then every scan result is rejected.
     */
    private val deviceFilterNameArray = ArrayList<String>()

    private lateinit var deviceTypeAdapter: AddDeviceTypeAdapter
    /**
     * The 20-second timer from startScanDeviceTime. stopScanDevice disposes it, so it fires only
     * when no matching device ended the scan first.
     */
    private var deviceNotFindTimer: Disposable? = null
    private val typeList = ArrayList<Any>()
    private var connectDisable: Disposable? = null
    /**
     * The live BLE scan. startScanDevices treats a non-null, undisposed value as a running scan
     * and will not start another.
     */
    private var scanSubscription: Disposable? = null
    private val deviceMap = HashMap<Any, Any>()
    lateinit var rxBleClient: RxBleClient
    lateinit var addDeviceAdapter: AddDeviceDataAdapter
    /**
     * The distinct categories of the local SPU list, assigned in initRecyclerView. initDeviceType
     * must run after that, since this property is lateinit. Category-click positions index into
     * it.
     */
    lateinit var deviceTypeNameArray: MutableList<CategoryType>
    /**
     * Handles the result of DefinedActivity, which toScan launches. Any result other than
     * RESULT_OK is ignored.
     */
    private val launcherScan =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Assumes an OK result always carries data with a "scanResult" HmsScan extra. A
                // missing intent or extra throws here.
                val hmsScan = it.data!!.getParcelableExtra<Parcelable>("scanResult") as HmsScan
                val result = hmsScan.originalValue
                if (result != null && result.isNotEmpty() && result.indexOf("JALRALOR") == 0) {
                    // Only values starting with JALRALOR are handled. Dropping the five-letter prefix
                    // plus one more character leaves text that is parsed as ScanInfo JSON.
                    val source: String = result.substring(6)
                    val scanInfo = Gson().fromJson(source, ScanInfo::class.java)
                    Log.i(TAG, "onActivityResult: ${scanInfo.MAC}")
                    // A null MAC in the parsed JSON is passed on as an empty string.
                    val scanConnect = ScanConnect(scanInfo.MAC ?: "", this)
                    scanConnect.setFindDeviceListener(object : ScanConnect.FindDeviceListener {
                        override fun findDevice(deviceInfo: Array<Any?>) {
                            // The found device's info array is handed over unchanged under
                            // KEY_DeviceInfo. Unlike the dialog path in showFindDevice, this
                            // screen stays open.
                            startActivity(ConnectDeviceActivity::class.java, "KEY_DeviceInfo", deviceInfo)
                        }

                    })
                    scanConnect.startScan()
                }
            }
        }
    val TAG = "AddDeviceActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        diyPageName = "AddDevicePage"
        init()
    }

    /**
     * MACs that filterDevice rejects. It holds the bound devices loaded in init, plus any the user
     * chooses to ignore in the found-device dialog, for the rest of this screen's life.
     */
    val ignoreDeviceList = ArrayList<String>()
    fun init() {
        binding.bgRecyclerViewDeviceType.isSelected = true
        // If the DAO is null, nothing is loaded and no bound device is excluded.
        DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevices()?.forEach {
            ignoreDeviceList.add(it.macAddress.toString())
        }

        // initRecyclerView must come first because it creates rxBleClient and assigns
        // deviceTypeNameArray, and both are used by the next two calls.
        initRecyclerView()

        initDeviceType()

        // false requests the automatic Bluetooth scan rather than the code scanner. The Bluetooth
        // button repeats the same call.
        prepareStarcScan(false)

        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Ignore clicks within 400 ms of the previous one
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags containing "T6" are sent as events; other tags are not reported.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }

        var lastShareClick = 0L
        binding.tvShare.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastShareClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastShareClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            // true routes to toScan, which opens the code scanner once permissions are granted.
            prepareStarcScan(true)
        }

        var lastBluetoothClick = 0L
        binding.btEnableBluetooth.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastBluetoothClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastBluetoothClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            // Restarts the automatic BLE scan. startScanDevices returns early if a scan is already
            // live.
            pushEvent(this, "AddDevice_AutoBTButtonClick")
            prepareStarcScan(false)
        }

    }

    fun initDeviceType() {
        val linearLayoutManager = LinearLayoutManager(this)
        deviceTypeAdapter = AddDeviceTypeAdapter()
        var lastClick = 0L
        deviceTypeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val gap = System.currentTimeMillis() - lastClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // Ignore clicks within 300 ms of the previous one
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return
                }
                lastClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                onDeviceTypeItemClick(position)
            }

        })
        // deviceTypeNameArray must already be set by initRecyclerView. The first category starts
        // highlighted.
        deviceTypeAdapter.setList(deviceTypeNameArray)
        binding.recyclerViewDeviceType.adapter = deviceTypeAdapter
        binding.recyclerViewDeviceType.layoutManager = linearLayoutManager
        deviceTypeAdapter.selectedPosition = 0
    }

    fun initRecyclerView() {
        rxBleClient = RxBleClient.create(this)
        val linearLayoutManager = LinearLayoutManager(this)
        addDeviceAdapter = AddDeviceDataAdapter()
        // The stored PRODUCT JSON is only parsed and logged here; the list itself comes from
        // getLocalSpuList.
        MMKV.defaultMMKV().decodeString("PRODUCT")?.let { product ->
            val linkConfigBean = Gson().fromJson(product, DeviceCategoryBean::class.java)
            info(TAG, "linkConfigBean: $linkConfigBean ")
            linkConfigBean?.spuType?.forEach {
                info(
                    TAG, "spuType: $it " +
                            "${it.spuCode} " +
                            "${it.seriesKey} " +
                            "${it.spuKey} " +
                            "${it.productKey}"
                )
            }
            linkConfigBean?.productType?.forEach {
                info(TAG, "productType: ${it.spuCode} ${it.productKey}")
            }
            linkConfigBean?.categoryType?.forEach {
                info(TAG, "categoryType: ${it.categoryCode} ${it.categoryKey}")
            }
        }
        val deviceList = getLocalSpuList()
        // distinct relies on CategoryType equality, so duplicates collapse only when that class's
        // equals treats them as equal.
        deviceTypeNameArray = deviceList.mapNotNull {
            it.categoryType
        }.distinct().toMutableList()
        // When no SPU has a category, the product list, its footer and the filter prefixes are all
        // left empty. The list then shows nothing and filterDevice rejects every scan result.
        if (deviceTypeNameArray.distinct().isNotEmpty()) {
            val categoryCodes = ArrayList<String>()
            // Each category must have a non-null categoryCode here, or this throws.
            deviceTypeNameArray.forEachIndexed { _, categoryType ->
                categoryCodes.add(categoryType.categoryCode!!)
            }

            deviceList.filter {
                return@filter it.isCommonScanShow == true
            }.forEach {
                val blePrefix = it.blePrefix
                if (blePrefix != null) {
                    deviceFilterNameArray.addAll(blePrefix)
                }
            }
            // The adapter receives every local SPU, including those without a category, while only
            // isCommonScanShow ones contributed BLE prefixes.
            addDeviceAdapter.setList(deviceList)
            val viewEmpty =
                LayoutInflater.from(this).inflate(R.layout.layout_add_device_empty, null)
            addDeviceAdapter.apply {
                addFooterView(viewEmpty)
            }
            val addDeviceViewEmpty = viewEmpty.findViewById<View>(R.id.addDeviceViewEmpty)
            val deviceViewLayoutParams: ViewGroup.LayoutParams = addDeviceViewEmpty.layoutParams
            info(
                TAG,
                "initRecyclerView: ${binding.recyclerViewAddDevice.height - ScreenUtils.dip2px(this, 228F)}"
            )
            // post defers this until the RecyclerView has been laid out and its height is known.
            // The footer gets the list height minus 268 dp: a 1600 px list at 3 px per dp gives
            // 1600 − 804 = 796 px.
            binding.recyclerViewAddDevice.post {
                deviceViewLayoutParams.height =
                    binding.recyclerViewAddDevice.height - ScreenUtils.dip2px(this, 228F + 40)
                addDeviceViewEmpty.layoutParams = deviceViewLayoutParams
            }
        }
        var lastClick = 0L
        addDeviceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val gap = System.currentTimeMillis() - lastClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // Same 300 ms rule as the category list, with its own lastClick.
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return
                }
                lastClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                this@AddDeviceActivity.onItemClick(position)
            }

        })
        binding.recyclerViewAddDevice.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only scrolling in a dragging or settling state re-syncs the highlight. Idle
                // callbacks leave alone the category chosen by a click.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    val findFirstVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (findFirstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        return
                    }
                    val firstVisibleSpu = addDeviceAdapter.data[findFirstVisibleItemPosition]
                    val index = deviceTypeAdapter.data.indexOfFirst {
                        return@indexOfFirst it.categoryCode == firstVisibleSpu.categoryType?.categoryCode
                    }
                    // Maps the first visible SPU to the category with the same code, and an SPU
                    // with no matching category highlights the first one. For example, if the
                    // first visible SPU belongs to the third category, index 2 is highlighted.
                    deviceTypeAdapter.selectedPosition = if (index == -1) 0 else index
                    deviceTypeAdapter.notifyDataSetChanged()
                }
            }
        })
        val addDeviceFloatingBarItemDecoration =
            object : AddDeviceFloatingBarItemDecoration(this) {
                // Positions past the SPU data, such as the footer, get no header. Any other row
                // shows its seriesKey's translation, falling back to the raw seriesKey.
                override fun getStickyHeaderName(position: Int): String? {
                    if (position >= addDeviceAdapter.data.size) {
                        return null
                    }
                    val seriesKey = addDeviceAdapter.data[position].seriesKey
                    val languageKey = seriesKey.getLanguageKey()
                    val showText = this@AddDeviceActivity.getShowText(languageKey)
                    return if (showText == null) seriesKey else showText
                }

            }
        binding.recyclerViewAddDevice.addItemDecoration(addDeviceFloatingBarItemDecoration)
        binding.recyclerViewAddDevice.let {
            it.layoutManager = linearLayoutManager
            it.adapter = addDeviceAdapter
        }
    }

    /**
     * Highlights the tapped category and jumps the product list to that category's first SPU.
     */
    fun onDeviceTypeItemClick(position: Int) {
        deviceTypeAdapter.selectedPosition = position
        deviceTypeAdapter.notifyDataSetChanged()
        val categoryType = deviceTypeNameArray[position]
        // indexOfFirst gives the first SPU in adapter order whose category code matches, or −1
        // when that category has none.
        val findIndex = addDeviceAdapter.data.indexOfFirst {
            return@indexOfFirst it.categoryType?.categoryCode ==
                    categoryType.categoryCode
        }
        val scrollIndex = if (position == -1) 0 else findIndex
        toScroll(
            scrollIndex,
            -1,
            binding!!.recyclerViewAddDevice
        )

    }

    /**
     * Each label keeps its layout text unless a translation exists for its key.
     */
    override fun initLanguage() {
        super.initLanguage()
        val tvTitle = binding.tvTitle
        getShowText("device_add_device", tvTitle.context)?.let {
            tvTitle.text = it
        }
        val btEnableBluetooth = binding.btEnableBluetooth
        getShowText("device_scan_device_btn", btEnableBluetooth.context)?.let {
            btEnableBluetooth.text = it
        }
    }

    /**
     * Resets the button and icon to the idle look and disposes both the scan and the not-found
     * timer. It is called before every navigation, when a device is found, on timeout and in
     * onDestroy.
     */
    fun stopScanDevice() {
        binding.btEnableBluetooth.text = "点击搜索设备"
        val btEnableBluetooth = binding.btEnableBluetooth
        getShowText("device_scan_device_btn", btEnableBluetooth.context)?.let {
            btEnableBluetooth.text = it
        }
        binding.ivAddDeviceBle.visibility = View.VISIBLE
        binding.LottieAnimationView.visibility = View.GONE
        unSubscribe(scanSubscription)
        unSubscribe(deviceNotFindTimer)
    }

    /**
     * Works in two steps. scrollToPosition brings the target into the laid-out range; then, in the
     * posted block after layout, Rangefinder measures the target view's offsets and scrollBy moves
     * by the negated amounts. If the view is not laid out by then, only the first jump happens.
     */
    private fun toScroll(find: Int, mPosition: Int, mRv: RecyclerView) {
        val mLayoutManager = mRv.layoutManager
        mRv.scrollToPosition(find)
        mRv.post {
            val view = mLayoutManager!!.findViewByPosition(find)
            if (view != null) {
                val rangefinder = Rangefinder(mLayoutManager)
                val dx = rangefinder.calculateDxToMakeVisible(view, mPosition)
                val dy = rangefinder.calculateDyToMakeVisible(view, mPosition)
                if (dx != 0 || dy != 0) {
                    mRv.scrollBy(-dx, -dy)
                }
            }
        }
    }

    fun onItemClick(position: Int) {
        // Stops the scan first, so the scan and its timer don't fire while the next screen is
        // open.
        stopScanDevice()
        val spuType = addDeviceAdapter.data[position]

        val name = addDeviceAdapter.data[position].blePrefix
        // Only chooses the analytics event. Unlisted codes fall back to the same event as
        // C05A01A01.
        when (spuType.spuCode) {
            "C05A01A01" -> {
                pushEvent(this, "AddChair_T6_ChairListClick")
            }
            "C05A02A02" -> {
                pushEvent(this, "AddDesk_D07_DeskListClick")
            }
            "C05A01A02", "C05A01A06", "C05A01A05", "C05A01A03",
            "C05A01A09", "C05A01A10", "C05A04A01" -> {
                pushEvent(this, "AddChair_C300I_ChairListClick")
            }
            else -> {
                pushEvent(this, "AddChair_T6_ChairListClick")
            }
        }
        // Passed on as DEVICETYPE: the SPU as JSON, followed by its blePrefix list, which may be
        // null.
        val arrayOf = arrayOf(Gson().toJson(spuType) as Any?, name)
        info(TAG, "onItemClick: ${spuType.spuCode}")
        val deviceRouteContext = DeviceRouteContext()
        // With a null spuCode, nothing is opened.
        spuType.spuCode?.let {
            val route = deviceRouteContext.getProductRoute(it).deviceConnectGuideActivity()
            // A null or empty guide route falls back to ScanDeviceActivity. Past this check the
            // route is non-empty, so the !! holds.
            if (TextUtils.isEmpty(route)) {
                startActivity(ScanDeviceActivity::class.java, "DEVICETYPE", arrayOf)
                return
            }
            CommonRouterManger.getInstance().navigationActivityParams(route!!, "DEVICETYPE" to arrayOf)
        }
    }

    fun prepareStarcScan(isToScan: Boolean) {
        // A zero delay still defers the permission request until the current main-thread work,
        // such as the rest of onCreate, has finished.
        binding.ivCancel.postDelayed({
            preConnectDevice(this, isToScan, object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    // If any permission is denied, nothing happens and the button keeps its
                    // current text.
                    if (allGranted) {
                        if (isToScan) {
                            toScan()
                        } else {
                            startScanDevices()
                        }

                    }
                }
            })
        }, 0L)

    }

    fun toScan() {
        // The BLE scan and its timer are stopped before handing over to the code scanner.
        stopScanDevice()
        launcherScan.launch(Intent(this, DefinedActivity::class.java))
    }

    /**
     * Collects the blePrefix values of all local SPUs with category code C05A08. startScanDevices
     * rebuilds this list for every scan result that passes filterDevice.
     */
    fun getLampDeviceName(): ArrayList<String> {
        val list = ArrayList<String>()
        val localSpuList = getLocalSpuList()
        localSpuList.filter {
            return@filter it.categoryType?.categoryCode == "C05A08"
        }.let {
            it.forEach {
                it.blePrefix?.let {
                    list.addAll(it)
                }
            }
        }
        return list
    }

    fun startScanDevices() {
        // With Bluetooth off, the button shows the disable tip and enableBle is called, but no
        // scan starts. A later button tap or retry must start it.
        if (!isBleEnable()) {
            binding.btEnableBluetooth.text = getShowText("device_ble_disable_tips") ?: "启动蓝牙搜索设备"
            enableBle()
            return
        }
        if (scanSubscription != null && !scanSubscription!!.isDisposed) {
            return
        }
        binding.btEnableBluetooth.text = getShowText("device_add_device_scaning") ?: "搜索设备中..."
        binding.ivAddDeviceBle.visibility = View.INVISIBLE
        binding.LottieAnimationView.visibility = View.VISIBLE
        // The 20-second timer starts alongside the scan, so a scan that never finds a match ends
        // in the not-found dialog.
        startScanDeviceTime()
        scanSubscription = rxBleClient
            .scanBleDevices(
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build()
            )
            .subscribeOn(Schedulers.io())
            .filter {
                // This filter runs on the IO scheduler before results move to the main thread, so
                // only devices accepted by filterDevice reach the subscriber.
                info(TAG, "startScanDevices: $it")
                (filterDevice(it))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {

            }
            .subscribe({ scanResult: ScanResult ->
                Log.i(
                    TAG,
                    "scanResult: ${scanResult.bleDevice.name} ${
                        scanResult.scanRecord.bytes.toHex()
                    }"
                )
                // A result stops the scan only in three cases: its name equals one of the C05A08
                // prefixes exactly (contains on a list compares whole strings), its record has no
                // bytes, or ScreenUtils.getValue of byte 6 returns 0. Other matches are skipped
                // and scanning goes on.
                val bytes = scanResult.scanRecord.bytes
                if (getLampDeviceName().contains(scanResult.bleDevice.name) || bytes == null
                    || ScreenUtils.getValue(bytes[6], 0) == 0
                ) {
                    stopScanDevice()
                    runOnUiThread {
                        showFindDevice(scanResult)
                    }
                }
            }, {
                // Errors are only logged. The not-found timer keeps running and still ends the
                // attempt after 20 seconds.
                Log.i(TAG, "startScanDevices: $it")
            })
    }

    fun startScanDeviceTime() {
        // Replaces the previous timer reference, and the 20-second countdown is measured from this
        // call.
        deviceNotFindTimer = Observable.timer(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stopScanDevice()
                showDeviceNotFindDialog(this, object :
                    DeviceNotFindDialog.onClickListener {
                    override fun retry() {
                        // Retry goes back through startScanDevices, so the Bluetooth state and the
                        // running-scan guard are checked again.
                        startScanDevices()
                    }

                })

            })
        Log.i(TAG, "startScanDeviceTime: ")
    }

    /**
     * A device passes when its name, compared case-insensitively, contains any non-empty prefix
     * and its MAC is not in the ignore list. For example, prefix "AbC" accepts a device named
     * "xabc-01", while a device with no name never passes.
     */
    fun filterDevice(scanResult: ScanResult): Boolean {
        var isFind = false
        val deviceName = scanResult.bleDevice.name
        val macAddress = scanResult.bleDevice.macAddress
        info(TAG, "filterDevice: $deviceFilterNameArray")
        //判断广播中是否定义的包含字符，若包含，判断是否在忽略中
        deviceFilterNameArray?.filter {
            !TextUtils.isEmpty(it)
        }?.forEach {
            if (deviceName?.lowercase(Locale.ROOT)?.contains(it.lowercase(Locale.ROOT)) == true) {
                isFind = true
            }
        }
        return !ignoreDeviceList.contains(macAddress) && isFind
    }


    /**
     * Every SPU and prefix is checked without stopping, so when several SPUs match, the last in
     * adapter order wins. Returns null when none matches.
     */
    fun getDeviceTypeByName(deviceName: String): SpuType? {
        var theDeviceType: SpuType? = null
        addDeviceAdapter.data.forEach { deviceType ->
            deviceType.blePrefix?.forEach { deviceNamePrefix ->
                if (deviceName.lowercase(Locale.ROOT)
                        .contains(deviceNamePrefix.lowercase(Locale.ROOT))
                ) {
                    theDeviceType = deviceType
                }
            }
        }
        return theDeviceType
    }

    fun showFindDevice(scanResult: ScanResult) {
        // A null device name becomes the text "null" before matching.
        var theDeviceType: SpuType? = getDeviceTypeByName(
            scanResult.bleDevice.name?.lowercase(Locale.ROOT).toString()
        )
        showDeviceFindDialog(this, scanResult, theDeviceType, object :
            DeviceFindDialog.onClickListener {
            override fun toAddDevice(mac: String, name: String) {
                // When no SPU matched, C05A01A01 is used as the product code.
                info(TAG, "toAddDevice: ${theDeviceType?.spuCode ?: "C05A01A01"}")
                val arrayOf = arrayOf(
                    name,
                    mac,
                    theDeviceType?.spuCode ?: "C05A01A01"
                )
                // Sends name, MAC and product code in that order, then closes this screen.
                startActivity(ConnectDeviceActivity::class.java, "KEY_DeviceInfo", arrayOf)
                finish()
            }

            override fun ignoreAddDevice(mac: String) {
                // The MAC is ignored only for the rest of this screen's life, because init
                // rebuilds the list from the database. The scan was stopped before the dialog
                // opened, so the running-scan guard lets it start again.
                ignoreDeviceList += mac
                startScanDevices()
            }

        })
    }

    /**
     * stopScanDevice disposes the scan and the timer so neither calls back into the destroyed
     * screen, for example by showing the not-found dialog 20 seconds later.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(connectDisable)
        stopScanDevice()
    }
}
