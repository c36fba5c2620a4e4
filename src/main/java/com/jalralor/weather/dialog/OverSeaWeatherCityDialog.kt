/*
 * A draggable bottom popup in which the user types a place name, a remote location query runs with
 * the stored login token, and the chosen city is passed to citySelectedListener. Each text change
 * goes to showQueryCity, which either hides and clears the list or calls getCityName. getCityName
 * launches a coroutine and tags it with an incremented queryGeneration, so only the latest reply
 * fills overSeaLocationNameAdapter. A result click passes a 300 ms click filter, then onItemClick
 * reads that adapter's data, notifies the listener, hides the keyboard and dismisses. onCreate
 * must bind the view and build the adapters before any of this runs.
 */
package com.jalralor.weather.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopupext.popup.JalralorDragBottomPopup
import com.jalralor.JalralorSmart.entiy.CitySelected
import com.jalralor.JalralorSmart.entiy.LastWeatherInfo
import com.jalralor.JalralorSmart.entiy.QueryCityListBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.weather.R
import com.jalralor.weather.adapter.LocationNameAdapter
import com.jalralor.weather.adapter.OverSeaLocationNameAdapter
import com.jalralor.weather.databinding.WeatherOverseaCityDialogBinding
import com.tencent.mmkv.MMKV
import com.wynsbin.vciv.SoftInputUtils
import java.util.Locale
import kotlinx.coroutines.launch

class OverSeaWeatherCityDialog(context: Context) : JalralorDragBottomPopup(context) {
    private val TAG = "WeatherCityDialog"
    lateinit var binding: WeatherOverseaCityDialogBinding
    var nameList = ArrayList<CitySelected>()
    lateinit var locationNameAdapter: LocationNameAdapter
    lateinit var overSeaLocationNameAdapter: OverSeaLocationNameAdapter
    var citySelectedListener: CitySelectedListener? = null
    var adcode: String? = null//地址code
    /**
     * Counts requests sent by getCityName; a reply is applied only while its captured count still
     * equals this value.
     */
    private var queryGeneration = 0
    override fun getImplLayoutId(): Int {
        return R.layout.weather_oversea_city_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before initAdapter and the text listener, which use binding.
        binding = WeatherOverseaCityDialogBinding.bind(popupImplView)
        initAdapter()
        initRealLoc()
        // Every edit, deletions included, starts a new query at once, with no typing delay.
        binding.editQuery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                var text = s.toString()
                showQueryCity(text)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        val tvWeatherCityTitle = binding.tvWeatherCityTitle
        // When getShowText gives null, the text from the layout stays in place.
        getShowText("weather_switch_positions", tvWeatherCityTitle.context)?.let {
            tvWeatherCityTitle.text = it
        }
        val tvCurLoc = binding.tvCurLoc
        getShowText("weather_current_positions", tvCurLoc.context)?.let {
            tvCurLoc.text = it
        }
        val editQuery = binding.editQuery
        getShowText("weather_area_hint", editQuery.context)?.let {
            editQuery.hint = it
        }
    }

    fun initRealLoc() {
        MMKV.defaultMMKV().decodeString("KEY_LastWeatherRealLoc", null)?.let {
            val lastWeatherRealLoc = Gson().fromJson(it, LastWeatherInfo::class.java)
            lastWeatherRealLoc?.weatherInfo?.general?.cityArea
        }
    }

    fun initAdapter() {
        overSeaLocationNameAdapter = OverSeaLocationNameAdapter()
        locationNameAdapter = LocationNameAdapter()
        locationNameAdapter.setList(mutableListOf())
        val layoutManager = LinearLayoutManager(context)
        layoutManager.let {
            it.orientation = RecyclerView.VERTICAL
        }
        // The list shows the overseas adapter for email accounts and the other adapter for the
        // rest.
        val adapter = if (isEmailAccount()) overSeaLocationNameAdapter as BaseQuickAdapter<*, *> else locationNameAdapter as BaseQuickAdapter<*, *>
        binding.recyclerViewQuery.setAdapter(adapter)
        binding.recyclerViewQuery.setLayoutManager(layoutManager)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.parseColor("#E0E2E7"))
        // The divider drawable is 10 px wide and 0.5 dp tall, and that height sets the gap between
        // rows.
        drawable.setSize(10, XPopupUtils.dp2px(context, 0.5F))
        dividerItemDecoration.setDrawable(drawable)
        binding.recyclerViewQuery.addItemDecoration(dividerItemDecoration)

