/*
 * Function object that inflates ActivityFeedbackDetailBinding from a LayoutInflater. It can be
 * passed wherever a (LayoutInflater) -> binding factory is expected.
 */
package com.jalralor.JalralorSmart.feedback

import android.view.LayoutInflater
import com.jalralor.setting.databinding.ActivityFeedbackDetailBinding

internal object FeedbackDetailActivityInflater :
    (LayoutInflater) -> ActivityFeedbackDetailBinding {

    override fun invoke(inflater: LayoutInflater): ActivityFeedbackDetailBinding =
        ActivityFeedbackDetailBinding.inflate(inflater)
}
