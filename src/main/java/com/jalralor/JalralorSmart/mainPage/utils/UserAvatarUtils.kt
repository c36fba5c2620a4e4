/*
 * Shows user avatars and health-record pictures from local cache files, and fetches a picture when
 * its file is missing or empty. A fetch has two steps: the server is asked for a signed address,
 * using the userId and token stored in MMKV or held in a LoginResult, and then that address is
 * downloaded to a temporary file that is moved into place. SignPicListener reports the end of a
 * download or upload, and the display callers then load the file with Glide on the main thread.
 * Address lookups run in coroutines, and transfers run as RxJava calls.
 */
package com.jalralor.JalralorSmart.mainPage.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.GetSignAddress
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.SignedAddressBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getMemberIconPath
import com.jalralor.JalralorSmart.utils.getRootPath
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.writeToDisk
import com.jalralor.common.R
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

private const val TAG = "UserAvatarUtils"

/**
 * A zero-length file counts as missing, so an interrupted or empty write leads to a new download
 * instead of a broken image.
 */
private fun hasValidCachedFile(file: File): Boolean = file.exists() && file.isFile && file.length() > 0

/**
 * Drops the query and trailing slashes and keeps the last path segment, e.g. " a/b/pic.jpg?x=1 "
 * gives "pic.jpg" and "a/b/" gives "b". A value with no '/' at all is kept whole, because
 * substringAfterLast falls back to the input.
 */
private fun resolveCacheFileName(value: String): String? {
    val trimmed = value.trim()
        .substringBefore("?")
        .trimEnd('/')
    // An input that is blank, only slashes, or starts with '?' (such as "?x=1") is empty at this
    // point, and callers then skip the picture.
    if (trimmed.isEmpty()) return null
    val segment = trimmed.substringAfterLast('/')
    // A blank last segment, as in "a/ /" (trimmed to "a/ " and split to " "), also yields null.
    return segment.takeIf { it.isNotBlank() }
}

/**
 * 展示用户头像，没有变化的地址会不重新下载，提高用户体验
 */
fun showUserAvatar(context: Context, userInfo: User, imageView: ImageView) {
    // If getMemberIconPath returns null, nothing is shown and no download starts.
    getMemberIconPath(context, userInfo)?.let {
        val tempFile = File(it)
        info(TAG, "showUserAvatar: ${tempFile.name}")
        showIconTemp(context, tempFile, userInfo, imageView)
    }
}

private fun showIconTemp(
    context: Context,
    tempFile: File,
    user: User?,
    imageView: ImageView
) {
    // An empty leftover file is removed first so the check stays false until a complete download
    // replaces it.
    if (!hasValidCachedFile(tempFile)) {
        if (tempFile.exists()) tempFile.delete()
        // 如果该临时文件不存在，去下载，最后展示
        user?.avatar?.let { userAvatar ->
            getAvatarSignAddress(tempFile, userAvatar, context as AppCompatActivity, object :
                SignPicListener {
                override fun downLoadFinish() {
                    // 完成下载时，展示图片 (the download ends on an io thread; Glide's into() needs the main one)
                    imageView.post { Glide.with(imageView).load(tempFile).circleCrop().into(imageView) }
                }

                override fun onError(throwable: Throwable) {
                }

            })
        }
    } else {
        // A cached file is loaded directly, and Glide shows default_icon if decoding fails.
        Glide.with(context).load(Uri.fromFile(tempFile)).circleCrop().error(R.drawable.default_icon).into(imageView)
    }
}

/**
 * The path does two jobs: its last segment names the cache file under HealthRecords, and the whole
 * path is the object name for the signed address. As a result, "a/pic.jpg" and "b/pic.jpg" share
 * one cache file.
 */
fun showRecordPic(path: String, imageView: ImageView, roundingRadius: Int, blurEnable: Boolean) {
    if (path.isBlank()) {
        info(TAG, "showRecordPic skipped blank path")
        return
    }
    val context = imageView.context
    val recordRootPath = getRecordRootPath(context)
    val fileName = resolveCacheFileName(path)
    if (fileName == null) {
        info(TAG, "showRecordPic skipped invalid path: $path")
        return
    }
    recordRootPath?.let {
        val tempFile = File(it, fileName)
        if (!hasValidCachedFile(tempFile)) {
            if (tempFile.exists()) {
                tempFile.delete()
            }
            // Same as for avatars: a non-AppCompatActivity context fails the cast.
            getAvatarSignAddress(tempFile, path, context as AppCompatActivity, object :
                SignPicListener {
                override fun downLoadFinish() {
                    // This runs on an io thread; loadRecordPicFinish moves the Glide call onto the
                    // activity's main-thread lifecycleScope.
                    loadRecordPicFinish(tempFile, imageView, roundingRadius, blurEnable)
                }
                override fun onError(throwable: Throwable) {
                }
            })
        } else {
            info(TAG, "showRecordPic: ${tempFile.absolutePath}")
            loadRecordPicFinish(tempFile, imageView, roundingRadius, blurEnable)
        }
    }
}

