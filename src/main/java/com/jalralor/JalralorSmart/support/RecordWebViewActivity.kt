/*
 * Hosts a web assistant page in a WebView and connects it to native features: microphone access,
 * file and media upload, camera capture, and serial-number scanning requested through a JavaScript
 * bridge. A file request starts in onShowFileChooser, which stores the page's callback.
 * handleFileChooserRequest then routes it to a dialog, a media picker or the document picker.
 * Results arrive through fileChooserLauncher or onActivityResult, then completeFileSelection
 * compresses them off the main thread and dispatchFileSelection answers the page and resets the
 * shared pending fields. Scan requests follow a parallel path: launchAiSnScanner, camera
 * permission, routed scan page, onActivityResult, then completeAiSnScan, with only one scan
 * pending at a time.
 */
package com.jalralor.JalralorSmart.support

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.service.AiBridgeOriginValidator
import com.jalralor.JalralorSmart.service.AiBridgeResponse
import com.jalralor.JalralorSmart.service.AiDeviceControlService
import com.jalralor.JalralorSmart.service.AiSnScannerLauncher
import com.jalralor.JalralorSmart.service.AiSnScannerResultCallback
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.jalralor.JalralorSmart.utils.VideoSizeFilter
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivityRecordWebViewBinding
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import java.io.File
import java.net.URISyntaxException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * At most one file chooser and one scan are in flight at a time; both are tracked in the mutable
 * fields below, which are read and cleared by the completion methods.
 */
class RecordWebViewActivity : BaseActivity<ActivityRecordWebViewBinding>(ActivityRecordWebViewBinding::inflate) {

    /**
     * Set while the system microphone prompt is showing, so further page audio requests are denied
     * instead of opening a second prompt.
     */
    private var isRequestingAudioPermission = false
    /**
     * Set together with pendingSnScanCallback by launchAiSnScanner and cleared together by
     * completeAiSnScan; a non-null callback marks a scan as in progress.
     */
    private var pendingSnScanRequestId: String? = null
    private var pendingSnScanCallback: AiSnScannerResultCallback? = null
    /**
     * Callback from the page's current file chooser; dispatchFileSelection invokes it once and
     * then nulls it.
     */
    private var fileUploadCallback: ValueCallback<Array<Uri>>? = null
    private var legacyFileUploadCallback: ValueCallback<Uri>? = null
    /**
     * Remembers which capture to start after the camera permission result;
     * cameraPermissionLauncher reads it and clears it.
     */
    private var pendingCaptureType: CaptureType? = null
    /**
     * Content URI that launchCapture created for the camera app to write into; it is used as the
     * result when the camera returns no data.
     */
    private var captureUri: Uri? = null
    /**
     * Only ever incremented, so each media permission request gets a fresh id.
     */
    private var mediaPermissionRequestSequence = 0L
    /**
     * Id of the media permission request whose result is still wanted; a callback carrying any
     * other id is stale and is ignored.
     */
    private var activeMediaPermissionRequestId: Long? = null
    /**
     * Created in onCreate before the WebView is set up, because completeFileSelection uses it for
     * every non-empty selection.
     */
    private lateinit var aiUploadMediaCompressor: AiUploadMediaCompressor
    /**
     * The running compression coroutine, if any; a new completion cancels it, and its finally
     * block clears it only while it is still the current job.
     */
    private var mediaCompressJob: Job? = null
    /**
     * True only after the bridge was actually added, so onDestroy removes the interface only in
     * that case.
     */
    private var aiBridgeInstalled = false
    @Volatile
    private var currentPageUrl: String? = null
    /**
     * Lowercased hosts the bridge may serve; filled once in configureAiBridge.
     */
    private var aiBridgeAllowedHosts: Set<String> = emptySet()

