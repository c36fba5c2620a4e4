/*
 * Does all its work in onCreate and then finishes, drawing no layout of its own.
 */
package com.cynolix.smart.userInfo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.yalantis.ucrop.UCrop
import kotlin.math.min

/**
 * 头像裁剪：按 UCrop 的参数把 InputUri 的图片居中裁成 1:1，缩到 MaxSizeX 以内，以 JPEG 写入 OutputUri，
 * 结果以 UCrop.REQUEST_CROP 回到调用方。
 */
class CustomCorpActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra<Uri>("com.yalantis.ucrop.InputUri")
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        val maxSize = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0)
        // Null when there is no input Uri, the resolver gives no stream, or the bytes do not
        // decode as an image; any of these ends with RESULT_CANCELED below.
        val source = input?.let { contentResolver.openInputStream(it)?.use { s -> BitmapFactory.decodeStream(s) } }
        if (source == null || output == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val side = min(source.width, source.height)
        // Takes the largest centred square: for a 400 by 300 picture, side is 300 and the cut
        // starts at x 50, y 0.
        var square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        // Only ever shrinks. maxSize 0, which is the default when no extra is given, or any value
        // at least side keeps the full square, while 200 turns a 300 square into 200 by 200.
        if (maxSize in 1 until side) {
            square = Bitmap.createScaledBitmap(square, maxSize, maxSize, true)
        }
        contentResolver.openOutputStream(output)?.use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        finish()
    }
}
