/*
 * Lets the user choose a place from three-level wheel data in three ways: by turning the wheels,
 * by picking from a text-search list, or by tapping the current-location name. onCreate logs the
 * page start and builds the search adapter. It then flattens the wheel data into nameList, loads
 * the last known location name, wires click handlers that ignore rapid repeats, and turns the
 * wheels back to the city saved in MMKV. Wheel and list picks both go through onAreaSelected,
 * which saves the names, tells citySelectedListener and dismisses. onDismiss undoes the page
 * logging that onCreate started.
 */
package com.jalralor.weather.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopupext.popup.CityPickerPopup
import com.jalralor.JalralorSmart.entiy.CitySelected
import com.jalralor.JalralorSmart.entiy.LastWeatherInfo
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.weather.adapter.LocationNameAdapter
import com.jalralor.weather.adapter.OverSeaLocationNameAdapter
import com.tencent.mmkv.MMKV

class WeatherCityDialog(context: Context) : CityPickerPopup(
    context
) {
    private val TAG = "WeatherCityDialog"
    /**
     * Gets the chosen names back; the confirm and current-location clicks do nothing when it is
     * null.
     */
    var citySelectedListener: CitySelectedListener? = null

    /**
     * One entry per county, appended by initNameList without clearing, and searched by
     * showQueryCity.
     */
    var nameList: ArrayList<CitySelected> = ArrayList<CitySelected>()
    var adcode: String? = null
    var pageName: String = ""
    /**
     * When set, this page's tracking is ended while the dialog shows and restarted in onDismiss.
     */
    var lastPageName: String? = null

    /**
     * initNameList and the wheel restore both read options1Items to options3Items, so they run
     * after super.onCreate.
     */
    override fun onCreate() {
        super.onCreate()
        pageName =
            getPageViewName("DevicePage", "WeatherDetailPage", "swichPostionPage")
        lastPageName?.let {
            AppLogAgent.onPageEnd(it)
        }
        AppLogAgent.onPageStart(pageName)
        initAdapter()
        initNameList()
        initRealLoc()

        // Clicks closer than 400 ms to the previous one are ignored
        var confirmLastClick = 0L
        // Only accepted clicks move confirmLastClick: clicks at 1000, 1300 and 1450 ms give gaps
        // of 300 (ignored) and 450 (accepted, measured from 1000). A negative gap from a clock
        // change counts as 400, so that click passes.
        btnConfirm.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - confirmLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) >= 400L) {
                confirmLastClick = System.currentTimeMillis()
                val tag = view.tag
                // An event is pushed only when the view tag contains "T6".
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(view.context, view.tag.toString())
                }
                citySelectedListener?.let {
                    // The wheels' current items are the area, city and county indices, in that
                    // order.
                    onAreaSelected(wheelOptions.currentItems)
                }
            }
        }

        var cityLastClick = 0L
        rlCity.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - cityLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) >= 400L) {
                cityLastClick = System.currentTimeMillis()
                val tag = view.tag
                if (tag != null && tag.toString().contains("T6")) {
                    pushEvent(view.context, view.tag.toString())
                }
                citySelectedListener?.let {
                    // The dialog closes only when a listener is set; otherwise the click has no
                    // effect.
                    it.onLocSelected(curName)
                    dismiss()
                }
            }
        }

        // These are the two keys written by onAreaSelected, so the wheels reopen at the last
        // confirmed choice.
        val cityName = MMKV.defaultMMKV().decodeString("KEY_SelectedCityName")
        var areaName = MMKV.defaultMMKV().decodeString("KEY_SelectedAreaName")

        var countyIndex = 0
        var cityIndex = 0
        // Is -1 when nothing is saved or the saved area is no longer in the data.
        var areaIndex = options1Items.indexOf(areaName)
        if (areaIndex == -1) {
            // Area unknown: search every area for the saved city, falling back to the first one
            var foundAreaIndex = 0
            // No loop breaks early, so the last matching county wins. With no match, all three
            // indices stay 0.
            options3Items.forEach { cities ->
                cities.forEach { counties ->
                    counties.forEach { county ->
                        if (cityName == county) {
                            foundAreaIndex = options3Items.indexOf(cities)
                            cityIndex = cities.indexOf(counties)
                            countyIndex = counties.indexOf(county)
                        }
                    }
                }
            }
            areaIndex = foundAreaIndex
        } else {
            // Only the saved area's cities are searched; areaIndex is kept even when the city is
            // not found.
            options3Items[areaIndex].forEachIndexed { index, counties ->
                counties.forEach { county ->
                    if (cityName == county) {
                        cityIndex = index
                        countyIndex = counties.indexOf(county)
                    }
                }
            }
        }
        wheelOptions.setCurrentItems(areaIndex, cityIndex, countyIndex)
    }

    lateinit var  overSeaLocationNameAdapter:OverSeaLocationNameAdapter
    lateinit var  locationNameAdapter:LocationNameAdapter
    /**
     * Only one of the two adapters is attached, chosen by isEmailAccount, and only
     * locationNameAdapter gets an item click listener.
     */
    fun initAdapter() {
        overSeaLocationNameAdapter = OverSeaLocationNameAdapter()
        locationNameAdapter = LocationNameAdapter()
        val citySelects = ArrayList<CitySelected>()
        locationNameAdapter.setList(citySelects)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerViewQuery.adapter = if (isEmailAccount()) overSeaLocationNameAdapter else locationNameAdapter
        recyclerViewQuery.layoutManager = linearLayoutManager
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(Color.parseColor("#E0E2E7"))
        // Each divider is 10 px wide and 0.5 dp high.
        gradientDrawable.setSize(10, XPopupUtils.dp2px(context, 0.5f))
        itemDecoration.setDrawable(gradientDrawable)
        recyclerViewQuery.addItemDecoration(itemDecoration)
        // Item clicks closer than 300 ms to the previous one are ignored
        var lastClick = 0L
        locationNameAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val gap = System.currentTimeMillis() - lastClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // Clicks at 0 and 200 ms give a gap of 200, so the second is dropped. A negative
                // gap counts as 300 and passes.
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return
                }
                lastClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                // Qualified so the call goes to the dialog's one-argument onItemClick, not this
                // listener's.
                this@WeatherCityDialog.onItemClick(position)
            }
        })
    }

    /**
     * Keeps curName and the label unchanged when nothing is stored or any nested part is null.
     * Gson throws on malformed JSON.
     */
    fun initRealLoc() {
        val s = MMKV.defaultMMKV().decodeString("KEY_LastWeatherRealLoc", null)
        s?.let {
            val lastWeatherRealLoc = Gson().fromJson(s, LastWeatherInfo::class.java)
            lastWeatherRealLoc?.apply {
                weatherInfo?.apply {
                    general?.apply {
                        cityArea?.let {
                            curName = it.name
                            tvCurName.setText(curName)
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs at least three indices, [area, city, county], each valid for the option lists, or the
     * lookups throw. The county name is saved as the city and the area name as the area, which
     * onCreate reads back next time.
     */
    fun onAreaSelected(optionsCurrentItems: IntArray) {

        val options1 = optionsCurrentItems[0]
        val options2 = optionsCurrentItems[1]
        val options3 = optionsCurrentItems[2]

        val cityName = options3Items[options1][options2][options3]
        info(TAG, "onAreaSelected: $cityName")

        MMKV.defaultMMKV().encode("KEY_SelectedCityName", cityName)
        MMKV.defaultMMKV().encode("KEY_SelectedAreaName", options1Items[options1])

        citySelectedListener?.onCitySelected(
            options1Items[options1].toString(),
            options2Items[options1][options2].toString(),
            cityName.toString()
        )

        dismiss()
    }

    /**
     * Area "A", city "B" and county "C" at indices 0, 1, 2 give an entry named "ABC" with
     * currentItems [0, 1, 2].
     */
    fun initNameList() {
        options1Items.forEach { one ->
            var oneIndex = options1Items.indexOf(one)

            val options1 = options2Items[oneIndex]

            options1.forEach { two ->
                val twoIndex = options1.indexOf(two)
                val options2 = options3Items[oneIndex][twoIndex]

                // Entries equal to "其他" get no search entry.
                val nameItem: List<String> = options2.filter {
                    (it != "其他")
                }
                nameItem.forEach { three ->
                    nameList.add(CitySelected("$one$two$three").apply {
                        currentItems[0] = oneIndex
                        currentItems[1] = twoIndex
                        // The county index comes from the unfiltered list, so it matches the wheel
                        // position. With duplicate names, indexOf gives the first one.
                        currentItems[2] = options3Items[oneIndex][twoIndex].indexOf(three)
                    })
                }
            }
        }
    }

    /**
     * Empty or null text hides the list and clears the active adapter's data.
     */
    override fun showQueryCity(text: String?) {
        super.showQueryCity(text)
        if (isEmailAccount()) {
            if (text.isNullOrEmpty()) {
                recyclerViewQuery.visibility = View.GONE
                overSeaLocationNameAdapter.data.clear()
            } else {
                text?.apply {
                    recyclerViewQuery.visibility = View.VISIBLE
                    getCityName(text)
                }
            }
        } else {
            if (text.isNullOrEmpty()) {
                recyclerViewQuery.visibility = View.GONE
                locationNameAdapter.data.clear()
                locationNameAdapter.notifyDataSetChanged()
            } else {
                text?.apply {
                    recyclerViewQuery.visibility = View.VISIBLE
                    // Plain substring match against the joined three-level name.
                    val nameList1 = nameList.filter {
                        (it.name ?: "").contains(text)
                    }
                    // Earlier matches come first. For query "B", "BCD" (index 0) sorts before
                    // "ABC" (index 1). sortedWith is stable, so ties keep nameList order.
                    val sortedList = nameList1.sortedWith(Comparator { o1, o2 ->
                        var indexOf1 = (o1.name ?: "").indexOf(text)
                        var indexOf2 = (o2.name ?: "").indexOf(text)
                        indexOf1.compareTo(indexOf2)
                    })
                    sortedList.forEach { citySelected ->
                        info(TAG, "showQueryCity: $citySelected")
                    }
                    // The adapter gets the query together with the filtered, sorted list.
                    locationNameAdapter.queryName = text
                    locationNameAdapter.setList(sortedList)
                    locationNameAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun getCityName(location: String) {
    }

    /**
     * position indexes the adapter's current list, which is the last sorted search result. Its
     * currentItems are wheel indices set by initNameList.
     */
    fun onItemClick(position: Int) {
        val data = locationNameAdapter.data[position]
        onAreaSelected(data.currentItems)
    }

    /**
     * Mirrors onCreate: this page ends and lastPageName resumes.
     */
    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(pageName)
        lastPageName?.let {
            AppLogAgent.onPageStart(it)
        }
    }

    /**
     * onCitySelected gets the area, city and county names. onLocSelected gets curName.
     */
    interface CitySelectedListener {
        fun onCitySelected(provinceName: String, cityName: String, areaName: String)
        fun onLocSelected(locationName: String?)
    }

}