        // Ignore clicks that follow the previous one within 300 ms
        var lastClick = 0L
        // lastClick lives in this closure, so it persists across clicks on this adapter only.
        overSeaLocationNameAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            var gap = System.currentTimeMillis() - lastClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // A negative gap, when the clock has moved back, is set to 300, so the click is let
            // through.
            if (gap < 0) {
                gap = 300
            }
            // Ignored clicks leave lastClick unchanged: clicks at 1000 ms and 1200 ms give a gap
            // of 200, so the second is dropped, and a click at 1350 ms gives 350 and is handled.
            if (gap < 300) {
                return@OnItemClickListener
            }
            lastClick = System.currentTimeMillis()
            // A tag on the clicked view is sent as an event name before the selection is handled.
            if (view.tag != null) {
                view.context.pushEvent(view.tag.toString())
            }
            onItemClick(position)
        })
    }


    fun getCityName(location: String) {
        var langCode = "en"
        // Keeps only the language part: "zh-CN" gives "zh". With no code, "en" is used.
        getLangCode(context)?.let {
            langCode = it.split("-")[0]
        }
        val loginInfo = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean", UserTokenBean::class.java
        ) ?: return
        binding.loadingView.visibility = View.VISIBLE
        val generation = ++queryGeneration
        lifecycleScope.launch {
            val result = BaseRepository().executeHttp {
                loginInfo.run {
                    RetrofitUtils.getApi().queryLoc(
                        QueryCityListBean(
                            langCode, location, token, userId
                        )
                    )
                }
            }
            // Replies to earlier queries are dropped so only the latest one updates the list.
            if (generation != queryGeneration) return@launch
            // A stale reply returns earlier and leaves the loading view to the newer request.
            binding.loadingView.visibility = View.GONE
            result?.let {
                if (it.isSuccess()) {
                    val cityLocation = it.content
                    val cityList = cityLocation?.cityList
                    if (!cityList.isNullOrEmpty()) {
                        // Only names that contain the typed text, ignoring case, are kept: "par"
                        // matches "Paris". Items with a null name are dropped.
                        overSeaLocationNameAdapter.setList(cityList.filter {
                            it.name?.lowercase(Locale.ROOT)?.contains(location.lowercase(Locale.ROOT)) == true
                        }.toMutableList())
                        overSeaLocationNameAdapter.queryName = location
                    } else {
                        // An empty or missing city list hides the results. A reply that is not a
                        // success changes nothing but the loading view.
                        binding.recyclerViewQuery.visibility = View.GONE
                        overSeaLocationNameAdapter.data.clear()
                    }
                    overSeaLocationNameAdapter.notifyDataSetChanged()
                }
                info(TAG, "getCityName: $it")
            }
        }

    }

    fun showQueryCity(text: String?) {
        // Empty text hides and clears the list without sending a request or changing
        // queryGeneration.
        if (text.isNullOrEmpty()) {
            binding.recyclerViewQuery.visibility = View.GONE
            overSeaLocationNameAdapter.data.clear()
            return
        }
        text?.let {
            binding.recyclerViewQuery.visibility = View.VISIBLE
            getCityName(it)
        }
    }

    fun onItemClick(position: Int) {
        // position indexes overSeaLocationNameAdapter's current data. A null id or name is passed
        // on as an empty string.
        val location = overSeaLocationNameAdapter.data[position]
        citySelectedListener?.onCitySelected(location.id ?: "", location.name ?: "")
        // Requires the popup to have been built with an Activity context, or the cast throws.
        SoftInputUtils.hideSoftInput(context as Activity)
        dismiss()
    }

    /**
     * Implemented by the caller to receive the picked city's id and name just before the popup
     * closes.
     */
    interface CitySelectedListener {
        fun onCitySelected(cityId: String, cityName: String)
    }

}