    /**
     * Receives results of both the document picker and camera capture, since launchFilePicker and
     * launchCapture both launch through it.
     */
    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != RESULT_OK) {
            completeFileSelection(null)
            return@registerForActivityResult
        }
        val data = result.data
        // Camera apps given EXTRA_OUTPUT write to that URI and usually return no data, so the
        // prepared captureUri becomes the single result.
        if (captureUri != null && data?.data == null && data?.clipData == null) {
            completeFileSelection(arrayOf(captureUri!!))
            return@registerForActivityResult
        }
        // From here on the intent came from the picker, so with no data there is nothing selected.
        if (data == null) {
            completeFileSelection(null)
            return@registerForActivityResult
        }

        // Collects the single-result URI and every clip item, skipping duplicates; for example,
        // data A with clip items A and B gives [A, B].
        val uris = mutableListOf<Uri>()
        data.data?.let(uris::add)
        val clipData = data.clipData
        if (clipData != null) {
            for (index in 0 until clipData.itemCount) {
                val uri = clipData.getItemAt(index).uri ?: continue
                if (uris.none { it == uri }) uris.add(uri)
            }
        }
        // An empty list is passed as null so the page sees a cancelled selection rather than an
        // empty array.
        completeFileSelection(uris.takeIf { it.isNotEmpty() }?.toTypedArray())
    }

    /**
     * Reads and clears pendingCaptureType first, so a later unrelated result cannot launch a stale
     * capture.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val type = pendingCaptureType
        // When the permission is denied, the chooser is completed with null so the page's callback
        // is still answered.
        pendingCaptureType = null
        if (granted && type != null) {
            launchCapture(type)
        } else {
            Log.w(TAG, "H5 文件上传未获得相机权限")
            completeFileSelection(null)
        }
    }

    /**
     * launchAiSnScanner has already stored the pending scan before this launcher runs, so both
     * outcomes can be reported through completeAiSnScan.
     */
    private val snCameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            openAiSnScannerPage()
        } else {
            Log.w(TAG, "SN 扫码相机权限被拒绝")
            completeAiSnScan(
                "CAMERA_PERMISSION_DENIED",
                getShowText("ai_sn_camera_permission_denied", this) ?: "相机权限被拒绝"
            )
        }
    }

    companion object {
        private const val TAG = "RecordWebViewActivity"
        /**
         * These request codes separate video picker, image picker and scan results in
         * onActivityResult and must stay distinct.
         */
        private const val REQUEST_AI_REQUEST_PICKER_VIDEO = 1001
        private const val REQUEST_AI_REQUEST_PICKER_IMAGE = 1002
        private const val REQUEST_AI_REQUEST_SCAN_SN = 1003
        /**
         * Upper limit passed to the image picker's maxSelectable.
         */
        private const val MAX_AI_UPLOAD_IMAGE_COUNT = 5
        /**
         * 60,000 ms, that is one minute; used both for the picker's duration limit and for the
         * VideoSizeFilter check.
         */
        private const val MAX_VIDEO_DURATION_MILLIS = 60_000
        private const val AI_H5_URL = "https://ai.assistant.example/chat/?deviceBridgeTest=true"
    }

    /**
     * The compressor and the bridge are both set up before the first loadUrl, so the page's first
     * script already finds the bridge and the upload path ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aiUploadMediaCompressor = AiUploadMediaCompressor(this)
        // initWebView calls configureAiBridge, which presets currentPageUrl to the start URL
        // before any page has started loading.
        initWebView()
        binding.webView.loadUrl(AI_H5_URL)
    }

    /**
     * Installs the bridge first, then the settings, and then the chrome and view clients that
     * drive progress, uploads, permissions and link handling.
     */
    private fun initWebView() {
        val webSettings = binding.webView.settings
        val webView = binding.webView
        configureAiBridge(webView)
        webSettings.javaScriptEnabled = true//设置WebView是否使用JavaScript脚本
        webSettings.domStorageEnabled = true//HTML5 Web存储支持JS
        webSettings.allowFileAccess = true//是否允许访问文件系统
        webSettings.allowContentAccess = true
        webSettings.allowFileAccessFromFileURLs = true
        webSettings.allowUniversalAccessFromFileURLs = true
        webSettings.useWideViewPort = true//视图的布局遵循寛视图模式
        webSettings.loadWithOverviewMode = true//WebView以概览模式载入页面
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.setSupportZoom(false)
        // Compatibility mode lets the page load some insecure subresources while it is served over
        // HTTPS.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Allows audio or video in the page to start without a tap.
        webSettings.mediaPlaybackRequiresUserGesture = false
        // Each file chooser, permission request and progress event from the page passes through
        // this client.
        binding.webView.webChromeClient = object :WebChromeClient(){
            // Mirrors page console output to the log with its source and line; it still returns
            // the default result.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                if (consoleMessage != null) {
                    Log.d(
                        "AiH5Console",
                        "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})"
                    )
                }
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // For example, progress 60 shows the bar at 60, and 100 hides it.
                binding.progressbarWebView.progress = newProgress//设置进度条最新进度
                binding.progressbarWebView.visibility =
                    if (newProgress >= 100) View.GONE else View.VISIBLE//如果到达100%隐藏进度条
            }

            // Returning true tells the WebView that this activity now owns filePathCallback and
            // will answer it through dispatchFileSelection.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Answers any earlier pending chooser with null and cancels any compression still
                // running, before the new callback replaces the old one.
                completeFileSelection(null)
                fileUploadCallback = filePathCallback
                if (filePathCallback == null) {
                    Log.w(TAG, "H5 文件上传回调为空")
                    return false
                }

                // Only the accept types and the multiple flag affect routing; the capture flag is
                // only logged further on.
                handleFileChooserRequest(
                    acceptTypes = fileChooserParams?.acceptTypes?.toList().orEmpty(),
                    allowMultiple = fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE,
                    captureEnabled = fileChooserParams?.isCaptureEnabled == true
                )
                return true
            }

            /**设置权限*/
            override fun onPermissionRequest(request: PermissionRequest) {

                // Handled through runOnUiThread, so the request and the permission flow it may
                // start run on the main thread.
                runOnUiThread {
                    handlePermissionRequest(request)
                }
            }
        }
        // Records each page start for the bridge origin check and sends non-web links to the app's
        // own handler.
        binding.webView.webViewClient = object : WebViewClient() {
            // Set before the new page runs any script, so bridge calls are checked against the
            // page actually loading.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                currentPageUrl = url
                super.onPageStarted(view, url, favicon)
            }
            // Both overloads share one decision, so newer and older WebView versions treat links
            // the same way.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                return shouldOverrideUrlLoadingByApp(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return shouldOverrideUrlLoadingByApp(url)
            }
        }
    }

    /**
     * Only microphone capture is ever granted; a request carrying only other resources, such as
     * video capture, is denied.
     */
    private fun handlePermissionRequest(request: PermissionRequest) {
        // Keeps just the audio entry, so a request for audio plus video gets audio only.
        val audioResources = request.resources.filter { it == PermissionRequest.RESOURCE_AUDIO_CAPTURE }
        if (audioResources.isEmpty()) {
            request.deny()
            return
        }
        // With the app permission already held, the page gets audio immediately.
        if (PermissionX.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            request.grant(audioResources.toTypedArray())
            return
        }
        // A prompt is already showing, so this request is denied instead of stacking a second
        // prompt.
        if (isRequestingAudioPermission) {
            request.deny()
            return
        }
        // 先拒绝本次网页请求，再向用户申请录音权限
        request.deny()
        // Reset by both the result callback and the cancel path, so a later page request can
        // prompt again; the page has to ask again after the user grants.
        isRequestingAudioPermission = true
        requestScanPermission(
            this,
            listOf(Manifest.permission.RECORD_AUDIO),
            object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    isRequestingAudioPermission = false
                }
            },
            cancel = {
                isRequestingAudioPermission = false
            }
        )
    }

    /**
     * Routes by the page's accept list: all images, all videos, a mix of images and videos or no
     * types, or anything else.
     */
    private fun handleFileChooserRequest(
        acceptTypes: List<String>,
        allowMultiple: Boolean,
        captureEnabled: Boolean
    ) {
        // Splits comma lists, trims, lowercases and removes blanks and duplicates; for example,
        // ["image/PNG, image/jpeg", ""] becomes ["image/png", "image/jpeg"].
        val normalizedTypes = acceptTypes
            .flatMap { it.split(",") }
            .map { it.trim().lowercase() }
            .filter { it.isNotBlank() }
            .distinct()

        Log.i(TAG, "收到 H5 文件选择请求: types=$normalizedTypes, capture=$captureEnabled")
        when {
            isCaptureOnlyImage(normalizedTypes) -> {
                showCaptureSourceDialog(CaptureType.IMAGE)
            }
            isCaptureOnlyVideo(normalizedTypes) -> {
                showCaptureSourceDialog(CaptureType.VIDEO)
            }
            // An empty accept list also offers the image or video choice, not the generic document
            // picker.
            isImageOrVideoOnly(normalizedTypes) || normalizedTypes.isEmpty() -> {
                showMediaTypeDialog()
            }
            else -> {
                // Reached only when some type is neither image nor video, such as
                // "application/pdf"; those lists go to the document picker.
                launchFilePicker(normalizedTypes, allowMultiple)
            }
        }
    }

    /**
     * Skips the prompt when nothing is required or access is already held; otherwise the result
     * callback opens the picker or completes with null.
     */
    private fun requestMediaPickerPermission(captureType: CaptureType) {
        val permissions = requiredMediaPermissions(captureType)
        // An empty list happens only if requiredMediaPermissions returns nothing; the branch still
        // opens the picker in that case.
        if (permissions.isEmpty() || hasMediaPickerPermission(captureType)) {
            openMediaPicker(captureType)
            return
        }

        // The new id supersedes any earlier request, so that request's late result is ignored.
        val requestId = ++mediaPermissionRequestSequence
        activeMediaPermissionRequestId = requestId
        info(TAG, "AI助手申请媒体权限: type=$captureType, permissions=$permissions")
        requestScanPermission(
            this,
            permissions,
            object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    // dispatchFileSelection also clears the active id, so results arriving after
                    // the chooser was already answered are dropped here as well.
                    if (activeMediaPermissionRequestId != requestId) {
                        Log.w(TAG, "忽略过期媒体权限结果: requestId=$requestId")
                        return
                    }
                    activeMediaPermissionRequestId = null
                    // On Android 14 and later, partial access counts, so a user who allows only
                    // selected photos still reaches the picker.
                    if (allGranted || hasMediaPickerPermission(captureType)) {
                        info(TAG, "AI助手媒体权限已授予: type=$captureType")
                        openMediaPicker(captureType)
                    } else {
                        Log.w(TAG, "AI助手媒体权限被拒绝: type=$captureType, denied=$deniedList")
                        completeFileSelection(null)
                    }
                }
            },
            cancel = {
                if (activeMediaPermissionRequestId == requestId) {
                    // Only the still-active request completes the chooser; a cancel for a
                    // superseded request changes nothing.
                    activeMediaPermissionRequestId = null
                    Log.i(TAG, "用户取消 AI 助手媒体权限申请: type=$captureType")
                    completeFileSelection(null)
                }
            }
        )
    }

    /**
     * Android 14 and later asks for the type-specific permission plus the selected-media
     * permission, Android 13 asks only for the type-specific one, and older versions ask for
     * external storage read.
     */
    private fun requiredMediaPermissions(captureType: CaptureType): List<String> {
        val mediaPermission = when (captureType) {
            CaptureType.IMAGE -> Manifest.permission.READ_MEDIA_IMAGES
            CaptureType.VIDEO -> Manifest.permission.READ_MEDIA_VIDEO
        }
        return when {
            // For example, a video request on Android 14 returns READ_MEDIA_VIDEO and
            // READ_MEDIA_VISUAL_USER_SELECTED.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                listOf(
                    mediaPermission,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> listOf(mediaPermission)
            else -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Uses the same version split as requiredMediaPermissions, but on Android 14 and later either
     * permission is enough.
     */
    private fun hasMediaPickerPermission(captureType: CaptureType): Boolean {
        val mediaPermission = when (captureType) {
            CaptureType.IMAGE -> Manifest.permission.READ_MEDIA_IMAGES
            CaptureType.VIDEO -> Manifest.permission.READ_MEDIA_VIDEO
        }
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                PermissionX.isGranted(this, mediaPermission) ||
                    PermissionX.isGranted(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                PermissionX.isGranted(this, mediaPermission)
            }
            else -> PermissionX.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Both pickers send their result to onActivityResult under their own request codes.
     */
    private fun openMediaPicker(captureType: CaptureType) {
        when (captureType) {
            CaptureType.IMAGE -> launchImagePicker()
            CaptureType.VIDEO -> launchVideoPicker()
        }
    }

    /**
     * Single video selection, limited to the one-minute duration both through the picker option
     * and through VideoSizeFilter with its error text.
     */
    private fun launchVideoPicker() {
        Log.i(TAG, "打开 AI 助手视频选择器：限制视频时长不超过1分钟")
        // A failure to start the picker completes the chooser with null, so the page callback is
        // still answered.
        runCatching {
            Matisse.from(this)
                .choose(MimeType.ofVideo(), false)
                .countable(false)
                .maxSelectable(1)
                .maxVideoDuration(MAX_VIDEO_DURATION_MILLIS.toLong())
                .addFilter(
                    VideoSizeFilter(
                        MAX_VIDEO_DURATION_MILLIS,
                        R.string.ai_h5_upload_video_duration_error
                    )
                )
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .forResult(REQUEST_AI_REQUEST_PICKER_VIDEO)
        }.onFailure { error ->
            Log.e(TAG, "打开 AI 助手视频选择器失败", error)
            completeFileSelection(null)
        }
    }

    /**
     * Allows up to MAX_AI_UPLOAD_IMAGE_COUNT images with numbered selection, whatever the page's
     * multiple flag says.
     */
    private fun launchImagePicker() {
        Log.i(TAG, "打开 AI 助手图片选择器：最多选择 $MAX_AI_UPLOAD_IMAGE_COUNT 张")
        runCatching {
            Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(MAX_AI_UPLOAD_IMAGE_COUNT)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .forResult(REQUEST_AI_REQUEST_PICKER_IMAGE)
        }.onFailure { error ->
            Log.e(TAG, "打开 AI 助手图片选择器失败", error)
            completeFileSelection(null)
        }
    }

    /**
     * Lists that are all video or all image go to the media pickers behind a permission check;
     * only other lists reach the system document picker.
     */
    private fun launchFilePicker(acceptTypes: List<String>, allowMultiple: Boolean) {
        if (isVideoPickerRequest(acceptTypes)) {
            requestMediaPickerPermission(CaptureType.VIDEO)
            return
        }
        if (isImagePickerRequest(acceptTypes)) {
            requestMediaPickerPermission(CaptureType.IMAGE)
            return
        }
        // Opens only items that can be streamed as content.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = when {
                acceptTypes.size == 1 && !acceptTypes[0].contains("*") -> acceptTypes[0]
                else -> "*/*"
            }
            // The full list is passed whenever it is non-empty, so a multi-type request still
            // narrows what the system picker shows.
            if (acceptTypes.isNotEmpty()) {
                putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.toTypedArray())
            }
            // Only this document picker path honours the page's multiple flag.
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        }

        // A launch failure, for example when no app handles the intent, completes the chooser with
        // null.
        runCatching {
            fileChooserLauncher.launch(intent)
        }.onFailure { error ->
            Log.e(TAG, "打开 H5 文件选择器失败", error)
            completeFileSelection(null)
        }
    }

    /**
     * The media pickers and the scan page are started with request codes, so their results arrive
     * here rather than in the registered launchers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_AI_REQUEST_SCAN_SN) {
            handleAiSnScanResult(resultCode, data)
            return
        }
        // Other request codes are left to the base class, which has already been called above.
        if (requestCode != REQUEST_AI_REQUEST_PICKER_VIDEO && requestCode != REQUEST_AI_REQUEST_PICKER_IMAGE) {
            return
        }
        // The name only labels log lines; the handling below is the same for both pickers.
        val mediaName = if (requestCode == REQUEST_AI_REQUEST_PICKER_VIDEO) "视频" else "图片"
        if (resultCode == RESULT_OK && data != null) {
            // A failure reading the picker result is logged and treated as no selection, as is an
            // empty list.
            val uriList = runCatching { Matisse.obtainResult(data) }
                .onFailure { Log.e(TAG, "读取 AI 助手${mediaName}选择结果失败", it) }
                .getOrNull()
                ?.toTypedArray()
            Log.i(TAG, "AI 助手${mediaName}选择完成：count=${uriList?.size ?: 0}")
            completeFileSelection(uriList?.takeIf { it.isNotEmpty() })
        } else {
            Log.i(TAG, "AI 助手${mediaName}选择已取消")
            completeFileSelection(null)
        }
    }

    /**
     * Option 0 picks from the gallery; option 1 captures a new photo or video with the camera.
     */
    private fun showCaptureSourceDialog(captureType: CaptureType) {
        val isImage = captureType == CaptureType.IMAGE
        showUploadChoiceDialog(
            titleRes = if (isImage) R.string.ai_h5_upload_image_title else R.string.ai_h5_upload_video_title,
            optionResList = intArrayOf(
                if (isImage) R.string.ai_h5_upload_image_from_album else R.string.ai_h5_upload_video_from_album,
                if (isImage) R.string.ai_h5_upload_image_take_photo else R.string.ai_h5_upload_video_take
            )
        ) { index ->
            if (index == 0) {
                // Passes a single wildcard type so launchFilePicker routes to the matching media
                // picker and its permission check.
                launchFilePicker(
                    acceptTypes = listOf(if (isImage) "image/*" else "video/*"),
                    allowMultiple = false
                )
            } else {
                // The capture path may first ask for camera permission before launching.
                requestCapture(captureType)
            }
        }
    }

    /**
     * Index 0 leads to the image source dialog and index 1 to the video source dialog.
     */
    private fun showMediaTypeDialog() {
        showUploadChoiceDialog(
            titleRes = R.string.ai_h5_upload_media_title,
            optionResList = intArrayOf(
                R.string.ai_h5_upload_media_image,
                R.string.ai_h5_upload_media_video
            )
        ) { index ->
            showCaptureSourceDialog(if (index == 0) CaptureType.IMAGE else CaptureType.VIDEO)
        }
    }

    /**
     * Builds the dialog from the upload layouts; each option view reports its index, and every way
     * of closing it without a choice completes the chooser with null.
     */
    private fun showUploadChoiceDialog(
        @StringRes titleRes: Int,
        optionResList: IntArray,
        onSelected: (Int) -> Unit
    ) {
        Log.i(TAG, "显示 H5 上传选项弹窗: title=$titleRes, options=${optionResList.size}")
        // Options are added in array order, so the index passed to onSelected equals the position
        // in optionResList.
        val dialogView = layoutInflater.inflate(R.layout.dialog_ai_h5_upload, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        val titleView = dialogView.findViewById<TextView>(R.id.tvAiH5UploadTitle)
        val optionsLayout = dialogView.findViewById<LinearLayout>(R.id.llAiH5UploadOptions)
        val cancelView = dialogView.findViewById<TextView>(R.id.tvAiH5UploadCancel)

        titleView.setText(titleRes)
        optionResList.forEachIndexed { index, titleResId ->
            val optionView = layoutInflater.inflate(R.layout.item_ai_h5_upload_option, optionsLayout, false)
            optionView.findViewById<TextView>(R.id.tvAiH5UploadOption).setText(titleResId)
            // dismiss() does not fire the cancel listener, so choosing an option continues the
            // flow instead of completing it with null.
            optionView.setOnClickListener {
                dialog.dismiss()
                onSelected(index)
            }
            optionsLayout.addView(optionView)
        }
        // The cancel button calls dismiss(), which skips the cancel listener, so it completes the
        // chooser explicitly.
        cancelView.setOnClickListener {
            dialog.dismiss()
            completeFileSelection(null)
        }
        // Back press and taps outside cancel the dialog and answer the page with null.
        dialog.setOnCancelListener { completeFileSelection(null) }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Window changes are made after show(), on the window that is now displayed; the clear
        // background lets the inflated layout draw its own.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // For example, at density 3 on a 1080 px screen, the margin is 144 and the maximum is 960,
        // so the width is min(936, 960) = 936 px.
        val horizontalMargin = (48f * resources.displayMetrics.density).toInt()
        val maxDialogWidth = (320f * resources.displayMetrics.density).toInt()
        val dialogWidth = minOf(resources.displayMetrics.widthPixels - horizontalMargin, maxDialogWidth)
        dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Stores the type before any permission request, because cameraPermissionLauncher needs it to
     * continue after the result.
     */
    private fun requestCapture(captureType: CaptureType) {
        // Cleared right away when the permission is already held, so no stale type is left behind.
        pendingCaptureType = captureType
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            pendingCaptureType = null
            launchCapture(captureType)
            return
        }
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * Creates a cache file, exposes it through FileProvider, and has the camera app write into it;
     * fileChooserLauncher then reports that URI.
     */
    private fun launchCapture(captureType: CaptureType) {
        val suffix = if (captureType == CaptureType.IMAGE) "jpg" else "mp4"
        // The millisecond timestamp keeps file names separate between captures; mkdirs makes sure
        // the upload folder exists.
        val outputFile = File(File(cacheDir, "ai_h5_upload").apply { mkdirs() }, "capture_${System.currentTimeMillis()}.$suffix")
        val outputUri = runCatching {
            // getUriForFile throws when no provider with this authority covers the path; that
            // failure is caught and completes the chooser with null.
            FileProvider.getUriForFile(this, "$packageName.fileprovider", outputFile)
        }.onFailure { error ->
            Log.e(TAG, "创建 H5 拍摄文件 URI 失败", error)
        }.getOrNull()

        if (outputUri == null) {
            completeFileSelection(null)
            return
        }
        // Must be set before launch, because the result handler falls back to it when the camera
        // returns no data.
        captureUri = outputUri

        val action = when (captureType) {
            CaptureType.IMAGE -> MediaStoreAction.IMAGE
            CaptureType.VIDEO -> MediaStoreAction.VIDEO
        }
        // The grant flags also apply to URIs in the clip data, so the camera app can write to the
        // cached file.
        val intent = Intent(action.value).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            clipData = ClipData.newRawUri("ai_h5_upload", outputUri)
        }
        runCatching {
            // Launched through fileChooserLauncher so the captureUri fallback in its handler
            // applies.
            fileChooserLauncher.launch(intent)
        }.onFailure { error ->
            Log.e(TAG, "启动 H5 拍摄失败", error)
            completeFileSelection(null)
        }
    }

    /**
     * Single exit for every chooser path: null or empty answers the page at once, while a
     * non-empty list is compressed first and then dispatched.
     */
    private fun completeFileSelection(uriList: Array<Uri>?) {
        // Cancelling first means a new completion always replaces an older running one; the
        // cancelled job does not dispatch anything itself.
        mediaCompressJob?.cancel()
        mediaCompressJob = null
        // Also hides any progress dialog that a just-cancelled job left on screen.
        if (uriList.isNullOrEmpty()) {
            disMissProgressDialog()
            dispatchFileSelection(null)
            return
        }
        // Runs in lifecycleScope, so destroying the activity cancels the job; onDestroy completes
        // the chooser with null first.
        mediaCompressJob = lifecycleScope.launch {
            // Captured so the finally block can tell whether this job is still the current one.
            val currentJob = coroutineContext[Job]
            Log.i(TAG, "AI助手开始处理媒体：count=${uriList.size}")
            showProgressDialog(getShowText("ai_h5_upload_media_compressing", this@RecordWebViewActivity) ?: getString(R.string.ai_h5_upload_media_compressing))
            try {
                // Compression runs on the IO dispatcher; the toasts and the dispatch afterwards
                // run back on the main thread.
                val result = withContext(Dispatchers.IO) {
                    aiUploadMediaCompressor.compressIfNeeded(uriList)
                }
                // A null uris list means compression left nothing to upload; the page then
                // receives null.
                if (result.uris == null) {
                    Log.e(TAG, "AI助手媒体上传失败：文件无法压缩到10MB以内")
                }
                // A video that is too long gets its own message; any other failure reason gets the
                // generic compression error, and no reason shows nothing.
                when (result.failureReason) {
                    AiUploadMediaCompressor.FailureReason.VIDEO_DURATION_EXCEEDED -> {
                        showCenterToast(
                            getShowText("ai_h5_upload_video_duration_error", this@RecordWebViewActivity)
                                ?: getString(R.string.ai_h5_upload_video_duration_error)
                        )
                    }
                    null -> Unit
                    else -> {
                        showCenterToast(
                            getShowText("ai_h5_upload_media_compress_error", this@RecordWebViewActivity)
                                ?: getString(R.string.ai_h5_upload_media_compress_error)
                        )
                    }
                }
                dispatchFileSelection(result.uris)
            } catch (error: CancellationException) {
                // Cancellation only logs and does not dispatch, because whoever cancelled the job
                // answers the callback itself.
                Log.i(TAG, "AI助手媒体处理已取消")
            } catch (error: Throwable) {
                Log.e(TAG, "AI助手媒体处理异常", error)
                showCenterToast(
                    getShowText("ai_h5_upload_media_compress_error", this@RecordWebViewActivity)
                        ?: getString(R.string.ai_h5_upload_media_compress_error)
                )
                dispatchFileSelection(null)
            } finally {
                // A superseded job leaves the progress dialog and the field alone, so it cannot
                // hide the progress of the job that replaced it.
                if (mediaCompressJob === currentJob) {
                    disMissProgressDialog()
                    mediaCompressJob = null
                }
            }
        }
    }

    /**
     * Reads both callbacks into locals and wraps each call separately, so an exception from one
     * still lets the other run and the state reset below happen.
     */
    private fun dispatchFileSelection(uriList: Array<Uri>?) {
        val uploadCallback = fileUploadCallback
        val legacyCallback = legacyFileUploadCallback
        try {
            uploadCallback?.onReceiveValue(uriList)
        } catch (error: Throwable) {
            Log.e(TAG, "回传 AI 助手媒体 URI 失败", error)
        }
        // This callback type takes a single URI, so it receives the first one, or null.
        try {
            legacyCallback?.onReceiveValue(uriList?.firstOrNull())
        } catch (error: Throwable) {
            Log.e(TAG, "回传旧版 H5 媒体 URI 失败", error)
        }
        // Resetting every pending field ends this chooser session, so the next onShowFileChooser
        // starts clean and late permission results are ignored.
        fileUploadCallback = null
        legacyFileUploadCallback = null
        pendingCaptureType = null
        captureUri = null
        activeMediaPermissionRequestId = null
    }

    /**
     * Requires a non-empty list in which every entry is an image type or an image extension.
     */
    private fun isCaptureOnlyImage(acceptTypes: List<String>): Boolean {
        return acceptTypes.isNotEmpty() && acceptTypes.all { isImageType(it) }
    }

    private fun isCaptureOnlyVideo(acceptTypes: List<String>): Boolean {
        return acceptTypes.isNotEmpty() && acceptTypes.all { isVideoType(it) }
    }

    private fun isImageOrVideoOnly(acceptTypes: List<String>): Boolean {
        return acceptTypes.any { isImageType(it) } &&
            acceptTypes.any { isVideoType(it) } &&
            acceptTypes.all { isImageType(it) || isVideoType(it) }
    }

    private fun isVideoPickerRequest(acceptTypes: List<String>): Boolean {
        return acceptTypes.isNotEmpty() && acceptTypes.all { isVideoType(it) }
    }

    private fun isImagePickerRequest(acceptTypes: List<String>): Boolean {
        return acceptTypes.isNotEmpty() && acceptTypes.all { isImageType(it) }
    }

    /**
     * matches() needs the whole string, so the extension form accepts exact entries such as ".jpg"
     * but not "photo.jpg".
     */
    private fun isImageType(type: String): Boolean {
        return type.startsWith("image/") || type.matches(Regex("\\.(jpg|jpeg|png|webp|gif|heic|heif)$"))
    }

    private fun isVideoType(type: String): Boolean {
        return type.startsWith("video/") || type.matches(Regex("\\.(mp4|mov|m4v|avi|mkv|webm|3gp)$"))
    }

    /**
     * Web schemes (http, https, ftp) load in the WebView; any other scheme is parsed as an intent
     * URI and handed to the system.
     */
    private fun shouldOverrideUrlLoadingByApp(url: String): Boolean {
        info(TAG, "shouldOverrideUrlLoadingByApp: $url")
        // Any string starting with "https" already starts with "http", so only prefixes matter
        // here; for example, "tel:123" goes through the intent path.
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            val intent: Intent
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                Log.e(TAG, "Invalid uri: " + e.localizedMessage)
                return false
            }
            // Clearing the component and selector and adding the browsable category means only
            // activities that accept browsable intents can be started.
            intent.component = null
            intent.selector = null
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e(TAG, "Activity not found: " + e.localizedMessage)
            }
            // The link counts as handled even when no activity was found, so the WebView does not
            // try to load a non-web scheme.
            return true
        } else {
            return false
        }
    }

    /**处理回退事件*/
    override fun onBackPressed() {

        // Back steps through the page history first and leaves the activity only when there is no
        // history left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**页面销毁 清除WebView资源*/
    override fun onDestroy() {
        // Pending scans and choosers are answered before the WebView is destroyed, so the page and
        // the bridge receive final results.
        isRequestingAudioPermission = false
        completeAiSnScan("CANCELLED", getShowText("ai_sn_scan_cancelled", this) ?: "用户已取消扫码")
        completeFileSelection(null)
        val webView = binding.webView
        // Removed only if configureAiBridge actually added it.
        if (aiBridgeInstalled) {
            webView.removeJavascriptInterface("AndroidBridge")
            aiBridgeInstalled = false
        }
        // Clients and child views are released before destroy(); super.onDestroy() runs last,
        // after the WebView cleanup.
        webView.stopLoading()
        webView.webChromeClient = null
        webView.removeAllViews()
        webView.destroy() // WebView 资源销毁
        super.onDestroy()
    }

    /**
     * Builds the host allow list, then installs the bridge only if the device control service is
     * available; without the service the page runs with no bridge.
     */
    private fun configureAiBridge(webView: WebView) {
        val h5Host = Uri.parse(AI_H5_URL).host
        val allowed = mutableSetOf<String>()
        // The start page's host is always allowed when it parses.
        h5Host?.let { allowed += it.lowercase() }
        intent.getStringArrayExtra("Key_AiBridgeAllowedHosts")?.forEach { origin ->
            Uri.parse(origin).host?.let { allowed += it.lowercase() }
                ?: origin.takeIf { it.isNotBlank() }?.let { allowed += it.lowercase() }
        }
        // Stored as an immutable copy, so later reads cannot see a half-built set.
        aiBridgeAllowedHosts = allowed.toSet()
        // Lets bridge calls pass the origin check before the first onPageStarted has set the URL.
        currentPageUrl = AI_H5_URL
        // If no service is provided, the method returns here and aiBridgeInstalled stays false.
        val service = CommonRouteServiceManager.provide(AiDeviceControlService::class.java)
            ?: return
        // The service is initialized with the application context before it creates the bridge.
        service.init(applicationContext)
        val bridge = service.createH5Bridge(
            AiBridgeOriginValidator { isAiBridgeOriginAllowed() },
            service.createH5ResponseDispatcher(webView),
            AiSnScannerLauncher { requestId, callback ->
                launchAiSnScanner(requestId.orEmpty(), callback)
            }
        )
        info(TAG, "configureAiBridge: $bridge")
        // The page reaches the bridge under the name "AndroidBridge"; onDestroy removes it by the
        // same name.
        webView.addJavascriptInterface(
            bridge,
            "AndroidBridge"
        )
        aiBridgeInstalled = true
    }

    /**
     * Admits one scan at a time; a second request gets an immediate NAVIGATION_FAILED answer while
     * the first keeps its callback.
     */
    private fun launchAiSnScanner(requestId: String, callback: AiSnScannerResultCallback) {
        // A non-null callback marks the pending scan; the request id alone is not checked here.
        if (pendingSnScanCallback != null) {
            Log.w(TAG, "已有 SN 扫码进行中，拒绝新请求: request_id=$requestId")
            callback.onResult(
                AiBridgeResponse.failure(
                    requestId,
                    "NAVIGATION_FAILED",
                    "已有扫码正在进行"
                )
            )
            return
        }

        // Stored before the permission check, so a denial can also be reported through
        // completeAiSnScan.
        pendingSnScanRequestId = requestId
        pendingSnScanCallback = callback
        info(TAG, "准备启动 SN 扫码: request_id=$requestId")
        // With the camera permission already held, the scan page opens at once; otherwise
        // snCameraPermissionLauncher continues the flow.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openAiSnScannerPage()
        } else {
            snCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Opens the scan route with a request code; the scanned value comes back through
     * onActivityResult.
     */
    private fun openAiSnScannerPage() {
        // If the scan was completed in the meantime, for example by onDestroy, there is nothing to
        // open.
        if (pendingSnScanCallback == null) return
        // A thrown exception, a missing route and an interrupted route all end the pending scan
        // with NAVIGATION_FAILED.
        runCatching {
            ARouter.getInstance()
                .build("/module_equipment/DefinedActivity")
                .withBoolean("SCAN_SN", true)
                .navigation(this, REQUEST_AI_REQUEST_SCAN_SN, object : NavigationCallback {
                    override fun onFound(postcard: Postcard?) = Unit

                    override fun onLost(postcard: Postcard?) {
                        Log.e(TAG, "未找到 SN 扫码页面路由")
                        completeAiSnScan(
                            "NAVIGATION_FAILED",
                            "扫码页面无法打开"
                        )
                    }

                    // Arrival only logs; the scan stays pending until a result reaches
                    // onActivityResult.
                    override fun onArrival(postcard: Postcard?) {
                        info(TAG, "SN 扫码页面已打开")
                    }

                    override fun onInterrupt(postcard: Postcard?) {
                        Log.e(TAG, "SN 扫码页面路由被拦截")
                        completeAiSnScan(
                            "NAVIGATION_FAILED",
                            "扫码页面无法打开"
                        )
                    }
                })
        }.onFailure { error ->
            Log.e(TAG, "打开 SN 扫码页面异常", error)
            completeAiSnScan(
                "NAVIGATION_FAILED",
                "扫码页面无法打开"
            )
        }
    }

    /**
     * Turns the scan page result into one final code: CANCELLED, SCAN_FAILED or SUCCESS with the
     * serial number.
     */
    private fun handleAiSnScanResult(resultCode: Int, data: Intent?) {
        if (pendingSnScanCallback == null) {
            Log.w(TAG, "忽略无待处理请求的 SN 扫码结果")
            return
        }
        if (resultCode != RESULT_OK) {
            completeAiSnScan("CANCELLED", getShowText("ai_sn_scan_cancelled", this) ?: "用户已取消扫码")
            return
        }

        // The raw text and the configured pattern both go to AiSnParser; a null result from the
        // parser means no valid serial number was found.
        val rawScanResult = data?.getStringExtra("scanResult")
        val snRegular = DbHelper.getInstance().linkConfigBean?.snCheckRegular
        // Either value may be null here; the parser receives them as they are.
        val sn = AiSnParser.parse(rawScanResult, snRegular)
        if (sn == null) {
            Log.w(TAG, "SN 扫码结束但未解析到有效 SN")
            completeAiSnScan("SCAN_FAILED", getShowText("ai_sn_scan_failed", this) ?: "未识别到有效SN")
            return
        }

        completeAiSnScan(
            "SUCCESS",
            getShowText("ai_sn_scan_success", this) ?: "SN识别成功",
            mapOf("sn" to sn)
        )
    }

    /**
     * Clears the pending pair before calling back, so repeated calls, such as onDestroy after a
     * success, do nothing, and the callback may start a new scan.
     */
    private fun completeAiSnScan(code: String, message: String, data: Any? = null) {
        val requestId = pendingSnScanRequestId ?: return
        val callback = pendingSnScanCallback ?: return
        // Both fields are cleared together, so launchAiSnScanner accepts the next request.
        pendingSnScanRequestId = null
        pendingSnScanCallback = null

        info(TAG, "SN 扫码终态: request_id=$requestId, code=$code")
        // A callback failure is logged and not rethrown, so the state above stays cleared.
        runCatching {
            callback.onResult(
                AiBridgeResponse(
                    requestId,
                    code,
                    data,
                    message.ifBlank { "扫码流程已结束" }
                )
            )
        }.onFailure { error ->
            Log.e(TAG, "回传 SN 扫码结果失败: request_id=$requestId", error)
        }
    }

    /**
     * A missing or unparseable URL has no host and is rejected; for example, a page on
     * "FOO.example" passes only if "foo.example" is in the set.
     */
    private fun isAiBridgeOriginAllowed(): Boolean {
        val host = Uri.parse(currentPageUrl.orEmpty()).host?.lowercase() ?: return false
        return host in aiBridgeAllowedHosts
    }

    /**
     * Selects between the photo and video variants of the dialogs, permissions, pickers and
     * capture.
     */
    private enum class CaptureType {
        IMAGE,
        VIDEO
    }

    /**
     * Maps each capture type to the system camera intent action used by launchCapture.
     */
    private enum class MediaStoreAction(val value: String) {
        IMAGE(MediaStore.ACTION_IMAGE_CAPTURE),
        VIDEO(MediaStore.ACTION_VIDEO_CAPTURE)
    }
}
