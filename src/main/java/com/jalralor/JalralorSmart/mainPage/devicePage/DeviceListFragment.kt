/*
 * Runs the home device page: a weather header at the top and a list of bound devices below, with
 * taps routed to add, scan, help, weather and per-device screens. Bound devices come from the view
 * model's LiveData, or straight from the database when the fragment is unhidden. Both paths go
 * through updateDeviceList, which fills the adapter, chooses the scan or add action for the header
 * icon and queues BLE battery and charge queries for one product code. Weather goes through
 * showLastWeatherInfo, which either reuses the cached JSON under KEY_LastWeatherData or asks the
 * weather service to locate and refresh, then hands the result to one of the two showWeatherInfo
 * overloads. Device events from LiveDataBus and RxBus only redraw adapter rows, while an unbind
 * result from the view model removes the device whose id the last long press stored.
 */
package com.jalralor.JalralorSmart.mainPage.devicePage

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScanEquipmentService
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.AirBean
import com.jalralor.JalralorSmart.entiy.BindDeviceInfoItemEntity
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.entiy.HeFeng
import com.jalralor.JalralorSmart.entiy.LastWeatherInfo
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.WeatherNowBean
import com.jalralor.JalralorSmart.entiy.WeatherWarningItem
import com.jalralor.JalralorSmart.service.WeatherService
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.GuideMockDeviceStore
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.checkBleState
import com.jalralor.JalralorSmart.utils.getBatteryLevel
import com.jalralor.JalralorSmart.utils.getChargeState
import com.jalralor.JalralorSmart.utils.getDeviceManagerType
import com.jalralor.JalralorSmart.utils.getFeedBackReadStatus
import com.jalralor.JalralorSmart.utils.getShowTempString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.getWeatherRes
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.unBindUser
import com.jalralor.common.R
import com.jalralor.equipment.databinding.DeviceListFragmentBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * The router looks this fragment up by this path string, so other modules can reach it without a
 * compile-time reference.
 */
