/*
 * Shows one page of the location picker as a list and reports the picked item to the hosting
 * screen. newInstance stores the page index in the arguments, onCreate reads it back, and
 * onViewCreated builds the adapter and wires it to the RecyclerView. A tap that survives a 300 ms
 * repeat filter is turned into a "ChangeLocation" fragment result carrying this page's index and
 * the tapped item's name.
 */
package com.jalralor.weather.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.weather.R
import com.jalralor.weather.adapter.LocationNameAdapter
import com.jalralor.weather.databinding.FragmentLocationBinding

/**
 * A simple [Fragment] subclass.
 * Use the [LocationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LocationFragment : BaseFragment<FragmentLocationBinding>(FragmentLocationBinding::inflate) {
    /**
     * Index of this page among the picker's tabs, read from "param1" in onCreate; stays 0 when the
     * fragment has no arguments.
     */
    private var fragmentPosition : Int = 0

    /**
     * Created in init, so onItemClick, which reads its data, only works after onViewCreated has
     * run.
     */
    lateinit var locationNameAdapter: LocationNameAdapter

    companion object {

        /**
         * The index is stored under "param1", the same key onCreate reads, so pages built without
         * this factory all report index 0.
         */
        fun newInstance(position: Int) : LocationFragment{
            return LocationFragment().apply {
                arguments = Bundle().apply {
                    putInt("param1", position)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fragmentPosition = it.getInt("param1")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }



    fun init() {
        locationNameAdapter = LocationNameAdapter()
        // 300ms 内的重复点击被忽略
        var lastClick = 0L
        // lastClick starts at 0, so the first tap passes; a second tap 120 ms later gives gap 120
        // < 300 and is dropped, and a negative gap (clock moved back) is treated as 300 and
        // passes.
        locationNameAdapter.setOnItemClickListener { _, view, pos ->
            val gap = System.currentTimeMillis() - lastClick
            info("setListSafeListener", "setListSafeListener: $gap")
            if ((if (gap < 0L) 300L else gap) < 300L) {
                return@setOnItemClickListener
            }
            lastClick = System.currentTimeMillis()
            if (view.tag != null) {
                pushEvent(view.context, view.tag.toString())
            }
            onItemClick(pos)
        }

        val layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerViewLocation?.adapter = locationNameAdapter
        binding?.recyclerViewLocation?.layoutManager = layoutManager
    }

    fun onItemClick(position : Int) {

        //传递父碎片的position
        val result = Bundle()
        // This page's index and the picked name are sent under "position0" and "position1", the
        // keys the activity's listener reads.
        result.putInt("position0", fragmentPosition)
        // pos is the adapter position of the tapped row, so it indexes the same data list the
        // adapter shows.
        result.putString("position1", locationNameAdapter.data[position].name)
        parentFragmentManager.setFragmentResult("ChangeLocation", result)
    }
}
