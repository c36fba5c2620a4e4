/*
 * Shows a WebView page whose address comes from the "url" argument, and connects the page's
 * file-chooser, camera, video and audio requests to activity-result launchers and runtime
 * permissions. TWebChromeClient calls back into the fragment through the listener overrides, and
 * the chooser paths end by passing one Uri, several Uris or null to client.uploadFile or
 * uploadFiles so the page's pending request gets an answer. currentUri is shared by the photo and
 * video paths: it is set before a launch and read back in that launcher's result callback. Page
 * downloads go to TDownloadUtil for https URLs, or are decoded from base64 and written to
 * MediaStore as an image. The binding lives from onCreateView to onDestroyView, and setupWebView
 * runs before loadUrl.
 */
package com.jalralor.feedback.ui

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.WebViewRenderProcessUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.feedback.databinding.FrgOnlineBinding
import com.jalralor.feedback.util.TDownloadUtil
import com.jalralor.feedback.util.TPermissionUtil
import com.jalralor.feedback.util.TWebChromeClient
import com.jalralor.feedback.util.TWebViewUtils
import kotlinx.coroutines.launch

class OnlineFragment : Fragment(), TWebChromeClient.OnWebChromeListener{
    private var mBinding: FrgOnlineBinding? = null
    /**
     * This default is replaced only when the arguments hold a "url" key, and it is never loaded
     * into the WebView itself.
     */
    private var mUrl: String? = "请输入在线客服地址"
    /**
     * A new instance is assigned on every https download and replaces the previous one.
     */
    private lateinit var downloadUtil: TDownloadUtil
    /**
     * The TakePicture and CaptureVideo contracts return only a Boolean, so the target Uri is kept
     * here between the launch and the result. A false result sends null instead.
     */
    private var currentUri: Uri? = null
    /**
     * Assigned in setupWebView. The launcher and permission callbacks all read it.
     */
    private lateinit var client: TWebChromeClient

    // 权限请求码
    companion object {
        /**
         * The request codes come back through onRequestPermissionsResult to
         * handlePermissionGranted. Video also asks for CAMERA_PERMISSIONS but uses its own code,
         * so a grant resumes recording rather than taking a photo.
         */
        private const val PERMISSION_REQUEST_CAMERA = 2001
        private const val PERMISSION_REQUEST_RECORD_VIDEO = 2002
        private const val PERMISSION_REQUEST_RECORD_AUDIO = 2003
    }

