// Stand-in for uCrop (com.yalantis.ucrop), which is not served here: the request code, the crop options as a Bundle, and the output Uri of a crop result.
package com.yalantis.ucrop

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

object UCrop {
    const val REQUEST_CROP = 69
    const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"

    @JvmStatic
    fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

    class Options {
        val optionBundle = Bundle()

        fun setCircleDimmedLayer(isCircle: Boolean) = optionBundle.putBoolean("com.yalantis.ucrop.CircleDimmedLayer", isCircle)
        fun setCompressionFormat(format: Bitmap.CompressFormat) = optionBundle.putString("com.yalantis.ucrop.CompressionFormatName", format.name)
        fun setHideBottomControls(hide: Boolean) = optionBundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hide)
        fun setStatusBarColor(color: Int) = optionBundle.putInt("com.yalantis.ucrop.StatusBarColor", color)
    }
}
