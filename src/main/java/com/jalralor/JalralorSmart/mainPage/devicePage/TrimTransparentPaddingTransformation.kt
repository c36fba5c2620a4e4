/*
 * Glide bitmap transformation that crops the transparent border off an image. It scans every row
 * for pixels whose alpha is above 0x08, tracks their bounding box and returns that sub-bitmap. The
 * cache key, equals and hashCode are fixed, so Glide treats every instance as the same
 * transformation.
 */
package com.jalralor.JalralorSmart.mainPage.devicePage

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

//trimTransparentPadding
class TrimTransparentPaddingTransformation() : BitmapTransformation() {
        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            // The bounds start inverted, with left and top past the far edge and right and bottom
            // at -1. The first visible pixel therefore sets all four, and they stay inverted if
            // none is found.
            var left = toTransform.width
            var top = toTransform.height
            var right = -1
            var bottom = -1

            val pixels = IntArray(toTransform.width)

            for (j in 0 until toTransform.height) {
                toTransform.getPixels(
                    pixels,
                    0,
                    toTransform.width,
                    0,
                    j,
                    toTransform.width,
                    1
                )
                for (i in pixels.indices) {
                    // ushr(24) extracts the alpha byte, 0..255, of the ARGB colour int.
                    val a = pixels[i].ushr(24)
                    if (a > 0x08) {
                        if (i < left) left = i
                        if (i > right) right = i
                        if (j < top) top = j
                        if (j > bottom) bottom = j
                    }
                }
            }

            // With no visible pixel, right stays below left and the input is returned unchanged,
            // as it is when the box already spans the whole bitmap. Example: a 100×80 image whose
            // visible pixels cover columns 10..89 and rows 5..74 becomes an 80×70 bitmap taken
            // from (10, 5).
            if (right < left || bottom < top) return toTransform
            return if (left == 0 && top == 0 && right == toTransform.width - 1 && bottom == toTransform.height - 1) toTransform
            else Bitmap.createBitmap(
                toTransform,
                left,
                top,
                right - left + 1,
                bottom - top + 1
            )
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(ID_BYTES)
        }

        override fun equals(other: Any?): Boolean {
            return other is TrimTransparentPaddingTransformation
        }

        override fun hashCode(): Int {
            return -884074447
        }


        companion object {

            private const val ID = "com.jalralor.JalralorSmart.TrimTransparentPaddingTransformation.v1"
            private val ID_BYTES: ByteArray = ID.toByteArray(StandardCharsets.UTF_8)
        }
}
