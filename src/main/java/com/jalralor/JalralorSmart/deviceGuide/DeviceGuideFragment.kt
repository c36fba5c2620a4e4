/*
 * Fills one guide page with its title, optional subtitle and image, chosen by the index passed to
 * newInstance. The text comes from the guide string arrays through getArrayLanguage, and the image
 * comes from guideArray. Both are read at the same index.
 */
package com.jalralor.JalralorSmart.deviceGuide

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.FragmentDeviceGuideBinding

/**
 * A simple [Fragment] subclass.
 * Use the [DeviceGuideFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

class DeviceGuideFragment :
    BaseFragment<FragmentDeviceGuideBinding>(FragmentDeviceGuideBinding::inflate) {
    /**
     * This is read from arguments in onCreate. showGuideInfo dereferences it with !!, so the
     * fragment must be created through newInstance.
     */
    private var pageIndex: Int? = null
    private val TAG = "DeviceGuideFragment"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageIndex = it.getInt("param1")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showGuideInfo()
    }

    fun showGuideInfo() {
        val deviceGuideArray = resources.getStringArray(R.array.deviceGuideArray)
        val deviceGuideArray_key = resources.getStringArray(R.array.deviceGuideArray_key)
        val deviceGuideArray_s =
            requireContext().getArrayLanguage(deviceGuideArray, deviceGuideArray_key)
        val guideArray = requireContext().getResourcesImageArray(R.array.guideArray)

        // This splits on the two characters backslash and n, not on a newline. The first part is
        // the title and the second is the subtitle; any further parts are dropped.
        val deviceGuideArray_s2 = deviceGuideArray_s[pageIndex!!].split("\\n")

        if (deviceGuideArray_s2.size > 1) {
            binding.tvDeviceGuideTitle.text = deviceGuideArray_s2[0]
            binding.tvDeviceGuideSubTitle.text = deviceGuideArray_s2[1]
        } else {
            binding.tvDeviceGuideTitle.text = deviceGuideArray_s2[0]
        }

        val requestOptions = RequestOptions().transform(
            RoundedCorners(48)
        )
        val gifBuild = Glide.with(binding.lottieViewHealthMeasure)
        // Indexes 0 to 3 are decoded as GIFs, and later pages load as Glide's default type.
        if (pageIndex!! < 4) {
            gifBuild.asGif()
        }
        // When there is no image at this index, nothing is loaded and the view keeps its current
        // content.
        guideArray.getOrNull(pageIndex!!)?.let {
            gifBuild.load(it).apply(requestOptions)
                .into(binding.lottieViewHealthMeasure)
        }

    }

    companion object {


        fun newInstance(index: Int) = DeviceGuideFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in onCreate.
                putInt("param1", index)
            }
        }
    }
}
