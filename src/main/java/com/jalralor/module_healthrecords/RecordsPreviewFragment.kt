/*
 * Displays a single record picture full screen, using the string passed by newInstance under the
 * "param1" key. onCreate reads that argument, and onViewCreated then loads it through
 * showRecordPic into a zoomable view fitted to the screen. A single tap finishes the host
 * activity.
 */
package com.jalralor.module_healthrecords

import android.os.Bundle
import android.view.View

import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.mainPage.utils.showRecordPic
import com.jalralor.module_healthrecords.databinding.FragmentRecordsPreviewBinding

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

/**
 * [RecordsPreviewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RecordsPreviewFragment : BaseFragment<FragmentRecordsPreviewBinding>(FragmentRecordsPreviewBinding::inflate) {

    /**
     * Stays null when the fragment is created without newInstance arguments, in which case init
     * throws NullPointerException.
     */
    private var param1: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
        }
    }
    companion object {

        /**
         * The only path shown that sets the argument init needs.
         */
        fun newInstance(param1: String) =
            RecordsPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)

                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init() {
        param1!!.let {
            showRecordPic(
                it, binding.ivRecordsPreview, 0, false
            )
        }

        // Scales the whole image to fit the view, so the picture opens fully visible before any
        // zoom.
        binding.ivRecordsPreview.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
        binding.ivRecordsPreview.setSingleTapListener {
            // Finishes the whole host activity, not just this fragment, so any other pages in that
            // activity close too.
            requireActivity().finish()
        }

    }
}
