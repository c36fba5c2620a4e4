/*
 * Checks picked media against a 10 MB size limit and a one-minute video limit, and re-encodes
 * oversized images and videos into files under the app cache. compressIfNeeded runs each Uri
 * through compressSingleIfNeeded, which checks video duration first, then size, then sends the
 * item to compressImage or compressVideo. Each compressor writes into cacheDir and returns a
 * FileProvider Uri, or null, which toResult turns into MEDIA_COMPRESS_FAILED. Calls do blocking
 * I/O and, for video, sleep-based polling, so they hold the calling thread until they finish.
 */
package com.jalralor.JalralorSmart.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.hw.videoprocessor.VideoProcessor
import com.hw.videoprocessor.util.VideoProgressListener
import com.jalralor.JalralorSmart.utils.calculateImageSize
import com.jalralor.JalralorSmart.utils.info
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

class AiUploadMediaCompressor(
    private val context: Context
) {
    /**
     * A null uris means the item or batch failed, and failureReason then says why; on success the
     * reason stays null.
     */
    data class ProcessResult(val uris: Array<Uri>?, val failureReason: FailureReason? = null)

    enum class FailureReason {
        VIDEO_DURATION_EXCEEDED,
        MEDIA_COMPRESS_FAILED
    }

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; a known size of 1 up to this value is passed through
     * without re-encoding.
     */
    private val maxUploadSizeBytes = 10L * 1024L * 1024L
    /**
     * Inclusive upper bound: a video of exactly 60,000 ms is accepted.
     */
    private val maxVideoDurationMs = 60_000L
    /**
     * Every copied input and compressed output is written into this single subdirectory of the app
     * cache.
     */
    private val cacheDir = File(context.cacheDir, "ai_h5_upload_compress")

    /**
     * Output keeps input order, and each input adds exactly one Uri. An empty array gives an empty
     * success, but the cache directory is still created first.
     */
    fun compressIfNeeded(uris: Array<Uri>): ProcessResult {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.e(TAG, "AI上传媒体压缩失败：缓存目录创建失败 path=${cacheDir.absolutePath}")
            return ProcessResult(null, FailureReason.MEDIA_COMPRESS_FAILED)
        }
        val result = mutableListOf<Uri>()
        for (uri in uris) {
            val compressed = compressSingleIfNeeded(uri)
            if (compressed.uris != null) {
                result.addAll(compressed.uris)
            } else {
                // The first failing item aborts the batch with that item's reason. Files already
                // written for earlier items stay in cacheDir.
                return compressed
            }
        }
        return ProcessResult(result.toTypedArray())
    }

    private fun compressSingleIfNeeded(uri: Uri): ProcessResult {
        val size = querySize(uri)
        val mimeType = queryMimeType(uri)
        info(TAG, "AI上传媒体大小检查：uri=$uri, mime=$mimeType, size=$size")
        // Duration is checked before size, so even a small video over one minute is rejected
        // without any compression.
        if (isVideo(mimeType, uri) && !isVideoDurationAllowed(uri)) {
            Log.e(TAG, "AI上传视频校验失败：视频超过1分钟，已取消上传 uri=$uri")
            return ProcessResult(null, FailureReason.VIDEO_DURATION_EXCEEDED)
        }
        // An unknown size (-1 from querySize) or 0 falls outside 1..max, so such items go to
        // compression instead of passing through.
        if (size in 1..maxUploadSizeBytes) {
            return ProcessResult(arrayOf(uri))
        }
        return when {
            // The image test runs first, so a Uri matching both tests, such as one with an image/
            // MIME type and a .mp4 ending, is treated as an image.
            isImage(mimeType, uri) -> toResult(compressImage(uri))
            isVideo(mimeType, uri) -> toResult(compressVideo(uri))
            else -> {
                Log.e(TAG, "AI上传媒体压缩失败：不支持的媒体类型 uri=$uri, mime=$mimeType, size=$size")
                ProcessResult(null, FailureReason.MEDIA_COMPRESS_FAILED)
            }
        }
    }

    /**
     * Works in two decodes: a bounds-only pass reads the dimensions, then a subsampled decode
     * loads the pixels for JPEG re-encoding.
     */
    private fun compressImage(uri: Uri): Uri? {
        val bounds = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        runCatching {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream, null, bounds)
            }
        }.onFailure { throwable ->
            Log.e(TAG, "AI上传图片压缩异常：uri=$uri", throwable)
        }
        val srcWidth = bounds.outWidth
        val srcHeight = bounds.outHeight
        // A bounds decode that fails or finds no image leaves the dimensions non-positive, so this
        // check also catches the exception logged above.
        if (srcWidth <= 0 || srcHeight <= 0) {
            Log.e(TAG, "AI上传图片压缩失败：无法读取图片尺寸 uri=$uri")
            return null
        }

        // The 2000 x 2000 target goes to calculateImageSize, and the result is forced to at least
        // 1 because inSampleSize needs a positive value.
        val sampleSize = calculateImageSize(
            srcWidth,
            srcHeight,
            2000,
            2000
        ).coerceAtLeast(1)
        val options = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which JPEG output
            // cannot store anyway.
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bitmap = context.contentResolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream, null, options)
        } ?: run {
            Log.e(TAG, "AI上传图片压缩失败：图片解码为空 uri=$uri")
            return null
        }

        try {
            // Lower the JPEG quality step by step (down to 40) until the size fits.
            var quality = 90
            while (true) {
                val bytes = ByteArrayOutputStream().use { output ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
                    output.toByteArray()
                }
                info(TAG, "AI上传图片压缩结果：quality=$quality, size=${bytes.size}")
                // Tries qualities 90, 80, 70, 60, 50 and 40, at most six encodes. If the 40 result
                // is still over 10,485,760 bytes, the image fails instead of being written.
                if (bytes.size <= maxUploadSizeBytes || quality <= 40) {
                    if (bytes.size > maxUploadSizeBytes) {
                        Log.e(TAG, "AI上传图片压缩失败：压缩后仍超过10MB size=${bytes.size}, uri=$uri")
                        return null
                    }
                    // The file name comes from the current millisecond, so two writes in the same
                    // millisecond would share one name.
                    val output = File(cacheDir, "image_${System.currentTimeMillis()}.jpg")
                    output.outputStream().use { outputStream ->
                        outputStream.write(bytes)
                    }
                    return toProviderUri(output)
                }
                quality -= 10
            }
        } catch (e: Exception) {
            Log.e(TAG, "AI上传图片压缩异常：uri=$uri", e)
            return null
        } finally {
            // Runs on every exit from the try, including the returns inside the loop, so the
            // decoded bitmap is always recycled.
            bitmap.recycle()
        }
    }

    /**
     * The content Uri is first copied to a cache file because the processor is given file paths.
     * The copy is deleted once processing ends or metadata fails.
     */
    private fun compressVideo(uri: Uri): Uri? {
        val inputFile = copyToCacheFile(uri, "video_input_${System.currentTimeMillis()}.mp4") ?: return null
        val outputFile = File(cacheDir, "video_${System.currentTimeMillis()}.mp4")
        val videoSize = readVideoSize(inputFile) ?: run {
            inputFile.delete()
            return null
        }
        // The 640 x 640 target goes to calculateImageSize, and each side is divided by the result.
        // For example, 1920 x 1080 with a scale of 3 becomes 640 x 360, and neither side can drop
        // below 1.
        val scale = calculateImageSize(
            videoSize.first,
            videoSize.second,
            640,
            640
        ).coerceAtLeast(1)
        // Set from the progress callback once progress reaches 1, and read by the wait loop below
        // to stop early.
        var progressCompleted = false
        val startAt = System.currentTimeMillis()
        val result = runCatching {
            VideoProcessor
                .processor(context)
                .input(inputFile.absolutePath)
                .output(outputFile.absolutePath)
                .outHeight((videoSize.second / scale).coerceAtLeast(1))
                .outWidth((videoSize.first / scale).coerceAtLeast(1))
                .bitrate(1024 * 1000)
                .frameRate(30)
                .progressListener(object : VideoProgressListener {
                    override fun onProgress(progress: Float) {
                        info(TAG, "AI上传视频压缩进度：progress=$progress, cost=${System.currentTimeMillis() - startAt}")
                        if (progress >= 1f) progressCompleted = true
                    }
                })
                .process()
        }
        // The input length is read before deletion because it is only needed for the completion
        // log.
        val inputLength = inputFile.length()
        inputFile.delete()

        // A thrown exception fails the item even if a file was written.
        result.exceptionOrNull()?.let {
            Log.e(TAG, "AI上传视频压缩异常：uri=$uri", it)
            return null
        }

        // Wait until progress reports completion or the output size stays unchanged for several checks.
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(120)
        var stableCount = 0
        var lastLength = -1L
        while (System.nanoTime() < deadline) {
            val length = if (outputFile.exists()) outputFile.length() else 0L
            // With checks every 500 ms, a file that holds one positive length for five checks in a
            // row (about 2.5 s) counts as finished. Any change in length, or a zero length, resets
            // the count.
            stableCount = if (length > 0L && length == lastLength) stableCount + 1 else 0
            if (length > 0L && (progressCompleted || stableCount >= 5)) break
            lastLength = length
            Thread.sleep(500)
        }

        // Reached after a break or after the 120 s deadline. An output that is still missing or
        // empty counts as a timeout.
        if (!outputFile.exists() || outputFile.length() <= 0L) {
            Log.e(TAG, "AI上传视频压缩失败：等待压缩完成超时 uri=$uri")
            return null
        }

        val outputLength = outputFile.length()
        info(TAG, "AI上传视频压缩完成：input=$inputLength, output=$outputLength")
        // A non-empty output over 10,485,760 bytes also fails. The output is used only when its
        // size is between 1 and that limit.
        if (!outputFile.exists() || outputLength <= 0L || outputLength > maxUploadSizeBytes) {
            Log.e(TAG, "AI上传视频压缩失败：压缩后文件无效或仍超过10MB size=$outputLength, uri=$uri")
            return null
        }

        return toProviderUri(outputFile)
    }

    /**
     * Returns width to height, or null when either value is missing, non-numeric, non-positive or
     * unreadable. The retriever is released on every path.
     */
    private fun readVideoSize(inputFile: File): Pair<Int, Int>? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, Uri.fromFile(inputFile))
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toIntOrNull()
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toIntOrNull()
            if (width == null || height == null || width <= 0 || height <= 0) {
                Log.e(TAG, "AI上传视频压缩失败：无法读取视频宽高 path=${inputFile.absolutePath}")
                null
            } else {
                width to height
            }
        } catch (e: Exception) {
            Log.e(TAG, "AI上传视频压缩异常：读取元数据失败 path=${inputFile.absolutePath}", e)
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * A missing or zero duration, or any failure to read the metadata, returns false, so such
     * videos are rejected as too long.
     */
    private fun isVideoDurationAllowed(uri: Uri): Boolean {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
            info(TAG, "AI上传视频时长检查：durationMs=$durationMs, max=$maxVideoDurationMs, uri=$uri")
            durationMs != null && durationMs in 1..maxVideoDurationMs
        } catch (e: Exception) {
            Log.e(TAG, "AI上传视频时长读取失败，按超时视频处理 uri=$uri", e)
            false
        } finally {
            retriever.release()
        }
    }

    /**
     * The run branch handles only the case where openInputStream returns null, and its return
     * leaves the whole function with null. Copy exceptions are logged and also give null.
     */
    private fun copyToCacheFile(uri: Uri, fileName: String): File? {
        val outputFile = File(cacheDir, fileName)
        return try {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                outputFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: run {
                Log.e(TAG, "AI上传媒体复制失败：无法打开输入流 uri=$uri")
                return null
            }
            outputFile
        } catch (e: Exception) {
            Log.e(TAG, "AI上传媒体复制异常：uri=$uri", e)
            null
        }
    }

    /**
     * Returns -1 when no descriptor is returned, when opening fails, or when the descriptor
     * reports the unknown-length value.
     */
    private fun querySize(uri: Uri): Long {
        return runCatching {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { descriptor ->
                descriptor.length
            } ?: -1L
        }.onFailure { throwable ->
            Log.w(TAG, "AI上传媒体大小读取失败：uri=$uri", throwable)
        }.getOrDefault(-1L)
    }

    private fun queryMimeType(uri: Uri): String? {
        return context.contentResolver.getType(uri)?.lowercase(Locale.ROOT)
    }

    /**
     * Matches on an image/ MIME type or on a known extension at the end of the lowercased Uri
     * string, so it still works when the resolver gives no type.
     */
    private fun isImage(mimeType: String?, uri: Uri): Boolean {
        val uriText = uri.toString().lowercase(Locale.ROOT)
        return mimeType?.startsWith("image/") == true ||
        uriText.endsWith(".jpg") ||
        uriText.endsWith(".jpeg") ||
        uriText.endsWith(".png") ||
        uriText.endsWith(".webp") ||
        uriText.endsWith(".heic") ||
        uriText.endsWith(".heif")
    }

    /**
     * Uses the same rule as isImage with video extensions. It is called twice for one Uri in
     * compressSingleIfNeeded.
     */
    private fun isVideo(mimeType: String?, uri: Uri): Boolean {
        val uriText = uri.toString().lowercase(Locale.ROOT)
        return mimeType?.startsWith("video/") == true ||
        uriText.endsWith(".mp4") ||
        uriText.endsWith(".mov") ||
        uriText.endsWith(".m4v") ||
        uriText.endsWith(".avi") ||
        uriText.endsWith(".mkv") ||
        uriText.endsWith(".webm") ||
        uriText.endsWith(".3gp")
    }

    /**
     * The authority is the package name plus ".fileprovider". The provider's paths must include
     * the cache subdirectory for getUriForFile to accept these files.
     */
    private fun toProviderUri(file: File): Uri {
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    private fun toResult(uri: Uri?): ProcessResult {
        return if (uri != null) ProcessResult(arrayOf(uri)) else ProcessResult(null, FailureReason.MEDIA_COMPRESS_FAILED)
    }

    companion object {
        private const val TAG = "AiUploadMediaCompressor"
    }
}
