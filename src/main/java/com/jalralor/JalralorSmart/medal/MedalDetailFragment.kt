/*
 * Shows one medal level's picture as a page. newInstance stores a JSON string in the arguments,
 * and onViewCreated calls init, which parses that string back into a LevelArray. init then picks
 * the enabled or disabled picture and loads it into the image view once the view has been laid
 * out.
 */
package com.jalralor.JalralorSmart.medal

import android.os.Bundle
import android.view.View
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.LevelArray
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.databinding.FragmentMedalDetailBinding

class MedalDetailFragment :
    BaseFragment<FragmentMedalDetailBinding>(FragmentMedalDetailBinding::inflate) {

    companion object {
        private const val KEY_MEDAL_DETAIL_INFO = "KEY_MEDAL_DETAIL_INFO"

        /**
         * medalInfo should be LevelArray JSON, which is what the adapter passes via
         * levelArray.toJson().
         */
        fun newInstance(medalInfo: String) =
            MedalDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MEDAL_DETAIL_INFO, medalInfo)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init() {
        arguments?.run {
            getString(KEY_MEDAL_DETAIL_INFO)?.apply {
                // If the argument is missing or parses to null, nothing is loaded and the image
                // view stays empty.
                val levelArray: LevelArray? =
                    gson(true).fromJson(this, object : TypeToken<LevelArray>() {}.type)
                levelArray?.apply {
                    // A null medalFinish selects the disabled picture, and any non-null value
                    // selects the enabled one.
                    val targetPic = if (medalFinish == null) {
                        pictureDisabled
                    } else {
                        pictureEnabled
                    }

                    binding.ivMedalDetail.run {
                        // Make the image square once its width is known, then load it
                        post {
                            // The posted block may run after the view has been detached, so it
                            // returns without resizing or loading.
                            if (!isAttachedToWindow) {
                                return@post
                            }
                            // Width is read here because inside the layoutParams.apply block the
                            // name width would refer to the params' own field. For example, a view
                            // 600 px wide gets a height of 600 px.
                            val mWidth = width
                            layoutParams = layoutParams.apply {
                                height = mWidth
                            }
                            loadPic(this, targetPic)
                        }
                    }
                }
            }
        }
    }
}