    // 注册相机拍照结果处理
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success: Boolean ->
            client.uploadFile(if (success) currentUri else null)
        }

    // 注册文件选择结果处理
    private val requestOpenDocument =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            client.uploadFile(uri)
        }

    // 注册相册结果处理
    private val startActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleGalleryResult(result)
        }

    // 注册录视频结果处理
    private val recordVideo =
        registerForActivityResult(ActivityResultContracts.CaptureVideo()) { success: Boolean ->
            client.uploadFile(if (success) currentUri else null)
        }


    /**
     * Does nothing beyond the superclass. All setup waits for the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        mBinding = FrgOnlineBinding.inflate(inflater, container, false)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The chrome and web clients are installed before loadUrl so that the first page's events
        // already reach them.
        setupWebView()
        loadUrl()
        setupBackPress()
    }

    private fun setupWebView() {
        TWebViewUtils.initializeWebView(mBinding!!.webView, requireContext())

        // 配置WebChromeClient
        client = TWebChromeClient().apply {
            setListener(this@OnlineFragment)
        }
        // Page file-chooser and permission requests reach this fragment's listener overrides
        // through this client.
        mBinding!!.webView.webChromeClient = client
        mBinding?.webView?.webViewClient = object : android.webkit.WebViewClient() {
            // 处理渲染进程异常
            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail
            ): Boolean {
                // The handler's Boolean is returned unchanged. On Android, returning false from
                // onRenderProcessGone lets the app process be killed along with the renderer.
                return WebViewRenderProcessUtils.handleRenderProcessGone(view,detail,TAG)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The status bar is shown only when the host activity is OnlineActivity.
                if (requireActivity() is OnlineActivity) {
                    (requireActivity() as OnlineActivity).binding.viewStatusBar.visibility =  android.view.View.VISIBLE
                }
            }
        }

        // 设置下载监听器
        TWebViewUtils.setupDownloadListener(
            mBinding!!.webView
        ) { url, userAgent, contentDisposition, mimetype, contentLength ->
            requestStoragePermissionAndDownload(url, contentDisposition, mimetype)
        }
    }

    private fun loadUrl() {
        // With no arguments or no "url" key, nothing is loaded and the WebView stays empty.
        if (arguments != null) {
            if (requireArguments().containsKey("url")) {
                mUrl = requireArguments().getString("url")
                mBinding!!.webView.loadUrl(mUrl!!)
            }
        }
    }

    private fun requestStoragePermissionAndDownload(
        url: String?,
        contentDisposition: String,
        mimetype: String,
    ) {
        // A null url is ignored.
        url?.let {
            info(TAG,"requestStoragePermissionAndDownload: $url")
            if (isValidHttpsUrl(url)) {
                downloadUtil = TDownloadUtil(requireActivity(), it, contentDisposition, mimetype)
                downloadUtil.downloadFile()
            }else{
                saveBase64ToPhone(url)
            }
        }
    }

    /**
     * 保存base64图片到相册
     */
    fun saveBase64ToPhone(base64Str: String) {
        // lifecycleScope runs this block on the main thread and cancels it when the fragment is
        // destroyed.
        lifecycleScope.launch {
            // Only a data-URL image prefix is stripped, so "data:image/jpeg;base64,ABC" becomes
            // "ABC". A bare base64 string passes through unchanged.
            val cleanBase64 = base64Str.replace(Regex("^data:image/\\w+;base64,"), "")
            val imageBytes = try {
                // Malformed input throws IllegalArgumentException. The block then returns without
                // saving anything or showing a toast.
                Base64.decode(cleanBase64, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                return@launch
            }
            // Only the first ten characters are checked for the marker. A match is saved as PNG,
            // and everything else is labelled JPEG.
            val mimeType = if (cleanBase64.take(10).contains("iVBORw0KG")) "image/png" else "image/jpeg"
            // Produces a name such as "saved_image_1700000000000.png", so each save gets its own
            // file.
            val fileName = "saved_image_${System.currentTimeMillis()}.${if (mimeType == "image/png") "png" else "jpg"}"
            // The toast appears only when the gallery write reports success, and the cast needs
            // the host activity to be a BaseActivity.
            if (saveImageToGallery(imageBytes, fileName, mimeType)) {
                (requireActivity() as BaseActivity<*>).showCenterToast("图片已保存到相册")
            }
        }
    }


    /**
     * 判断是否为https的url
     */
    fun isValidHttpsUrl(urlString: String?): Boolean {
        // Null, empty and whitespace-only strings are rejected before parsing.
        if (urlString.isNullOrBlank()) return false

        return try {
            val url = java.net.URL(urlString)
            url.protocol == "https" && !url.host.isNullOrBlank()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 保存图片到相册
     */
    fun saveImageToGallery(imageBytes: ByteArray, displayName: String, mimeType: String): Boolean {
        // Any exception along the way is logged and reported as false.
        try {
            val contentResolver = requireActivity().contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // RELATIVE_PATH and IS_PENDING exist only from Android Q. Below Q the image goes
                // to MediaStore's default location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/示例应用"
                    )
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // While IS_PENDING is 1, the new entry stays hidden from other apps until the
                    // bytes are written.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
            }

            // A null insert result is turned into an exception so the catch block returns false.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: throw RuntimeException("Failed to insert into MediaStore")
            // use closes the stream even if the write fails.
            contentResolver.openOutputStream(uri)?.use {
                it.write(imageBytes)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The values are cleared so the update changes only IS_PENDING and does not
                // rewrite the name or type.
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, contentValues, null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }


    /**
     * 请求录音权限
     * @param permissions : Array<String>
     * @return: Unit
     */
    override fun requestAudioPermission(permissions: Array<String>) {
        // Only RECORD_AUDIO is checked, whatever the permissions argument contains. If it is
        // already held, the client is granted access at once.
        if (!TPermissionUtil.hasPermissions(
                requireContext(),
                arrayOf(android.Manifest.permission.RECORD_AUDIO)
            )
        ) {
            TPermissionUtil.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.RECORD_AUDIO),
                TPermissionUtil.getPermissionMessage(android.Manifest.permission.RECORD_AUDIO),
                PERMISSION_REQUEST_RECORD_AUDIO,
                object : TPermissionUtil.PermissionCallback {
                    override fun onPermissionGranted() {
                        client.grantAudioPermission(true)
                    }

                    override fun onPermissionDenied() {
                        // A denial refuses the page's audio request and also answers any open
                        // chooser with null.
                        client.grantAudioPermission(false)
                        client.uploadFile(null)
                    }
                    override fun onPermissionEnterSetting() {
                        client.grantAudioPermission(false)
                        client.uploadFile(null)
                    }
                })
        } else {
            client.grantAudioPermission(true)
        }
    }

    /**
     * 处理权限请求结果
     * @param requestCode : Int
     * @param permissions : Array<out String>
     * @param grantResults : IntArray
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // TPermissionUtil.handlePermissionResult works out which callback applies, and the
        // fragment then routes by requestCode or by permission name.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        TPermissionUtil.handlePermissionResult(
            requireActivity(),
            requestCode,
            permissions,
            grantResults,
            object : TPermissionUtil.PermissionCallback {
                override fun onPermissionGranted() {
                    handlePermissionGranted(requestCode, permissions)
                }

                override fun onPermissionDenied() {
                    handlePermissionDenied(permissions)
                }

                override fun onPermissionEnterSetting() {
                    // When the user is sent to settings, the chooser is closed with null because
                    // no result will come back here.
                    client.uploadFile(null)
                }
            })
    }

    /**
     * 处理权限授予后的操作
     * @param requestCode : Int
     * @param permissions : Array<out String>
     */
    private fun handlePermissionGranted(requestCode: Int, permissions: Array<out String>) {
        // Request codes other than these three are ignored.
        when (requestCode) {
            PERMISSION_REQUEST_CAMERA -> {
                startCameraWithPermission()
            }

            PERMISSION_REQUEST_RECORD_VIDEO -> {
                startVideoRecordingWithPermission()
            }

            PERMISSION_REQUEST_RECORD_AUDIO -> {
                client.grantAudioPermission(true)
            }
        }
    }

    /**
     * 处理权限拒绝后的操作
     * @param permissions : Array<out String>
     */
    private fun handlePermissionDenied(permissions: Array<out String>) {
        // The choice depends on the first permission in the array. A camera denial shows a toast,
        // an audio denial also withdraws the audio grant, and both close the chooser.
        if (permissions[0] == android.Manifest.permission.CAMERA) {
            Toast.makeText(
                requireContext(),
                TPermissionUtil.getPermissionMessage(android.Manifest.permission.CAMERA),
                Toast.LENGTH_SHORT
            ).show()
            client.uploadFile(null)
            return
        }

        if (permissions[0] == android.Manifest.permission.RECORD_AUDIO) {
            client.grantAudioPermission(false)
            client.uploadFile(null)
            return
        }

        // 默认关闭文件选择器
        client.uploadFile(null)
    }

    /**
     * 处理相册结果处理
     * @param result
     */
    private fun handleGalleryResult(result: ActivityResult) {
        info(TAG, "handleGalleryResult: ")
        // A single pick goes to uploadFile and a multi-select goes to uploadFiles.
        TWebViewUtils.handleGalleryResult(result, object : TWebViewUtils.UploadCallback {
            override fun onUpload(uri: Uri?) {
                client.uploadFile(uri)
            }

            override fun onUploadMultiple(uris: Array<out Uri>) {
                client.uploadFiles(uris)
            }
        })
    }

    // ============ WebChromeListener 接口实现 ============
    /**
     * 加载图片
     */
    override fun loadImage() {
        info(TAG, "loadImage: ")
        // The third action cancels with null so the page's chooser is not left waiting. loadFile
        // passes true where this passes false.
        TWebViewUtils.showFileOptionsDialog(
            requireActivity(),
            false,
            { startCamera() },
            { TWebViewUtils.loadImageFromPhoto(requireActivity(), startActivityForResult) },
            { client.uploadFile(null) }
        )
    }

    /**
     * 启动相机
     */
    override fun startCamera() {
        info(TAG, "startCamera: ")
        // The same permission group is used here for photos and in startVideoRecording for video.
        val requiredPermissions = TPermissionUtil.CAMERA_PERMISSIONS

        if (!TPermissionUtil.hasPermissions(requireContext(), requiredPermissions)) {
            TPermissionUtil.requestPermissions(
                this,
                requiredPermissions,
                TPermissionUtil.getPermissionGroupMessage(requiredPermissions),
                PERMISSION_REQUEST_CAMERA,
                object : TPermissionUtil.PermissionCallback {
                    override fun onPermissionGranted() {
                        startCameraWithPermission()
                    }

                    override fun onPermissionDenied() {
                        Toast.makeText(
                            requireContext(),
                            TPermissionUtil.getPermissionGroupMessage(TPermissionUtil.CAMERA_PERMISSIONS),
                            Toast.LENGTH_SHORT
                        ).show()
                        client.uploadFile(null)
                    }
                    override fun onPermissionEnterSetting() {
                        client.uploadFile(null)
                    }
                }
            )
        } else {
            startCameraWithPermission()
        }
    }

    private fun startCameraWithPermission() {
        // The Uri is stored before launch because the result callback reads it back. If no temp
        // file is created, nothing is launched.
        currentUri = TWebViewUtils.createTempFileForPhoto(requireActivity())
        currentUri?.let { takePicture.launch(it) }
    }


    /**
     * 加载文件
     */
    override fun loadFile() {
        info(TAG, "loadFile: ")
        TWebViewUtils.showFileOptionsDialog(
            requireActivity(),
            true,
            { startVideoRecording() },
            { requestOpenDocument.launch("*/*") },
            { client.uploadFile(null) }
        )
    }

    /**
     * 启动录像
     */
    private fun startVideoRecording() {
        // 检查录视频权限
        val cameraPermissions = TPermissionUtil.CAMERA_PERMISSIONS
        if (!TPermissionUtil.hasPermissions(requireContext(), cameraPermissions)) {
            TPermissionUtil.requestPermissions(
                this,
                cameraPermissions,
                TPermissionUtil.getPermissionGroupMessage(cameraPermissions),
                PERMISSION_REQUEST_RECORD_VIDEO,
                object : TPermissionUtil.PermissionCallback {
                    override fun onPermissionGranted() {
                        startVideoRecordingWithPermission()
                    }

                    override fun onPermissionDenied() {
                        Toast.makeText(
                            requireContext(),
                            TPermissionUtil.getPermissionGroupMessage(TPermissionUtil.CAMERA_PERMISSIONS),
                            Toast.LENGTH_SHORT
                        ).show()
                        client.uploadFile(null)
                    }
                    override fun onPermissionEnterSetting() {
                        client.uploadFile(null)
                    }
                }
            )
        } else {
            startVideoRecordingWithPermission()
        }
    }

    private fun startVideoRecordingWithPermission() {
        // The Uri is stored before recordVideo is launched, for the same reason as the photo path.
        val uri = TWebViewUtils.createTempFileForVideo(requireActivity())
        currentUri = uri
        recordVideo.launch(uri)
    }

    /**
     * Used as the log tag and passed to the render-process handler.
     */
    private val TAG = "OnlineFragment"

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed while the binding still refers to it, and the binding is then
        // cleared so the released view is not reused.
        mBinding?.webView?.destroy()
        mBinding = null
    }

    private fun setupBackPress() {
        val backPressedDispatcher = requireActivity().onBackPressedDispatcher
        // The callback is tied to viewLifecycleOwner, so it is removed together with the view.
        // Back first steps through the WebView history, and when that is empty it finishes the
        // whole activity instead of popping the fragment.
        backPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (mBinding?.webView?.canGoBack() == true) {
                    mBinding?.webView?.goBack()
                    return
                }
                requireActivity().finish()
            }
        })
    }


}
