/*
 * Shows current weather, air quality, hourly and seven-day forecasts and daily indices for one
 * location in a single RecyclerView built from four adapters joined by a ConcatAdapter. Data
 * arrives as a LastWeatherInfo from three sources: the JSON cached in MMKV at startup, the
 * WeatherService location callback, and getWeatherFromService after a city is picked in a dialog.
 * showWeatherInfo reads the `general` block when it is present and otherwise walks the HeFeng
 * entry list, filling the header item in weatherTitleAdapter, rebuilding the indices list and
 * posting the forecasts to weatherViewModel. initRecyclerView must run before any of that, because
 * those paths write into the adapters it creates. Successful fetches are cached back into MMKV for
 * the next launch.
 */
package com.jalralor.weather

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.permissionx.guolindev.PermissionX
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.AirBean
import com.jalralor.JalralorSmart.entiy.HeFeng
import com.jalralor.JalralorSmart.entiy.IndicesBean
import com.jalralor.JalralorSmart.entiy.IndicesDaily
import com.jalralor.JalralorSmart.entiy.LastWeatherInfo
import com.jalralor.JalralorSmart.entiy.Now
import com.jalralor.JalralorSmart.entiy.QueryWeatherBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.WeatherCityBean
import com.jalralor.JalralorSmart.entiy.WeatherDaysBean
import com.jalralor.JalralorSmart.entiy.WeatherHoursBean
import com.jalralor.JalralorSmart.entiy.WeatherNowBean
import com.jalralor.JalralorSmart.entiy.WeatherWarning
import com.jalralor.JalralorSmart.service.WeatherService
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.readCityCsvFile
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.weather.adapter.WeatherDaysAdapter
import com.jalralor.weather.adapter.WeatherFootAdapter
import com.jalralor.weather.adapter.WeatherIndicesAdapter
import com.jalralor.weather.adapter.WeatherTitleAdapter
import com.jalralor.weather.databinding.ActivityWeatherBinding
import com.jalralor.weather.dialog.OverSeaWeatherCityDialog
import com.jalralor.weather.dialog.WeatherCityDialog
import com.jalralor.weather.entity.WeatherShowNowItem
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registered under this route path, so the page can be opened by its path string instead of by its
 * class.
 */