/**
 * Checks the file again because it can be reached straight from a finished download. The file is
 * loaded with Glide in the activity's lifecycleScope, so the call runs on the main thread and is
 * dropped once the activity is destroyed.
 */
fun loadRecordPicFinish(
    tempFile: File,
    imageView: ImageView,
    roundingRadius: Int,
    blurEnable: Boolean
) {
    if (!hasValidCachedFile(tempFile)) {
        info(TAG, "loadRecordPicFinish skipped invalid file: ${tempFile.absolutePath}")
        return
    }
    val activity = imageView.context as AppCompatActivity
    info(TAG, "loadRecordPicFinish: ")
    activity.lifecycleScope.launch {
        // A radius of 0 means a plain load with no crop, rounding or blur; other radii are in dp
        // and converted to pixels.
        if (roundingRadius != 0) {
            var options =
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(ScreenUtils.dip2px(activity, roundingRadius.toFloat()))
                )
            if (blurEnable) {
                // Glide applies the transformations in order, so the picture is blurred first and
                // then cropped and rounded.
                options = RequestOptions().transform(
                    BlurTransformation(8),
                    CenterCrop(),
                    RoundedCorners(ScreenUtils.dip2px(activity, roundingRadius.toFloat()))
                )
            }
            Glide.with(imageView).load(tempFile)
                .apply(options).into(imageView)
        } else {
            Glide.with(imageView).load(tempFile).into(imageView)
        }
    }
}

/**
 * Creates the HealthRecords folder under getRootPath on first use. The absolute path is returned
 * whether or not mkdirs succeeded.
 */
fun getRecordRootPath(context: Context): String? {
    val file = File(getRootPath(context), "HealthRecords" + File.separator)
    if (!file.exists()) {
        file.mkdirs()
    }
    return file.absolutePath
}

/**
 * 获取图片下载地址
 */
fun getAvatarSignAddress(
    tempFile: File,
    objectName: String,
    activity: AppCompatActivity,
    downloadListener: SignPicListener
) {
    // If MMKV has no stored login bean, or the bean lacks userId or token, nothing is requested
    // and the listener is never called.
    info(TAG, "getAvatarSignAddress: $objectName")
    val decodeParcelable = MMKV.defaultMMKV().decodeParcelable(
        "KEY_LoginResult_Bean",
        UserTokenBean::class.java
    )
    val userId: Int? = decodeParcelable?.userId
    val token: String? = decodeParcelable?.token
    if (userId != null && token != null) {
        // The lookup is tied to the activity's lifecycle and is cancelled with it.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            val repository = BaseRepository()
            val result = repository.executeHttp {
                RetrofitUtils.getApi()
                    .getDownloadSignedAddress(GetSignAddress(objectName, token, userId))
            } as NetResultData<SignedAddressBean?>?
            val code = result?.code
            // Only code 0 with a non-null signedAddress goes on to download; any other result ends
            // here without calling the listener.
            if (code != null && code == 0) {
                val avatarSignAddress = result.content?.signedAddress
                if (avatarSignAddress != null) {
                    // From here on, downLoadSignPic makes the listener calls.
                    downLoadSignPic(avatarSignAddress, tempFile, downloadListener)
                }
            }
        }
    }
}

/**
 * 下载图片
 */
fun downLoadSignPic(iconUrl: String, file: File, listener: SignPicListener?) {
    // Both schedulers are io, so onNext, onError and onComplete, and with them the listener
    // callbacks, run on io threads and not the main thread.
    RetrofitUtils.getApi().downloadPic(iconUrl)
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .subscribe({
            val targetDir = file.parentFile
            if (targetDir != null && !targetDir.exists()) {
                targetDir.mkdirs()
            }
            val safeTargetDir = targetDir ?: File(file.parent ?: ".")
            // The download is written under a unique name, for example
            // "pic.jpg.<nanoTime>.download", so a partial write never sits under the cache name
            // and parallel downloads of one file don't collide.
            val tempDownloadFile = File(
                safeTargetDir,
                "${file.name}.${System.nanoTime()}.download"
            )
            writeToDisk(tempDownloadFile, it.byteStream())
            if (!hasValidCachedFile(tempDownloadFile)) {
                tempDownloadFile.delete()
                // In RxJava 2, an exception thrown from onNext is routed to the error consumer, so
                // the listener gets this IOException and downLoadFinish is not called.
                throw IOException("Downloaded file is empty: ${file.absolutePath}")
            }
            if (file.exists()) {
                file.delete()
            }
            // renameTo can fail, for example across file systems; copying with overwrite and then
            // deleting the temporary file gives the same result.
            if (!tempDownloadFile.renameTo(file)) {
                tempDownloadFile.copyTo(file, overwrite = true)
                tempDownloadFile.delete()
            }
        }, {
            listener?.onError(it)
        }) {
            // Runs after onNext has moved the file into place.
            listener?.downLoadFinish()
        }
}

