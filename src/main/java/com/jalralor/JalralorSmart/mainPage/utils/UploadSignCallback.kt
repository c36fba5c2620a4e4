/*
 * Gets a signed upload address from the server for an object name, then PUTs a local file to it.
 * The login bean in MMKV supplies the user id and token, and without both nothing is sent. The
 * address request runs as a coroutine on the activity's lifecycleScope, and the upload is an Rx
 * call whose results arrive on the main thread. The callback overload only reports success when
 * the HTTP code is exactly 200.
 */
package com.jalralor.JalralorSmart.mainPage.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.GetSignAddress
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.SignedAddressBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.HttpException
import java.io.File

/** Hears how one file upload to a signed address ends; onSuccess gets the file's object name. */
interface UploadSignCallback {
    fun onUploadFailure()

    fun onProgress(progress: Int)

    fun onSuccess(url: String)
}

fun getUploadSignAddress(
    sourcePath: String,
    objectName: String,
    activity: AppCompatActivity,
    callback: UploadSignCallback
) {
    // A 403 HttpException arrives as (true, message, 403), so it still ends in onUploadFailure.
    getUploadSignAddress(sourcePath, objectName, activity) { result, _, httpCode ->
        if (result && httpCode == 200) callback.onSuccess(objectName) else callback.onUploadFailure()
    }
}

/**
 * Asks for a signed address for objectName and PUTs the file there. onResult gets (false, null, 0)
 * when no address or no answer came, else (true, the answer's body, its HTTP code).
 */
fun getUploadSignAddress(
    sourcePath: String,
    objectName: String,
    activity: AppCompatActivity,
    onResult: (Boolean, String?, Int) -> Unit
) {
    val loginResult =
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
    val userId = loginResult?.userId
    val token = loginResult?.token
    // A missing bean or a missing field returns at once on the caller's thread.
    if (userId == null || token == null) {
        onResult(false, null, 0)
        return
    }
    activity.lifecycleScope.launch(Dispatchers.IO) {
        val result = BaseRepository().executeHttp {
            RetrofitUtils.api.getUploadSignedAddress(GetSignAddress(objectName, token, userId))
        } as NetResultData<SignedAddressBean?>?
        val uploadAddress = result?.content?.signedAddress
        // A null result gives null != 0, so a missing answer fails here the same way a nonzero
        // code does.
        if (result?.code != 0 || uploadAddress == null) {
            withContext(Dispatchers.Main) { onResult(false, null, 0) }
            return@launch
        }
        // The file is only read when the upload runs, so a missing file surfaces in the error
        // branch.
        val body = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), File(sourcePath))
        val disposable = RetrofitUtils.api.uploadPic(uploadAddress, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Any successful response is reported as 200, whatever its real 2xx code.
                onResult(true, it.string(), 200)
            }, {
                if (it is HttpException) onResult(true, it.message(), it.code())
                else onResult(false, null, 0)
            })
        // The upload is disposed when the activity's scope ends, so no result is delivered after
        // that.
        activity.lifecycleScope.coroutineContext[Job]?.invokeOnCompletion { disposable.dispose() }
    }
}
