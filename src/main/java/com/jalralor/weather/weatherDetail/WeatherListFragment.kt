/*
 * Shows hourly or seven-day weather as a horizontal list, with the mode chosen by the integer
 * passed to newInstance. Once the view exists, initData builds the API client, subscribes to one
 * LiveData of the activity-scoped WeatherViewModel and attaches an adapter that starts empty. Each
 * emitted list is mapped into WeatherListShowItem rows that fully replace the adapter contents.
 * LiveData only delivers after the view lifecycle starts, so the adapter is assigned before any
 * observer runs.
 */
package com.jalralor.weather.weatherDetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.Daily
import com.jalralor.JalralorSmart.entiy.Hourly
import com.jalralor.JalralorSmart.utils.getDateFormatLog
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.weather.WeatherViewModel
import com.jalralor.weather.adapter.WeatherDaysContentAdapter
import com.jalralor.weather.api.WeatherApi
import com.jalralor.weather.databinding.FragmentWeatherListBinding
import com.jalralor.weather.entity.WeatherListShowItem
import java.util.Calendar

class WeatherListFragment : BaseFragment<FragmentWeatherListBinding>(FragmentWeatherListBinding::inflate) {
    companion object {

        /**
         * 参数 param1
         * param1 = 0 展示24小时数据
         * param1 = 1 展示7日数据
         */
        fun newInstance(param1: Int) =
            WeatherListFragment().apply {
                // The key "param1" must match the key read back in onCreate.
                arguments = Bundle().apply {
                    putInt("param1", param1)
                }
            }
    }

    /**
     * Stays null without arguments; then listenerData observes nothing and the list stays empty.
     */
    private var param1: Int? = null
    lateinit var weatherApi: WeatherApi
    /**
     * Scoped to the host activity, so every instance of this fragment reads the same view model.
     */
    val weatherViewModel by activityViewModels<WeatherViewModel>()
    lateinit var weatherContentAdapter: WeatherDaysContentAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getInt("param1")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()

    }

    fun initData() {
        weatherApi =
            RetrofitUtils.getRetrofit().create(WeatherApi::class.java)
        // Observers are tied to viewLifecycleOwner, so they are removed with the view and
        // registered again on each new view.
        listenerData()
        weatherContentAdapter = WeatherDaysContentAdapter()
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding?.apply {
            recyclerViewWeatherDays.layoutManager = layoutManager
            recyclerViewWeatherDays.adapter = weatherContentAdapter
        }
        val contentList = mutableListOf<WeatherListShowItem>()
        // Starts empty until the first LiveData value arrives.
        weatherContentAdapter.setList(contentList)
    }

    fun listenerData() {

        if (param1 == 0) {
            weatherViewModel.weather24h.observe(viewLifecycleOwner) {
                showWeather24h(it)
            }
        }
        if (param1 == 1) {
            weatherViewModel.weather7d.observe(viewLifecycleOwner) {
                showWeatherDays(it)
            }
        }

    }

    /**
     * 展示24小时数据
     */
    fun showWeather24h(hourlyList: MutableList<Hourly>?) {
        val contentList = mutableListOf<WeatherListShowItem>()

        hourlyList?.apply {
            for (hourly in hourlyList) {
                val weatherListShowItem = WeatherListShowItem()
                // Characters 11 to 15 of a value shaped like yyyy-MM-ddTHH:mm... give the HH:mm
                // part, for example "13:00".
                weatherListShowItem.date = hourly.fxTime?.subSequence(11, 16)?.toString() ?: ""
                weatherListShowItem.tempValue = hourly.temp ?: ""
                weatherListShowItem.weatherText = hourly.text ?: ""
                // A missing or non-numeric icon becomes weather code 0.
                weatherListShowItem.weatherCode = hourly.icon?.toIntOrNull()?:0
                contentList.add(weatherListShowItem)
            }
        }

        // The whole list is replaced, so notifyDataSetChanged redraws every row.
        weatherContentAdapter.setList(contentList)
        weatherContentAdapter.notifyDataSetChanged()
    }

    /**
     * Fallback weekday labels, indexed 0 for Sunday; showWeatherDays replaces them with localized
     * text on each call.
     */
    private var weekArray = arrayOf("周日","周一","周二","周三","周四","周五","周六")
    /**
     * 展示7日数据
     */
    fun showWeatherDays(daily: MutableList<Daily>) {

        val contentList = mutableListOf<WeatherListShowItem>()
        //替换周日~周六
        weekArray = arrayOf(
            getShowText("common_sunday",requireContext())?:"周日",
            getShowText("common_monday",requireContext())?:"周一",
            getShowText("common_tuesday",requireContext())?:"周二",
            getShowText("common_wednesday",requireContext())?:"周三",
            getShowText("common_thursday",requireContext())?:"周四",
            getShowText("common_friday",requireContext())?:"周五",
            getShowText("common_saturday",requireContext())?:"周六"
        )

        // The same formatter formats today and parses fxDate, so a date counts as today only when
        // both strings match under this pattern.
        val sdf = getDateFormatLog()
        val currentDate = sdf.format(Calendar.getInstance().time)
        for (dailyItem in daily) {
            val weatherListShowItem = WeatherListShowItem()
            weatherListShowItem.date = if (dailyItem.fxDate == currentDate){
                getShowText("common_today",requireContext())?:"今天"
            }else{
                val cal = Calendar.getInstance()
                @Suppress("BlockingMethodInNonBlockingContext")
                cal.time = sdf.parse(dailyItem.fxDate)
                //星期几对应的下标（周日为0）
                val index = cal.get(Calendar.DAY_OF_WEEK) - 1
                // Calendar numbers Sunday as 1 through Saturday as 7, so a Wednesday (4) gives
                // index 3 and weekArray[3].
                weekArray[index]
            }
            weatherListShowItem.tempMax = dailyItem.tempMax
            weatherListShowItem.tempMin = dailyItem.tempMin
            weatherListShowItem.weatherText = dailyItem.textDay
            // When iconDay is null the item keeps its default weatherCode.
            dailyItem.iconDay?.let {
                weatherListShowItem.weatherCode = it.toInt()
            }
            contentList.add(weatherListShowItem)
        }

        weatherContentAdapter.setList(contentList)
        weatherContentAdapter.notifyDataSetChanged()
    }



}