@Route(path = "/module_equipment/DeviceListFragment")
class DeviceListFragment :
    BaseFragment<DeviceListFragmentBinding>(DeviceListFragmentBinding::inflate) {
    /**
     * Obtained from the service manager in init and may stay null if no provider is returned, so
     * every use goes through a safe call; other classes can read it but only this class assigns
     * it.
     */
    var deviceIml: ScanEquipmentService? = null
        private set
    private lateinit var deviceAdapter: BindDeviceAdapter
    private val TAG = "DeviceListFragment"

    /**
     * Request code handed to startScan from the empty-list scan button, so a result can be matched
     * to that scan.
     */
    val RequestCode_Scan = 10003

    private val viewModel: DeviceListViewModel by viewModels()
    private var locName = ""
    /**
     * Remembers that a location-backed weather load has already been attempted, so a missing
     * permission does not prompt again on every resume; pull-to-refresh clears it to allow one
     * more attempt.
     */
    private var isShowLocRequest: Boolean = false
    /**
     * Zero means no query has been stamped yet, so the next showLastWeatherInfo always takes the
     * service path.
     */
    private var lastQueryWeatherTime: Long = 0

    /**
     * Set by a long press and read later by deleteDevice when the view model reports an unbind
     * result; 0 is the value when the item has no bound info.
     */
    private var unBindDeviceId = 0

    // 首次引导中不触发天气定位权限申请，进入设备页后再申请。
    private var weatherLocationDeferredByGuide: Boolean = false

    /**
     * Keyed by MAC address; deleteDevice disposes the entry for the device it removes.
     */
    private val disposableMap = HashMap<String, Disposable>()

    /**
     * Single RxBus subscription, disposed before each resubscribe in initLiveData and again in
     * onDestroy, so repeated view creation does not stack subscribers.
     */
    private var disposableC300i: Disposable? = null

    /**
     * Called from onViewCreated on every view creation, so every listener, the adapter and the
     * insets handler are rebuilt for each new view. It sets localized titles, wires header
     * buttons, sets up the scan service and observers, then builds the list and its click
     * handlers.
     */
    fun init() {
        setPageName("DevicePage")
        getShowText("weather_outside_temp", binding.tvWeatherTempTitle.context)?.let {
            binding.tvWeatherTempTitle.setText(it)
        }
        getShowText("weather_outside_humidity", binding.tvWeatherHumTitle.context)?.let {
            binding.tvWeatherHumTitle.setText(it)
        }
        getShowText("weather_air", binding.tvWeatherAirTitle.context)?.let {
            binding.tvWeatherAirTitle.setText(it)
        }
        getShowText("device_device_list_title", binding.tvDeviceTitle.context)?.let {
            binding.tvDeviceTitle.setText(it)
        }
        
        
        var iToB = globalOnClickListener {
            CommonRouterManger.getInstance().navigationActivity("/module_bplus/DeviceBPlusActivity")
        }
        binding.ivToB.setOnClickListener(iToB)

        binding.rlDeviceWeather.setOnClickListener(globalOnClickListener {
            CommonRouterManger.getInstance().navigationActivity("/moudle_weather/WeatherActivity")
        })

        binding.swipeRefreshLayoutWeather.setColorSchemeResources(R.color.mainRedTextColor)
        // A manual refresh wipes the cached location key, resets the query stamp to 0 and clears
        // isShowLocRequest, forcing showLastWeatherInfo past both its five-minute cache window and
        // its permission guard.
        binding.swipeRefreshLayoutWeather.setOnRefreshListener {
            isShowLocRequest = false
            MMKV.defaultMMKV().encode("KEY_LastWeatherLoc", "")
            lastQueryWeatherTime = 0
            showLastWeatherInfo()
        }

       deviceIml =
            CommonRouteServiceManager.provide(
                ScanEquipmentService::class.java
            )
        deviceIml?.init(requireContext())
        // LiveData delivers to these observers only once the view lifecycle is started, after init
        // returns, so the adapter created below exists by the time they run.
        initLiveData()
        var topView = binding.rlDeviceTitle
        ViewCompat.setOnApplyWindowInsetsListener(
            topView
        ) { v: View?, insets: WindowInsetsCompat ->
            val params = topView.layoutParams as ConstraintLayout.LayoutParams
            // Pushes the title bar below the system status bar by using the top inset as its
            // margin; the insets are returned unchanged so other views still receive them.
            params.topMargin = insets.systemWindowInsetTop
            insets
        }
        binding.ivDeviceHelp.setOnClickListener(globalOnClickListener {
            CommonRouterManger.getInstance().navigationActivityParams(
                "/module_setting/HelpActivity",
                "KEY_FirstPageName" to diyPageName
            )
        })

        // deviceAdapter is lateinit and first assigned here, so nothing may touch it before init
        // runs.
        deviceAdapter = BindDeviceAdapter()
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewDeviceList.layoutManager = layoutManager
        binding.recyclerViewDeviceList.adapter = deviceAdapter

        // The 300 ms item throttle wraps the tap; toStartDeviceActivity then decides between the
        // add-device placeholder and a real device.
        deviceAdapter.setOnItemClickListener(globalOnItemClickListener { adapter, view, i ->
            toStartDeviceActivity(i)
        })

        // Stores the pressed device's equipment id before handing over to checkBleState; returning
        // true consumes the long press so no ordinary click follows.
        deviceAdapter.setOnItemLongClickListener { adapter, view, position ->
            var item = deviceAdapter.data[position]
            unBindDeviceId = item.bindDeviceInfo?.equipmentId ?: 0
            checkBleState(requireActivity() as BaseActivity<*>, item.bindDeviceInfo)
            true
        }

        var userPay = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean", UserTokenBean::class.java
        )
        // The reconnect callback from a row hands that row's address and name straight to the
        // shared BLE operation object.
        deviceAdapter.clickListener = object : BindDeviceAdapter.OnItemClickListener {
            override fun onReconnect(address: String?, name: String?, position: Int) {
                Log.i(TAG, "onReconnect: ${address}")
                BleDeviceOperation.getInstance().connectDevice(address, name)
            }
        }
        DbHelper.getInstance().linkConfigBean
    }

    /**
     * Sets the list's bottom padding to 80 dp, for example 240 px on a density-3 screen, and keeps
     * the other three sides; it returns quietly when the view is already destroyed.
     */
    fun updateViewHeight(isMusicPlaying: Boolean) {
        val binding = bindingOrNull ?: return
        val basePadding = ScreenUtils.dip2px(requireContext(), 80f)
        binding.recyclerViewDeviceList.setPadding(
            binding.recyclerViewDeviceList.paddingLeft,
            binding.recyclerViewDeviceList.paddingTop,
            binding.recyclerViewDeviceList.paddingRight,
            basePadding
        )
        info(
            TAG,
            "更新设备列表底部间距，音乐播放状态=$isMusicPlaying，底部间距=${basePadding}px"
        )
    }

    /**
     * Reads the stored feedback list from the user's MMKV store and shows the new-reply dot only
     * when getFeedBackReadStatus reports false.
     */
    fun updateFeedBackList() {
        val mmkv = getUserDataMMkv()
        var feedBackList = mmkv?.decodeString("KEY_FEEDBACK_LIST")
        val statue = getFeedBackReadStatus(feedBackList)
        binding.ivFeedBackNewReply.visibility = if (!statue) View.VISIBLE else View.GONE
    }

    /**
     * Accepts null or empty input, treating both as no devices. With devices, each bean becomes a
     * type 1 row and the header icon opens add-device; with none, a single type 2 placeholder row
     * is shown and the icon starts a scan.
     */
    fun updateDeviceList(bindDevices: List<BindDeviceResultBean>?) {
        Log.i(TAG, "updateDeviceList: ")
        val mutableDevices = (bindDevices ?: emptyList()).toMutableList()
        // During the first-run guide an empty list is filled with in-memory sample devices, so the
        // guide has a card to point at.
        if (mutableDevices.isEmpty() && GuideMockDeviceStore.INSTANCE.isActive()) {
            mutableDevices.addAll(GuideMockDeviceStore.INSTANCE.deviceList())
        }
        if (mutableDevices.isEmpty().not()) {
            var newData = mutableDevices.flatMap { item ->
                info(TAG, "updateDeviceList: ${item.spu} ${item.macAddress}")
                val entity =
                    BindDeviceInfoItemEntity(1, item)
                return@flatMap listOf(entity)
            }
            // Newest binding first; sortedByDescending ranks null bindTime values as smallest, so
            // rows without a time end up last. A single row skips sorting.
            if (newData.size > 1) {
                newData = newData.sortedByDescending {
                    it.bindDeviceInfo?.bindTime
                }
            }
            // The adapter gets a fresh mutable copy, so later changes to its data do not touch
            // newData.
            deviceAdapter.setNewInstance(newData.toMutableList())
            deviceAdapter.notifyDataSetChanged()

            binding.ivDeviceScan.setImageResource(com.jalralor.equipment.R.drawable.home_add_white)
            binding.ivDeviceScan.setOnClickListener(globalOnClickListener {
                toAddDevice()
            })

        } else {
            // 设置图片资源为扫码图标
            binding.ivDeviceScan.setImageResource(R.drawable.home_scancode_white)
            // The placeholder is added to the adapter's existing data list, so any previous device
            // rows are removed first.
            deviceAdapter.data.clear()
            val entity = BindDeviceInfoItemEntity(2, null)
            deviceAdapter.data.add(entity)
            deviceAdapter.notifyDataSetChanged()
            binding.ivDeviceScan.setOnClickListener(globalOnClickListener {
                activity?.let {
                    // The scan is launched only while the fragment is attached and at least
                    // resumed, so a tap that lands during a transition does nothing.
                    if (this.isAdded && this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        deviceIml?.startScan(
                            it,
                            RequestCode_Scan
                        )
                    }
                }
            })
        }
        // The check uses the original argument, not the list with sample devices added, so guide
        // sample cards never trigger BLE queries, while real devices always do.
        if (bindDevices == null || bindDevices.isEmpty()) {
            if (GuideMockDeviceStore.INSTANCE.isActive()) {
                info(TAG, "首次引导展示一张内存示例设备卡片，跳过真实设备状态查询")
                return
            }
        }
        // 获取设备电池和充电状态信息
        getDeviceData()
    }

    /**
     * Returns the first row's view for the guide overlay, or null when the view is gone or that
     * row is not laid out yet.
     */
    fun guideDeviceCard(): View? {
        return bindingOrNull?.recyclerViewDeviceList?.findViewHolderForAdapterPosition(0)?.itemView
    }

    fun connected(data: Intent) {
        deviceIml?.connected(data)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * Loads weather for the header. Within five minutes of the last stamped query it only redraws
     * the cached JSON; otherwise it starts a service location lookup and also draws the cache at
     * once, so the header is filled before the service callback arrives.
     */
    fun showLastWeatherInfo() {
        val baseActivity = activity as? BaseActivity<*>
        // While the first-run guide is active, the permission prompt is deferred: the flag makes
        // onHiddenChanged retry once the page is shown again, and the spinner is stopped so it
        // does not hang.
        if (baseActivity?.isFirstRunGuideActive() == true) {
            weatherLocationDeferredByGuide = true
            bindingOrNull?.swipeRefreshLayoutWeather?.isRefreshing = false
            info(TAG, "首次引导期间跳过设备页自动定位权限申请")
            return
        }
        weatherLocationDeferredByGuide = false
        // Without fine location permission the spinner stops. If an attempt was already made,
        // nothing more happens; otherwise the code falls through so the service can request
        // permission once.
        if (!PermissionX.isGranted(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)){
            binding.swipeRefreshLayoutWeather.isRefreshing = false
            if(isShowLocRequest){
                return
            }
        }
        isShowLocRequest = true

        var ct = System.currentTimeMillis()
        var diffT = ct - lastQueryWeatherTime
        // The window is 5*60*1000 = 300000 ms. With a stamp at 1000000, a call at 1200000 has a
        // gap of 200000 and only redraws the cache, while a call at 1400000 queries again.
        if(diffT < 5*60*1000) {
            var lastWeatherInfoStr =
                MMKV.defaultMMKV().decodeString("KEY_LastWeatherData", null)
            if (lastWeatherInfoStr != null) {
                val lastWeatherInfo =
                    Gson().fromJson(lastWeatherInfoStr, LastWeatherInfo::class.java)
                showWeatherInfo(lastWeatherInfo)
            }
        }else{
            // preLoc receives this fragment and a callback, and the callback feeds whatever the
            // service returns into showWeatherInfo.
            val weatherIml =
                CommonRouteServiceManager.provide(WeatherService::class.java)
            weatherIml?.init(requireContext())
            weatherIml?.preLoc(false, this) {
                // 接口返回后
                showWeatherInfo(it)
            }
            // The cache may still hold the previous result, so it is drawn now and replaced when
            // the callback fires.
            var lastWeatherInfoStr =
                MMKV.defaultMMKV().decodeString("KEY_LastWeatherData", null)
            if (lastWeatherInfoStr != null) {
                val lastWeatherInfo =
                    Gson().fromJson(lastWeatherInfoStr, LastWeatherInfo::class.java)
                showWeatherInfo(lastWeatherInfo)
                // The stamp is set only when a cache exists, so the service path keeps being
                // chosen until some weather has been stored.
                lastQueryWeatherTime = System.currentTimeMillis()
            }
        }


    }

    /**
     * Returns early when the view is gone, because the service callback can arrive after the view
     * is destroyed. It prefers the general block and falls back to the raw path-keyed list when
     * general is absent.
     */
    fun showWeatherInfo(lastWeatherInfo: LastWeatherInfo){
        info(TAG, "showWeatherInfo: ${isDetached}")
        if (bindingOrNull != null) {
            binding.swipeRefreshLayoutWeather.isRefreshing = false
        }else {
            return
        }
        var weatherHeFeng: List<HeFeng>? = lastWeatherInfo.weatherInfo?.heFeng
        var data = lastWeatherInfo.weatherInfo?.general
        if(data != null){
            // A city the user picked in KEY_SelectedCityName overrides the API's city name;
            // without a cityArea, locName keeps its previous value.
            if (data?.cityArea != null) {
                var currentLoc = MMKV.defaultMMKV().decodeString("KEY_SelectedCityName")
                if (TextUtils.isEmpty(currentLoc)){
                    locName = data?.cityArea?.name ?: ""
                }else{
                    locName = currentLoc!!
                }

            }
            data?.airQuality?.category?.let {
                binding.tvWeatherAir?.text = it
            }
            var warningStr = ""
            data?.warnings.let {
                if (it != null && it.isNotEmpty()){
                    val weatherWarningItem: WeatherWarningItem = it[0]
                    val typeName = weatherWarningItem.typeName
                    val startTime = weatherWarningItem.startTime
                    // Only the first warning is used; its start time is parsed with a zone-offset
                    // pattern and compared with the current time.
                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZZ")
                    val date = format.parse(startTime)
                    val currentCalendar = Calendar.getInstance()
                    val currentDate = currentCalendar.time
                    val hourMinuteFormat = SimpleDateFormat("HH:mm")
                    val formattedDate = hourMinuteFormat.format(date)
                    // A warning that has already started shows its type name followed by the
                    // localized warning text.
                    if (date.before(currentDate)) {
                        warningStr = "$typeName ${getShowText("weather_warning")}"
                    } else {
                        // 计算时间差（以小时为单位）
                        val differenceMillis = date.time - currentDate.time
                        val hoursDifference = differenceMillis.toFloat() / (60 * 60 * 1000)

                        info(TAG, "showWeatherInfo: hour ${hoursDifference}")
                        // Ranges are checked in order, so exactly 1.0 h falls in the first branch.
                        // For example, 2.6 h rounds to "3" hours, while 4.995 h misses both ranges
                        // and shows the HH:mm start time instead.
                        warningStr = when {
                            hoursDifference in 0f..1f -> "等会儿有$typeName"

                            hoursDifference in 1f..4.99f -> "${hoursDifference.roundToInt()}小时后有$typeName"

                            else -> "${formattedDate}开始有$typeName"
                        }
                    }
                }
            }

            val now = data.now
            if (now != null) {
                val humidity = now.humidity
                val temp = now.temp
                val code = now.icon
                val name = now.text
                // Writes the city and the condition on two lines, then appends the warning after a
                // comma only when one was built.
                binding.tvLocName.text = "$locName\n${name}"
                if (!TextUtils.isEmpty(warningStr)){
                    binding.tvLocName.append(",$warningStr")
                }

                // A missing temperature becomes an empty string before it is formatted by
                // getShowTempString.
                binding.tvWeatherTemp.text = (temp ?: "").getShowTempString().toString()
                binding.tvWeatherHum.text = "$humidity%"

                // 设置图片资源
                binding.ivDeviceWeather?.setImageResource(
                    getWeatherRes(requireContext(),
                        code?.toIntOrNull() ?: 0
                    )
                )
            }
        }else{
            // Without a general block, the raw per-endpoint list is drawn instead; if that is also
            // null, the header keeps its previous values.
            if (weatherHeFeng != null) {
                showWeatherInfo(weatherHeFeng)
            }

        }
    }

    /**
     * Each entry holds the JSON of one weather endpoint keyed by its path; entries with other
     * paths are skipped, and later entries overwrite views set by earlier ones.
     */
    fun showWeatherInfo(weatherHeFeng: List<HeFeng>) {
        if (bindingOrNull == null) return
        weatherHeFeng.forEach {
            // Only the current-weather and current-air paths are handled; each one is parsed into
            // its own bean type.
            when(it.path){
                "/v7/weather/now" -> {
                    var weatherNowBean = Gson().fromJson(it.data, WeatherNowBean::class.java)
                    var now = weatherNowBean.now
                    if (now != null) {
                        var humidity = now.humidity
                        var temp = now.temp
                        var code = now.icon
                        var name = now.text
                        binding.tvLocName.text = "$locName\n${name}"
                        // Unlike the general branch, this path appends the unit directly to the
                        // raw value and does not use getShowTempString.
                        binding.tvWeatherTemp.text = "$temp℃"

                        binding.tvWeatherHum.text = "$humidity%"

                        // 设置图片资源
                        binding.ivDeviceWeather.setImageResource(
                            getWeatherRes(requireContext(),
                                code?.toIntOrNull() ?: 0
                            )
                        )
                    }
                }
                "/v7/air/now" -> {
                    var airBean = Gson().fromJson(it.data, AirBean::class.java)
                    var now = airBean.now
                    if (now != null) {
                        var category = now.category
                        binding.tvWeatherAir.text = category
                    }
                }
            }
        }
    }

    /**
     * The status bar is styled first, then init builds the page for this new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarDarkMode(false)
        init()
    }

    fun initLiveData() {
        // The progress dialog is closed on every result, but the device is deleted only for codes
        // 0, 20033 and 20034; any other code leaves it bound.
        viewModel.unBindDeviceObservable.observe(viewLifecycleOwner, Observer {
            disMissProgressDialog()
            if (it.code == 0) {
                deleteDevice()
            } else if (it.code == 20033) {
                deleteDevice()
            } else if (it.code == 20034) {
                deleteDevice()
            }
        })
        // On success the returned bean is written back to the local bind table; a null content is
        // ignored.
        viewModel.updateDeviceObservable.observe(viewLifecycleOwner, Observer {
            if (it.code == 0) {
                var data = it.content as BindDeviceResultBean?
                data?.let { bean ->
                    DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(bean)
                }
            }
        })

        // Every emission of the bound list redraws the whole list through updateDeviceList.
        viewModel.getBindDeviceList().observe(viewLifecycleOwner, Observer {
            updateDeviceList(it)
        })

        // Per the codes noted below, a charge-state event flips the charging indicator of the row
        // with the matching MAC, a missing value counting as not charging; a battery event is only
        // logged.
        LiveDataBus.get()
            .with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(viewLifecycleOwner, Observer  {
                val functionType = it.dataType
                val data = it.dataValue ?: 0
                val mac = it.macAddress ?: ""
                // 4424: 电量，4158: 充电状态
                if (functionType == 4424) {
                    info(TAG, "initLiveData: ADDRESS_BatteryLevel")
                } else if (functionType == 4158) {
                    info(TAG, "initLiveData: ADDRESS_ChargeState")
                    deviceAdapter.updateChargeStatue(data == 1, mac)
                }
            })
        // The stream is subscribed on an IO thread and observed on the main thread, so the adapter
        // refresh runs on the UI thread; only device-info events trigger it.
        unSubscribe(disposableC300i)
        disposableC300i = RxBus.getInstance().toObservable(C300_NOTIFY_DATA::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.siid == C300ISIID.SIID_DEVICE_INFO.siidValue) {
                    deviceAdapter.notifyDataSetChanged()
                }
            }
        listenerDeviceState();

    }

    /**
     * Disposes the RxBus stream, whose lifetime is not tied to the view lifecycle the LiveData
     * observers use.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(disposableC300i)
    }

    /**
     * Picks the rows whose spu equals C05A01A01 and queues battery and charge reads for each one;
     * placeholder rows have no bound info and are filtered out.
     */
    fun getDeviceData() {
        var data = deviceAdapter.data
        data?.filter { it: BindDeviceInfoItemEntity ->
            return@filter it.bindDeviceInfo?.spu == "C05A01A01"
        }?.map {
            it.bindDeviceInfo?.run {
                getDeviceInfo(this.macAddress!!)
            }
        }
    }

    /**
     * Both reads are queued for the address before nextQueue, so the queue for that address holds
     * both reads when nextQueue is called.
     */
    fun getDeviceInfo(address: String) {
        Log.i(TAG, "getDeviceInfo: ${address}")
        BleDeviceOperation.getInstance().offerValue(getBatteryLevel(), address)
        BleDeviceOperation.getInstance().offerValue(
            getChargeState(),
            address
        )
        BleDeviceOperation.getInstance().nextQueue(address)
    }

    /**
     * Connection changes and enable events only redraw all rows; both observers are tied to the
     * view lifecycle.
     */
    fun listenerDeviceState() {
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(viewLifecycleOwner, Observer{
                info(TAG, "listenerDeviceState: disConnectAndSendNotify")
                deviceAdapter.notifyDataSetChanged()
                info(TAG, "listenerDeviceState: Notify_ConnectedState")
            })
        LiveDataBus.get().with("Notify_ENABLE")
            .observe(viewLifecycleOwner, Observer  {
                it as String
                (requireActivity() as BaseActivity<*>).isForeground()
                info(TAG, "listenerDeviceState:Notify_ENABLE")
                deviceAdapter.notifyDataSetChanged()
            })
    }

    /**
     * Removes the device stored by the last long press. Nothing happens unless both the device's
     * MAC and the logged-in user id are available, and in that case the database row is left
     * untouched as well.
     */
    fun deleteDevice() {
        var bean = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean", UserTokenBean::class.java
        )
        var device =
            DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(
                unBindDeviceId
            )
        device?.macAddress?.let {
            bean?.userId?.let { it1 ->
                sendDataToDevice(unBindUser(it1), it)
                // Unpairing is posted 200 ms after the unbind command, so the command gets a head
                // start before the pairing goes away.
                binding.ivDeviceHelp.postDelayed({
                        BleDeviceOperation.getInstance().unPairDevice(it)
                  }, 200)
                unSubscribe(disposableMap[it])
                // The local row is deleted right away, while unpairing is still pending on the
                // delayed post.
                DbHelper.getInstance().bindEquipmentInfoDao?.deleteDevice(
                    unBindDeviceId
                )
            }
        }
    }

    /**
     * The view type decides the action: the type 2 placeholder opens add-device, and any other row
     * opens its device's page.
     */
    fun toStartDeviceActivity(i: Int) {
        if (deviceAdapter.getItemViewType(i) == 2) {
            toAddDevice()
        } else {
            var item = deviceAdapter.data[i]
            val bean = item.bindDeviceInfo

            val product = Gson().toJson(item.bindDeviceInfo)
            val deviceType =
                getDeviceManagerType(bean?.equipmentType!!)
            info(TAG, "toStartDeviceActivity:${item.bindDeviceInfo?.spu} ")
            toKuiklyActivity(item.bindDeviceInfo)

        }
    }

    /**
     * Add-device is a page name passed as a router extra, followed by a slide transition.
     */
    fun toAddDevice() {
        CommonRouterManger.getInstance().navigationActivityParams(
            "/kuiklytest/KuiklyRenderActivity",
            "pageName" to "DeviceScanPager"
        )
        activity?.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
    }

    /**
     * Becoming visible reloads bindings straight from the database and retries a weather load that
     * the guide deferred.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            var bindDevices = DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
            updateDeviceList(bindDevices)
            setStatusBarDarkMode(false)
            if (weatherLocationDeferredByGuide) {
                showLastWeatherInfo()
            }
        }
    }

    /**
     * Each resume reloads weather, subject to the guide, permission and five-minute checks, and
     * refreshes the feedback dot.
     */
    override fun onResume() {
        super.onResume()
        showLastWeatherInfo()
        updateFeedBackList()

    }

    /**
     * Opens the device page through a fresh route context, passing the bound bean and true.
     */
    fun toKuiklyActivity(data: BindDeviceResultBean?) {
        DeviceRouteContext().toKuiklyActivity(data, true)
    }

    // 400ms 内的重复点击被忽略，标签含 "T6" 时上报事件
    private fun globalOnClickListener(action: () -> Unit): View.OnClickListener {
        // Each listener built here keeps its own lastClick, so throttling is per button, not
        // shared across the page.
        var lastClick = 0L
        return View.OnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A gap under 400 ms is dropped: after a tap at 1000 ms, one at 1300 ms is ignored and
            // one at 1500 ms runs. A negative gap from a clock step back counts as 400 ms and
            // passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@OnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action()
        }
    }

    // 300ms 内的重复点击被忽略，有标签时上报事件
    private fun globalOnItemClickListener(
        action: (BaseQuickAdapter<*, *>, View, Int) -> Unit
    ): OnItemClickListener {
        // Same throttle as above but with a 300 ms window, and any non-null tag is reported, not
        // only those containing T6.
        var lastClick = 0L
        return object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val gap = System.currentTimeMillis() - lastClick
                info("setListSafeListener", "setListSafeListener: $gap")
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return
                }
                lastClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                action(adapter, view, position)
            }
        }
    }

    companion object {
        /**
         * Plain factory with no arguments; the fragment takes nothing from a bundle.
         */
        fun newInstance(): DeviceListFragment {
            return DeviceListFragment()
        }
    }
}