@Route(path = "/moudle_weather/WeatherActivity")
class WeatherActivity :
    BaseActivity<ActivityWeatherBinding>(ActivityWeatherBinding::inflate) {
    private val TAG: String = "WeatherActivity"
    /**
     * Holds the hourly and seven-day LiveData. This class only posts to them, and whatever draws
     * the forecasts reads them from the view model.
     */
    val weatherViewModel by viewModels<WeatherViewModel>()

    /**
     * Obtained from the route service manager in init and nullable, so every call on it uses ?.
     * and is skipped when no implementation is provided.
     */
    private var weatherService: WeatherService? = null
    /**
     * Feels-like value from the last showWeatherNow call. Only the HeFeng indices branch reads it,
     * so it stays null until a current-weather entry has been shown.
     */
    private var feelLike: String? = null
    /**
     * Rows loaded once from the city CSV. getAdCode searches them to turn a picked province, city
     * and area into a location id.
     */
    private var cityList = ArrayList<WeatherCityBean>()
    /**
     * Location name from the last `general` block, passed to the city dialog as its current name.
     */
    private var locName: String? = null
    fun init() {
        setPageName(getPageViewName("DevicePage", "WeatherDetailPage"))
        binding.swipeRefreshLayoutWeather.setColorSchemeResources(com.jalralor.common.R.color.mainRedTextColor)
        initAdCodeData()
        setFitsSystemWindows(true,binding.rlWeather,binding.tvLocationName)
        // This must come before the cached data or the service callback reach showWeatherInfo,
        // because showWeatherNow, showAir and showIndices write into the lateinit adapters it
        // creates.
        initRecyclerView()
        binding.ivCancel.setSafeListener {
            finish()
        }
        weatherService = CommonRouteServiceManager.provide(WeatherService::class.java)
        weatherService?.init(this)
        // preLoc receives showWeatherInfo as the callback for its result, and the service has
        // already been given this activity by init.
        weatherService?.preLoc(false,this::showWeatherInfo)
        binding.tvLocationName.setSafeListener {
            // Accounts for which isEmailAccount is true get the overseas picker, which reports a
            // location id directly. All other accounts get the province, city and area picker.
            if (isEmailAccount()) {
                showOverSeaDialog()
            } else {
                showCityDialog()
            }
        }


        // Cached result of the last successful getWeatherFromService call, shown at once so the
        // page is filled before new data arrives. A missing key, or JSON that Gson turns into
        // null, shows nothing.
        val lastWeatherData = MMKV.defaultMMKV().decodeString("KEY_LastWeatherData", null)
        if (lastWeatherData != null) {
            val lastWeatherInfo = Gson().fromJson(lastWeatherData, LastWeatherInfo::class.java)
            if (lastWeatherInfo != null) {
                showWeatherInfo(lastWeatherInfo)
            }
        }
        // Without fine location permission the spinner stops at once, but the stored location is
        // still reset and preLoc is still called, with true where init passes false.
        binding.swipeRefreshLayoutWeather.setOnRefreshListener {
            if (!PermissionX.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                binding.swipeRefreshLayoutWeather.isRefreshing = false
            }
            MMKV.defaultMMKV()
                .encode("KEY_LastWeatherLoc", "")
            weatherService?.preLoc(true,this::showWeatherInfo)
        }
        fitEdgeToEdge(binding.root)
    }


    /**
     * Reads the city table that getAdCode depends on, which is why it runs at the start of init.
     */
    fun initAdCodeData() {
        cityList = readCityCsvFile(this)
    }

    override fun onResume() {
        super.onResume()
        info(TAG, "onResume: ")
    }


    /**
     * Serves the cache, the location callback and network results alike, and stops any refresh
     * spinner first. A non-null `general` block wins, and the HeFeng list is used only when
     * `general` is null. A null weatherInfo leaves the screen unchanged.
     */
    fun showWeatherInfo(lastWeatherInfo: LastWeatherInfo) {
        if (binding.swipeRefreshLayoutWeather.isRefreshing) {
            binding.swipeRefreshLayoutWeather.isRefreshing = false
        }
        lastWeatherInfo.weatherInfo?.run {
            val heFengDataList = heFeng
            val aliYunWeatherData = general
            if (aliYunWeatherData != null) {
                // locName is kept for the city dialog, but showLocName may still display the
                // selected city name from MMKV instead.
                aliYunWeatherData.cityArea?.let {
                    locName = it.name
                    showLocName(locName)
                }

                aliYunWeatherData.airQuality?.category?.let { showAir(it) }

                aliYunWeatherData.hours?.let {
                    weatherViewModel.weather24h.postValue(it)
                }
                aliYunWeatherData.sevenDay?.let {
                    weatherViewModel.weather7d.postValue(it)
                }
                aliYunWeatherData.now?.let {
                    showWeatherNow(it, aliYunWeatherData.warnings)
                    // Takes the six characters at indices 10 up to, but not including, 16 of
                    // updateTime and appends them to the label.
                    val weatherUpdateTime = it.updateTime?.subSequence(10, 16)
                    // The label prefix comes from getShowText, with a fixed Chinese text used when
                    // that returns null.
                    binding.tvWeatherUpdateTime.text =
                        "${getShowText("weather_update_time") ?: "更新时间:"}${weatherUpdateTime}"
                }
                // Feels-like here is read from the same `now` block, not from the feelLike field.
                aliYunWeatherData.indices?.let { indicesDailies ->
                    showIndices(indicesDailies, aliYunWeatherData.now?.feelsLike)
                }
                info(TAG, "showWeatherInfo: ${aliYunWeatherData.warnings}")
            } else if (heFengDataList != null) {
                showWeatherInfo(heFengDataList)
            }
        }
    }

    fun showOverSeaDialog() {
        var overSeaWeatherCityDialog = OverSeaWeatherCityDialog(this)
        overSeaWeatherCityDialog.citySelectedListener = object : OverSeaWeatherCityDialog.CitySelectedListener{
            override fun onCitySelected(locId: String, areaName: String) {
                // The selection goes straight to getWeatherFromService with the location id and
                // name the dialog reports.
                getWeatherFromService(locId,areaName)
            }

        }
        overSeaWeatherCityDialog.showDragDialog()
    }

    fun showCityDialog() {
        // Repeats the caller's check, so this picker never opens for accounts where isEmailAccount
        // is true.
        if (isEmailAccount()) {
            return
        }
        var weatherCityDialog = WeatherCityDialog(this)
        weatherCityDialog.lastPageName = diyPageName
        weatherCityDialog.curName = locName
        weatherCityDialog.citySelectedListener = object : WeatherCityDialog.CitySelectedListener {
            override fun onLocSelected(areaName: String?) {
                // Choosing the current location clears the saved location and both selected names,
                // so showLocName falls back to the name passed in. It then fetches weather for the
                // location code stored under KEY_LastWeatherRealLoc, and fetches nothing when that
                // value or its locCode is absent.
                MMKV.defaultMMKV()
                    .encode("KEY_LastWeatherLoc", "")
                MMKV.defaultMMKV()
                    .encode("KEY_SelectedCityName", "")
                MMKV.defaultMMKV()
                    .encode("KEY_SelectedAreaName", "")
                var localizationValue =
                    MMKV.defaultMMKV().decodeString("KEY_LastWeatherRealLoc", null)
                if (localizationValue != null) {
                    val lastWeatherInfo =
                        Gson().fromJson(localizationValue, LastWeatherInfo::class.java)
                    if (lastWeatherInfo != null&&lastWeatherInfo.locCode!=null) {
                        getWeatherFromService(lastWeatherInfo.locCode!!, areaName!!)
                    }
                }
            }

            override fun onCitySelected(province: String, city: String, area: String) {
                // The display name is the three parts joined with no separator, while the id comes
                // from the city table.
                val showAreaName: String = province + city + area
                val adCode = getAdCode(province, city, area)
                getWeatherFromService(adCode, showAreaName)
            }

        }
        weatherCityDialog.showDragDialog()
    }

    fun showLocName(locName: String?) {
        val cityName = MMKV.defaultMMKV().decodeString("KEY_SelectedCityName")
        // A non-empty selected city name stored in MMKV takes priority over the name passed in. A
        // null or empty one falls back to that name.
        binding.tvLocationName.text = if (!TextUtils.isEmpty(cityName)) cityName else locName
    }

    fun getWeatherFromService(adCode: String, name: String) {
        // The name is shown before the request, so it stays on screen even if the fetch fails.
        showLocName(name)
        val loginResult =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        // Runs on the main dispatcher inside lifecycleScope, so the coroutine is cancelled when
        // the activity is destroyed. Token and user id come from the stored login bean and are
        // sent as null when it is absent.
        lifecycleScope.launch(Dispatchers.Main) {
            val netResultResponse = BaseRepository().executeHttp {
                RetrofitUtils.getApi().getWeather(
                    QueryWeatherBean(
                        adCode,
                        loginResult?.token,
                        loginResult?.userId
                    )
                )
            }
            // Only a non-null response with code 0 counts as success. Anything else leaves both
            // the screen and the cache unchanged.
            if (netResultResponse != null) {
                if (netResultResponse.code != null && netResultResponse.code==0) {
                    val resultBean = netResultResponse.content
                    val weatherInfo = LastWeatherInfo(adCode, name)
                    weatherInfo.weatherInfo = resultBean
                    showWeatherInfo(weatherInfo)
                    // The whole LastWeatherInfo is stored as JSON, which init reads on the next
                    // start, and the location code goes to KEY_LastWeatherLoc.
                    MMKV.defaultMMKV()
                        .encode("KEY_LastWeatherData", Gson().toJson(weatherInfo))
                    info(TAG, "getWeatherFromService: $adCode")
                    MMKV.defaultMMKV()
                        .encode("KEY_LastWeatherLoc", adCode)
                }
            }
        }
    }

    /**
     * Each HeFeng entry carries its payload as JSON in data, which Gson parses into the bean that
     * matches its path; unknown paths are ignored. The indices branch reads the feelLike field, so
     * it gets the current feels-like only when the now entry comes earlier in the list. Otherwise
     * it gets the value a previous call left there, or null.
     */
    fun showWeatherInfo(heFengDataList: List<HeFeng>?) {
        if (heFengDataList == null) {
            return
        }
        for (heFeng in heFengDataList) {
            when (heFeng.path) {
                "/v7/weather/now" -> {
                    val weatherNowBean = Gson().fromJson(heFeng.data, WeatherNowBean::class.java)
                    // The HeFeng "now" entry fills the title item and the time label.
                    weatherNowBean?.now?.let { showWeatherNow(it, null) }
                    // HeFeng update times go through showFormatTime rather than the substring used
                    // for the `general` block.
                    weatherNowBean?.updateTime?.let { showFormatTime(it) }
                }

                "/v7/air/now" -> {
                    val airData = Gson().fromJson(heFeng.data, AirBean::class.java)
                    airData?.now?.category?.let { showAir(it) }
                }

                "/v7/indices/1d" -> {
                    val weatherIndices = Gson().fromJson(heFeng.data, IndicesBean::class.java)
                    if (weatherIndices != null) {
                        showIndices(weatherIndices.daily, feelLike)
                    }
                }

                "/v7/weather/7d" -> {
                    val weatherDaysBean = Gson().fromJson(heFeng.data, WeatherDaysBean::class.java)
                    if (weatherDaysBean != null) {
                        weatherViewModel.weather7d.postValue(weatherDaysBean.daily)
                    }
                }

                "/v7/weather/24h" -> {
                    val weatherHoursBean = Gson().fromJson(heFeng.data, WeatherHoursBean::class.java)
                    if (weatherHoursBean != null) {
                        weatherViewModel.weather24h.postValue(weatherHoursBean.hourly)
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Only rows whose cityName equals city are searched. The last character of area is dropped
     * before comparing it with areaName, so an area "Abcd" matches a row whose areaName is "Abc".
     * If no row matches the city, the result is an empty string.
     */
    fun getAdCode(province: String, city: String, area: String): String {
        val list: List<WeatherCityBean> =
            cityList.filter {
                it.cityName == city
            }
        // without an exact area match, the last city entry is used
        var locId = ""
        for (data in list) {
            if (area.subSequence(0, area.length - 1) == data.areaName) {
                return data.locId ?: ""
            }
            locId = data.locId ?: ""
        }
        return locId
    }

    /**
     * Created in initRecyclerView and written by showWeatherNow, showAir and showIndices, which
     * therefore may only run after it.
     */
    lateinit var concatAdapter: ConcatAdapter
    lateinit var weatherTitleAdapter: WeatherTitleAdapter
    lateinit var indicesAdapter: WeatherIndicesAdapter
    fun initRecyclerView() {

        initIndicesAdapter()

        weatherTitleAdapter = WeatherTitleAdapter()
        val titleList = ArrayList<WeatherShowNowItem>()
        titleList.add(WeatherShowNowItem())
        weatherTitleAdapter.setList(titleList)

        val weatherDaysAdapter = WeatherDaysAdapter()
        val daysList = ArrayList<String>()
        // One placeholder row each for the days adapter and the foot adapter.
        daysList.add("")
        weatherDaysAdapter.setList(daysList)

        val weatherFootAdapter = WeatherFootAdapter()
        weatherFootAdapter.setList(daysList)

        val adapterList = ArrayList<RecyclerView.Adapter<*>>()
        // The order fixes the positions: 0 is the title item, 1 the days row, 2 the indices header
        // of type 0, then the index tiles, and the footer last.
        adapterList.add(weatherTitleAdapter)
        adapterList.add(weatherDaysAdapter)
        adapterList.add(indicesAdapter)
        adapterList.add(weatherFootAdapter)

        concatAdapter = ConcatAdapter(adapterList)

        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // the first three positions and the footer take the full row width
                val isAdapterHead = (position >= 0 && position < 3) || position == concatAdapter.itemCount - 1
                return if (isAdapterHead) {
                    2
                } else {
                    1
                }
            }
        }
        binding.recyclerViewWeather.adapter = concatAdapter
        binding.recyclerViewWeather.layoutManager = gridLayoutManager
        // With no item animator, the frequent notifyItemChanged calls on position 0 redraw in
        // place without a change animation.
        binding.recyclerViewWeather.itemAnimator = null
    }


    /**
     * Builds a placeholder indices list: one header entity of type 0, then one empty type-1 entity
     * per localized title. showIndices later rebuilds it with data.
     */
    fun initIndicesAdapter() {
        indicesAdapter = WeatherIndicesAdapter()
        val arrayList = ArrayList<WeatherIndicesAdapter.WeatherIndicesItemEntity>()
        val chineseList = resources.getStringArray(R.array.weather_indices_titles)
        val enList = resources.getStringArray(R.array.weather_indices_titles_key)
        info(TAG, "initIndicesAdapter: ${getShowText("weather_comfort")}")
        // getArrayLanguage picks between the two string arrays. A null result leaves only the
        // header.
        val titles = getArrayLanguage(this, chineseList, enList)
        arrayList.add(WeatherIndicesAdapter.WeatherIndicesItemEntity(0))
        if (titles != null) {
            for (s in titles) {
                info(TAG, "initIndicesAdapter: $s")
                val weatherIndicesItemEntity =
                    WeatherIndicesAdapter.WeatherIndicesItemEntity(1)
                weatherIndicesItemEntity.title = s
                arrayList.add(weatherIndicesItemEntity)
            }

        }

        indicesAdapter.setList(arrayList)

    }

    /**
     * Writes into the one placeholder item created in initRecyclerView, so index 0 exists. A
     * missing or non-numeric icon becomes code 0, and only the first warning is kept, or null when
     * there are none.
     */
    fun showWeatherNow(now: Now, warnings: WeatherWarning?) {
        weatherTitleAdapter.data[0].weatherText = now.text ?: ""
        weatherTitleAdapter.data[0].tempValue = now.temp ?: ""
        weatherTitleAdapter.data[0].hum = now.humidity ?: ""
        weatherTitleAdapter.data[0].weatherCode = now.icon?.toIntOrNull()?:0
        weatherTitleAdapter.data[0].warningItem =
            if (warnings == null || warnings.isEmpty()) null else warnings.get(0)
        weatherTitleAdapter.notifyItemChanged(0)
        // Stored for the HeFeng indices branch, which has no feels-like value of its own.
        feelLike = now.feelsLike ?: ""
    }

    fun showAir(category: String) {
        weatherTitleAdapter.data[0].airValue = category
        weatherTitleAdapter.notifyItemChanged(0)
    }

    /**
     * Input must match yyyy-MM-dd'T'HH:mm followed by a zone offset. The time is then formatted as
     * HH:mm in the default time zone, and null or empty input leaves the label untouched.
     */
    fun showFormatTime(updateTime: String?) {
        if (updateTime != null && updateTime.isNotEmpty()) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZZ")
            val date = inputFormat.parse(updateTime)
            val dateString = SimpleDateFormat("HH:mm").format(date)
            // The label prefix on this path is fixed rather than looked up through getShowText.
            binding.tvWeatherUpdateTime.text = "更新时间:$dateString"
        }
    }

    /**
     * Rebuilds the tiles in the fixed order of the six type numbers. Each tile gets the first
     * daily entry whose type parses to that number, or none, and the title at the same position in
     * titles: type 8 gets titles[0] and type 1 gets titles[5]. Every tile gets the same feelsLike.
     */
    fun showIndices(
        indicesDailies: List<IndicesDaily>?,
        feelsLike: String?
    ) {
        val indiceTypeList = arrayOf(8, 5, 9, 10, 2, 1)
        val chineseList = resources.getStringArray(R.array.weather_indices_titles)
        val enList = resources.getStringArray(R.array.weather_indices_titles_key)
        info(TAG, "initIndicesAdapter: ${getShowText("weather_comfort")}")
        val titles = getArrayLanguage(this, chineseList, enList)
        val arrayList = ArrayList<WeatherIndicesAdapter.WeatherIndicesItemEntity>()
        arrayList.add(WeatherIndicesAdapter.WeatherIndicesItemEntity(0))
        for (i in indiceTypeList) {
            val weatherIndicesItemEntity =
                WeatherIndicesAdapter.WeatherIndicesItemEntity(1)
            val indicesDaily = indicesDailies?.filter {
                i == it.type?.toIntOrNull()
            }
            if (indicesDaily != null && indicesDaily.isNotEmpty()) {
                weatherIndicesItemEntity.indicesDaily = indicesDaily[0]
            }
            weatherIndicesItemEntity.title = titles.get(indiceTypeList.indexOf(i))
            weatherIndicesItemEntity.feelLike = feelsLike
            arrayList.add(weatherIndicesItemEntity)
        }

        indicesAdapter.setList(arrayList)
        // Redraws every tile, since the whole list was rebuilt.
        indicesAdapter.notifyDataSetChanged()
    }

    /**
     * All setup happens in init once the base onCreate has returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