/**
 * 上传图片
 */
fun uploadPic(url: String, sourcePath: String,signPicListener: SignPicListener) {
    val sourceFile = File(sourcePath)
    val body = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), sourceFile)
    RetrofitUtils.getApi().uploadPic(url, body)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe({
            info(TAG, "uploadPic: ")
        }, {
            info(TAG, "uploadPic:error $it")
            val repository = BaseRepository()
            // The error goes through BaseRepository.handlingExceptions before the listener hears
            // of it.
            repository.handlingExceptions(it)
            signPicListener.onError(it)
        }) {
            info(TAG, "uploadPic: finish")
            // downLoadFinish is also the success signal for uploads.
            signPicListener.downLoadFinish()
        }
}

/**
* 获取图片上传地址
*/
fun getThirdUploadSignAddress(
    loginResult: LoginResult,
    sourcePath: String,
    objectName: String,
    activity: AppCompatActivity,
    signPicListener: SignPicListener
) {
    val userId: Int? = loginResult.user?.userId
    val token: String? = loginResult.token
    if (userId != null && token != null) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val repository = BaseRepository()
            val result = repository.executeHttp {
                RetrofitUtils.getApi()
                    .getUploadSignedAddress(GetSignAddress(objectName, token, userId))
            } as NetResultData<SignedAddressBean?>?

            val code = result?.code
            if (code != null && code == 0) {
                val uploadAddress = result.content?.signedAddress
                if (uploadAddress != null) {
                    uploadPic(uploadAddress, sourcePath, signPicListener)
                    // The return skips the error callback below, which is only for lookups that
                    // give no address.
                    return@launch
                }
            }
            // Without an upload address the avatar is not uploaded, which the listener hears as an
            // error on the main thread.
            activity.runOnUiThread {
                signPicListener.onError(IOException("No upload address for $objectName"))
            }
        }
    }
}

/**
 * 获取图片上传地址
 */
fun getUploadSignAddress(sourcePath: String,
                         objectName: String,
                         activity: AppCompatActivity,
                         signPicListener: SignPicListener) {
    val decodeParcelable = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
    )
    val userId: Int? = decodeParcelable?.userId
    val token: String? = decodeParcelable?.token
    if (userId != null && token != null) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val repository = BaseRepository()
            val result = repository.executeHttp {
                RetrofitUtils.getApi()
                    .getUploadSignedAddress(GetSignAddress(objectName, token, userId))
            } as NetResultData<SignedAddressBean?>?

            val code = result?.code
            if (code != null && code == 0) {
                val uploadAddress = result.content?.signedAddress
                if (uploadAddress != null) {
                    uploadPic(uploadAddress, sourcePath,signPicListener)
                }
            }
        }
    }
}

/**
 * 预加载
 */
fun preDownloadAvatar(context: Context, userInfo: User,listener: SignPicListener?) {
    getMemberIconPath(context, userInfo)?.let {
        val tempFile = File(it)
        userInfo.avatar?.let { userAvatar ->
            val decodeParcelable = MMKV.defaultMMKV().decodeParcelable(
                "KEY_LoginResult_Bean",
                UserTokenBean::class.java
            )
            val userId: Int? = decodeParcelable?.userId
            val token: String? = decodeParcelable?.token
            if (userId != null && token != null) {
                GlobalScope.launch(Dispatchers.IO) {
                    val repository = BaseRepository()
                    val result = repository.executeHttp {
                        RetrofitUtils.getApi()
                            .getDownloadSignedAddress(GetSignAddress(userAvatar, token, userId))
                    } as NetResultData<SignedAddressBean?>?
                    val code = result?.code
                    if (code != null && code == 0) {
                        val avatarSignAddress = result.content?.signedAddress
                        if (avatarSignAddress != null) {
                            downLoadSignPic(avatarSignAddress, tempFile,listener)
                        }
                    }
                }

            }
        }
    }
}
