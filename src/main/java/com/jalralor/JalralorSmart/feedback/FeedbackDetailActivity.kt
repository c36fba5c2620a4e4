/*
 * Shows one feedback thread and lets the user add a reply with up to three images and one video.
 * The thread arrives as JSON in the launching intent; init wires the views, initFeedBackData
 * parses the JSON, and queryFeedBackDetail loads the entries into a three-column grid. Continuing
 * the thread adds a footer input built by initFeedBackSub, whose media strip updateMediaList
 * rebuilds from imageList and videoPath. Submitting zips three image uploads and one compressed
 * video upload into a single reply bean and posts it. On success the footer is removed and the
 * thread is reloaded.
 */
package com.jalralor.JalralorSmart.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.reflect.TypeToken
import com.hw.videoprocessor.VideoProcessor
import com.hw.videoprocessor.util.VideoProgressListener
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.FeedBackDetailItemBean
import com.jalralor.JalralorSmart.entiy.FeedBackDetailQueryBean
import com.jalralor.JalralorSmart.entiy.FeedBackElementType
import com.jalralor.JalralorSmart.entiy.FeedBackMediaMultiItemEntity
import com.jalralor.JalralorSmart.entiy.FeedBackRecord
import com.jalralor.JalralorSmart.entiy.FeedBackReplyBean
import com.jalralor.JalralorSmart.entiy.FeedbackDetailContent
import com.jalralor.JalralorSmart.entiy.ReplyContent
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.mainPage.utils.UploadSignCallback
import com.jalralor.JalralorSmart.mainPage.utils.getUploadSignAddress
import com.jalralor.JalralorSmart.support.MediaEditAdapter
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.GifSizeFilter
import com.jalralor.JalralorSmart.utils.VideoSizeFilter
import com.jalralor.JalralorSmart.utils.calculateImageSize
import com.jalralor.JalralorSmart.utils.createImagePathUri
import com.jalralor.JalralorSmart.utils.getRootPath
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.openCameraImage
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.jalralor.JalralorSmart.utils.setListChildSafeListener
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.view.IconDialog
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivityFeedbackDetailBinding
import com.tencent.mmkv.MMKV
import com.wynsbin.vciv.SoftInputUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.utils.PathUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.launch

class FeedbackDetailActivity: BaseActivity<ActivityFeedbackDetailBinding>(ActivityFeedbackDetailBinding::inflate) {

    /**
     * Parsed from the intent extra in initFeedBackData. It stays uninitialized when the extra is
     * missing or unparsable, so nothing that reads it may run before a successful parse.
     */
    private lateinit var feedBackBean:FeedBackRecord

    lateinit var feedBackDetailItemAdapter: FeedBackDetailItemAdapter

    /**
     * Id of the thread being shown. It is 0 until initFeedBackData sets it, and also when the
     * parsed record has no id; every query, close and reply call sends this value.
     */
    var feedbackId = 0
        private set

    /**
     * Request code that onActivityResult matches for the Matisse image picker result.
     */
    private val REQUEST_CODE_Image = 23

    /**
     * Request code that onActivityResult matches for the Matisse video picker result.
     */
    private val REQUEST_CODE_Video = 24

    private lateinit var feedBackMediaAdapter: MediaEditAdapter

    /**
     * Local paths of the picked or captured reply images, holding at most three. Delete positions
     * and media strip layout in updateMediaList depend on its size.
     */
    val imageList = arrayListOf<String>()

    /**
     * Local path of the picked reply video; an empty string means no video is attached.
     */
    var videoPath = ""

    val TAG:String = "FeedbackDetailActivity"

    /**
     * Target file for the camera capture, read back when the camera returns. It is saved in
     * onSaveInstanceState so the result can still be resolved after the activity is recreated.
     */
    var cameraUri: Uri?=null

    /**
     * Camera result handler: on RESULT_OK it resolves cameraUri to a file path, appends it to
     * imageList and redraws the media strip; any other result is ignored.
     */
    val launcherCamera = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK) {
            val imagePath = PathUtils.getPath(this,cameraUri)
            imageList.add(imagePath)
            updateMediaList()
            Log.i(TAG, "ok: ${imagePath}")
        }
    }

    /**
     * Reads the feedback record JSON from the "KEY_FeedBackBean" extra. A blank extra, a parse
     * exception or a null parse result each hide the operation bar and return before any query. A
     * closed record keeps the bar hidden and shows the closed button. Otherwise the thread id is
     * stored and the detail query starts.
     */
    fun initFeedBackData() {
        val feedBack = intent.getStringExtra("KEY_FeedBackBean")
        if (feedBack.isNullOrBlank()) {
            Log.e(TAG, "initFeedBackData: missing feedback data")
            binding.llFeedBackOp.isInvisible = true
            return
        }

        feedBackBean = try {
            gson(true).fromJson<FeedBackRecord>(feedBack, object : TypeToken<FeedBackRecord>() {}.type)
        } catch (error: Exception) {
            Log.e(TAG, "initFeedBackData: failed to parse feedback data", error)
            // Turning the exception into null lets the elvis branch below handle parse failures
            // and null results the same way.
            null
        } ?: run {
            binding.llFeedBackOp.isInvisible = true
            return
        }

        val isClosed = feedBackBean.isClosed()
        binding.llFeedBackOp.isInvisible = isClosed
        binding.btnDetailClosed.isVisible = isClosed

        feedbackId = feedBackBean.feedbackId ?: 0
        queryFeedBackDetail(feedbackId)
    }

    /**
     * Sets the localized labels, wires the buttons and the detail list, and then loads the data.
     * The adapter must be created here before initFeedBackData runs, because the query result is
     * written into it.
     */
    fun init(){
        binding.btnDetailFeed.apply {
            // Labels are replaced only when getShowText returns a non-null value; otherwise the
            // layout's own text stays.
            getShowText("feedback_detail_continue", context)?.let {
                this.text = it
            }
        }
        binding.btnDetailClose.apply {
            getShowText("feedback_detail_to_close", context)?.let {
                this.text = it
            }
        }
        binding.tvTitle.apply {
            getShowText("feedback_detail_title", context)?.let {
                this.text =it
            }
        }
        binding.btnDetailClosed.apply {
            getShowText("feedback_detail_closed", context)?.let {
                this.text =it
            }
        }
        binding.ivCancel.setSafeListener {
            finish()
        }

        binding.btnDetailFeed.setSafeListener {
            showFeedBackView()
        }

        binding.btnDetailClose.setSafeListener {
            closeFeedBack()
        }

        feedBackDetailItemAdapter = FeedBackDetailItemAdapter()

        // Tapping a detail item goes to onItemClick, which opens only video entries.
        feedBackDetailItemAdapter.setListSafeListener { adapter, view, position ->
            onItemClick(position)
        }

        // Registers the picture view as a child click target so the child listener below receives
        // taps on thumbnails.
        feedBackDetailItemAdapter.addChildClickViewIds(R.id.ivFeedBack)

        feedBackDetailItemAdapter.setListChildSafeListener { adapter, view, position ->
            when(view.id){
                R.id.ivFeedBack -> {
                    toPic(view as ImageView,position)
                }
            }
        }

        val gridLayoutManager = GridLayoutManager(this,3)

        binding.recyclerViewFeedDetail.let {
            it.adapter = feedBackDetailItemAdapter
            it.layoutManager = gridLayoutManager
            // Items whose itemType is 0 take the whole row of 3 spans, and every other item takes
            // 1 span, so three thumbnails fit per row. Positions outside data, such as the footer
            // at data.size, also take the full width.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    return if (position >= feedBackDetailItemAdapter.data.size || position < 0)
                        3
                    else if (feedBackDetailItemAdapter.data [position].itemType == 0)
                        3
                    else
                        1
                }
            }
        }

        // The decoration asks for a header name per position; it gets the entry's userName, or an
        // empty string for null names and out-of-range positions.
        binding.recyclerViewFeedDetail.addItemDecoration(object : FeedBackDetailItemDecoration(this){
            override fun getStickyHeaderName(position: Int): String {
                return if (position >= feedBackDetailItemAdapter.data.size || position < 0)
                    ""
                else
                    feedBackDetailItemAdapter.data[position].userName ?: ""
            }
        })

        initFeedBackData()
    }

    /**
     * Builds the reply input as a footer of the detail list, inside the same RecyclerView. Each
     * call inflates a new footer and clears imageList and videoPath, so showing the input always
     * starts with an empty reply.
     */
    fun initFeedBackSub(){
        //构建反馈内容输入模块
        val inflater = LayoutInflater.from(this)
        val feedBackLayout = inflater.inflate(R.layout.layout_feedback_content, null)

        feedBackDetailItemAdapter.addFooterView(feedBackLayout)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL

        val recyclerViewMediaEdit = feedBackLayout.findViewById<RecyclerView>(R.id.recyclerViewMediaEdit)
        val editFeedBackContent = feedBackLayout.findViewById<EditText>(R.id.editFeedBackContent)

        val tvContentTitle = feedBackLayout.findViewById<TextView>(R.id.tvContentTitle)

        val tvFeedBackCounter = feedBackLayout.findViewById<TextView>(R.id.tvFeedBackCounter)
        // Submits the current text (uploads run first, see replyFeedBack) and hides the keyboard.
        val tvFeedBackSumbit = feedBackLayout.findViewById<TextView>(R.id.tvFeedBackSumbit).apply {
            setSafeListener {
                replyFeedBack(editFeedBackContent.text.toString())
                SoftInputUtils.hideSoftInput(this@FeedbackDetailActivity)
            }
        }

        editFeedBackContent.apply {
            getShowText("feedback_content_tips", context)?.let {
                this.hint = it
            }
        }

        tvFeedBackSumbit.apply {
            getShowText("feedback_submit", context)?.let {
                this.text = it
            }
        }

        tvContentTitle.apply {
            getShowText("feedback_content", context)?.let {
                this.text = it
            }
        }

        // Keeps the character counter in step with the text; submit is enabled only while the text
        // is non-empty. For example, clearing the field sets the counter to 0 and disables submit.
        editFeedBackContent.addTextChangedListener { editable ->
            val length = editable?.length ?: 0
            tvFeedBackCounter.text = "$length"
            tvFeedBackSumbit.isEnabled = length > 0
        }

        recyclerViewMediaEdit.layoutManager = layoutManager

        feedBackMediaAdapter = MediaEditAdapter()

        feedBackMediaAdapter.setListSafeListener { adapter, view, position ->
            onMediaClick(position)
        }

        feedBackMediaAdapter.addChildClickViewIds(R.id.ivDelete)

        // Delete taps map strip positions back to data. The last strip item is always the video
        // slot, so deleting it clears videoPath. With three images there is no add cell, so the
        // position indexes imageList directly. Otherwise slot 0 is the add cell and the index is
        // position - 1. Example: with two images the strip is [add, a, b, video], and deleting at
        // position 2 removes imageList[1] (b).
        feedBackMediaAdapter.setOnItemChildClickListener(object :OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when(view.id){
                    R.id.ivDelete -> {
                        if (position != feedBackMediaAdapter.data.size - 1)
                            imageList.removeAt(if (imageList.size == 3) position else position - 1)
                        else
                            videoPath = ""
                        updateMediaList()
                    }
                    else -> {}
                }
            }
        })

        recyclerViewMediaEdit.adapter = feedBackMediaAdapter

        // Resets the reply media so a reopened input does not show media left over from an earlier
        // reply.
        imageList.clear()
        videoPath = ""
        updateMediaList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending camera target before init, so a capture result delivered after
        // recreation can still find its file.
        cameraUri = savedInstanceState?.getParcelable("KEY_CameraUri")
        init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("KEY_CameraUri", cameraUri)
    }

    /**
     * Loads the thread entries and shows them. The login bean may be absent, in which case a null
     * token and null user id are sent. Only a successful, non-empty result replaces the list;
     * failures and empty results leave the current list unchanged.
     */
    fun queryFeedBackDetail(feedbackId:Int){
        val bean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        lifecycleScope.launch {
            val repository = BaseRepository()
            val result = repository.executeHttp{
                RetrofitUtils.api.queryFeedBackDetail(FeedBackDetailQueryBean(bean?.token, bean?.userId, feedbackId))
            }

            if (result != null && result.isSuccess()){

                val feedbackDetailContents = result.content?.feedbackContent

                if (!feedbackDetailContents.isNullOrEmpty()){
                    val showDays = mutableListOf<Long>()
                    // Shows the time only on the first entry of each createTime / 1000 bucket, in
                    // list order. For example, createTime values 1500 and 1999 both give 1, so the
                    // second entry hides its time. Entries with a null createTime keep their
                    // existing isShowTime.
                    feedbackDetailContents.forEach { content ->
                        content.createTime?.let {
                            if (showDays.contains(it / 1000L)){
                                content.isShowTime = false
                            }else{
                                content.isShowTime = true
                                showDays.add(it / 1000L)
                            }
                        }
                    }

                    // Entries with a null createTime are left out of the grouping.
                    val groups = feedbackDetailContents.filter { it.createTime != null }.groupBy { it.createTime!! / 1000 }

                    val itemBeans = mutableListOf<FeedBackDetailItemBean>()

                    groups.forEach { (date, evidenceItems) ->
                        FeedBackDetailItemBean(date).apply { feedbackDetailArray = evidenceItems;itemBeans.add(this) }
                    }

                    // The adapter receives the flat entry list itself, not the grouped itemBeans
                    // built above.
                    feedBackDetailItemAdapter.setList(feedbackDetailContents as MutableList<FeedbackDetailContent>)
                    feedBackDetailItemAdapter.notifyDataSetChanged()
                    // Scrolling to data.size targets the slot after the last entry, which is where
                    // the footer sits when one is attached.
                    binding.recyclerViewFeedDetail.smoothScrollToPosition(feedBackDetailItemAdapter.data.size)
                }
            }
        }
    }

    /**
     * Hides the continue/close bar, adds a fresh reply footer and scrolls down to it.
     */
    fun showFeedBackView(){
        binding.llFeedBackOp.isVisible = false
        initFeedBackSub()
        binding.recyclerViewFeedDetail.smoothScrollToPosition(feedBackDetailItemAdapter.data.size)
    }

    /**
     * Requires a stored login bean and returns silently without one. A null or unsuccessful close
     * response changes nothing on screen. Success switches the view to the closed state, the same
     * state initFeedBackData shows for a closed record.
     */
    fun closeFeedBack(){
        val bean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java) ?: return

        lifecycleScope.launch {
            val repository = BaseRepository()
            val closeFeedBackResult = repository.executeHttp {
                RetrofitUtils.api.closeFeedBack(FeedBackDetailQueryBean(bean.token, bean.userId, feedbackId))
            }
            closeFeedBackResult ?: return@launch
            if (closeFeedBackResult.isSuccess()) {
                lifecycleScope.launch {
                    binding.llFeedBackOp.isInvisible = true
                    binding.btnDetailClosed.isVisible = true
                }
            }
        }
    }

    /**
     * Text and picture entries do nothing here (pictures open through the child click on the
     * thumbnail). Any other element type is treated as a video and its content is passed to
     * VideoPlayActivity under "FEED_VIDEO_URL".
     */
    fun onItemClick(position:Int){
        val item = feedBackDetailItemAdapter.data[position]
        if (item.elementType == FeedBackElementType.TEXT.value || item.elementType == FeedBackElementType.PICTURE.value)
            return
        else{
            startActivity(VideoPlayActivity::class.java,"FEED_VIDEO_URL",item.content)
        }
    }

    /**
     * 去掉链接中的查询参数，作为图片缓存key
     * */

    fun getFeedCacheKey(uri: String):String{
        // Everything before the first "?" is kept. For example, "a.jpg?t=1" becomes "a.jpg", and a
        // string with no "?" is returned unchanged.
        val split = uri.split("?")
        return if (split.size > 1){
            split[0]
        }else{
            uri
        }
    }

    /**
     * Opens a full-screen image viewer starting at the tapped picture. The gallery is every
     * picture entry in the thread, in list order, with query strings stripped so the tapped entry
     * can be found by equal keys. An entry with null content does nothing.
     */
    fun toPic(imageView:ImageView,position:Int){
        val images = arrayListOf<String>()
        feedBackDetailItemAdapter.data[position].content?.let {
            val currentImage = getFeedCacheKey(it)
            feedBackDetailItemAdapter.data.filter { it.elementType == FeedBackElementType.PICTURE.value }.forEach {
                it.content?.let {
                    images.add(getFeedCacheKey(it))
                }
            }

            if (TextUtils.isEmpty(currentImage))
                return

            val index = images.indexOf(currentImage)

            XPopup.Builder(this)
                .asImageViewer(imageView,index,images, OnSrcViewUpdateListener { _, _ ->
                },SmartGlideImageLoader()).show()
        }
    }

    /**
     * A filled strip slot ignores taps; only empty slots open a chooser. The last slot is the
     * video slot. Any other empty slot, which is the add cell or the single empty image cell shown
     * when no images exist, offers camera or gallery.
     */
    fun onMediaClick(position:Int) {
        val entity = feedBackMediaAdapter.data[position]

        SoftInputUtils.hideSoftInput(this)

        if (!entity.mediaPath.isNullOrEmpty())
            return

        if (position == feedBackMediaAdapter.data.size - 1){
            preChooseVideo()
            AppLogAgent.onEvent(this, "ChooseVideo")
        }else{
            showIconDialog()
            AppLogAgent.onEvent(this, "ChoosePicture")
        }
    }

    fun showIconDialog(){
        val dialog = IconDialog(this)
        dialog.onclickListener = object : IconDialog.onClickListener{
            // Choice 0 starts the camera; any other choice opens the gallery picker.
            override fun onItemSelected(which: Int) {
                if (which == 0)
                    toCamera()
                else
                    preChoosePicture()
            }
        }
        XPopup.Builder(this).isViewMode(true).isDestroyOnDismiss(true).asCustom(dialog).show().show()
    }

    /**
     * Requests camera permission and, when it is granted, creates a new target URI and launches
     * the capture. After the callback it checks the permission again and confirms the activity is
     * still alive before creating the URI. A SecurityException from the launch is logged and the
     * capture is skipped.
     */
    fun toCamera() {
        val permissions = listOf(Manifest.permission.CAMERA)
        requestScanPermission(this, permissions, object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>
            ) {
                if (allGranted) {
                    val hasCameraPermission = ContextCompat.checkSelfPermission(
                        this@FeedbackDetailActivity,
                        Manifest.permission.CAMERA
                    ) == android.content.pm.PackageManager.PERMISSION_GRANTED
                    info(
                        TAG,
                        "toCamera permission result: allGranted=$allGranted hasCameraPermission=$hasCameraPermission isFinishing=$isFinishing isDestroyed=$isDestroyed"
                    )
                    if (isFinishing || isDestroyed) {
                        info(TAG, "toCamera ignored: activity finishing or destroyed")
                        return
                    }
                    if (!hasCameraPermission) {
                        info(TAG, "toCamera permission missing")
                        return
                    }
                    // cameraUri has to be set before the launch, because the result handler reads
                    // it to find the captured file.
                    cameraUri = createImagePathUri(this@FeedbackDetailActivity, "feedback")
                    try {
                        cameraUri?.let { openCameraImage(launcherCamera, it) }
                    } catch (e: SecurityException) {
                        info(TAG, "toCamera openCameraImage SecurityException: ${e.message}")
                    }
                }
            }
        })
    }

    /**
     * On API 33 and above it asks for both media read permissions, and on older versions for
     * WRITE_EXTERNAL_STORAGE. The picker opens only if every requested permission is granted.
     */
    private fun preChoosePicture(){
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            listOf(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO)
        else
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        requestScanPermission(this,permissions,object : RequestCallback{
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>
            ) {
                if (allGranted){
                    toChoosePicture()
                }
            }
        })
    }

    /**
     * Uses the same permission rule as preChoosePicture, then opens the video picker.
     */
    fun preChooseVideo(){
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            listOf(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO)
        else
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        requestScanPermission(this,permissions,object : RequestCallback{
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>
            ) {
                if(allGranted){
                    toChooseVideo()
                }
            }
        })
    }

    /**
     * Opens a single-selection, video-only picker in portrait orientation; its result comes back
     * in onActivityResult under REQUEST_CODE_Video.
     */
    fun toChooseVideo(){
        Matisse.from(this)
            .choose(MimeType.ofVideo(), false)
            .countable(true)
            //最多能够选择的数量
            .maxSelectable(1)
            .addFilter(VideoSizeFilter((120000)))
            //屏幕方向
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .showSingleMediaType(true)   //多选不能同时选择图片和视频
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(REQUEST_CODE_Video)
    }

    fun toChoosePicture(){
        // Limits the selection to the free image slots. For example, with one image already
        // chosen, up to 2 more can be picked, which keeps imageList at three or fewer.
        val selectableCount = 3 - imageList.size
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            //最多能够选择的数量
            .maxSelectable(selectableCount)
            .addFilter(GifSizeFilter(320, 320 , 5 * 1024 * 1024))
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .setOnSelectedListener { uriList, pathList -> }
            .showSingleMediaType(true)   //多选不能同时选择图片和视频
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener { isChecked -> }
            .forResult(REQUEST_CODE_Image)
    }

    /**
     * Only RESULT_OK is handled. Image results are appended to imageList and a video result
     * replaces videoPath with the first returned path. Both then redraw the strip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){

            if (requestCode == REQUEST_CODE_Image){
                val result = Matisse.obtainPathResult(data)
                imageList.addAll(result as ArrayList<String>)
                updateMediaList()
            }
            else if (requestCode == REQUEST_CODE_Video){
                val result = Matisse.obtainPathResult(data)
                videoPath = result[0]
                updateMediaList()
            }
        }
    }

    /**
     * Shows the progress dialog and starts the upload chain. The actual reply request is sent from
     * sumbitFeedBack once every upload has emitted.
     */
    fun replyFeedBack(feedBackContent:String){
        showProgressDialog("")
        uploadImageObservable(feedBackContent)
    }

    /**
     * Builds the strip as image slots followed by one trailing video slot, whose path is empty
     * when no video is set. With 0 images there is a single empty image cell. With 1 or 2 images
     * there is an add cell before them. With 3 images there is no add cell and offsetPosition is
     * 1. This layout is what the delete handler and onMediaClick index against.
     */
    fun updateMediaList(){
        val feedBackMediaEntityss = mutableListOf<FeedBackMediaMultiItemEntity>()
        when(imageList.size){
            0 -> {
                feedBackMediaAdapter.offsetPosition = 0
                feedBackMediaEntityss.add(FeedBackMediaMultiItemEntity("",FeedBackMediaMultiItemEntity.IMAGE))
            }
            3 -> {
                feedBackMediaAdapter.offsetPosition = 1
                imageList.forEach {
                    feedBackMediaEntityss.add(FeedBackMediaMultiItemEntity(it,FeedBackMediaMultiItemEntity.IMAGE))
                }
            }
            else -> {
                feedBackMediaAdapter.offsetPosition = 0
                feedBackMediaEntityss.add(FeedBackMediaMultiItemEntity("",FeedBackMediaMultiItemEntity.ADD))
                imageList.forEach {
                    feedBackMediaEntityss.add(FeedBackMediaMultiItemEntity(it,FeedBackMediaMultiItemEntity.IMAGE))
                }
            }
        }

        feedBackMediaEntityss.add(FeedBackMediaMultiItemEntity(videoPath,FeedBackMediaMultiItemEntity.VIDEO))
        val media = getShowText("feedback_media")
        // The "feedback_media" text has its first "{$}" replaced by the image count and its second
        // by 1 or 0 for the video. For example, two images and a video give "2" and then "1".
        val countShow = media?.replaceFirst("{$}","${imageList.size}")
        val tvMediaCount = countShow?.replaceFirst("{$}","${if (!videoPath.isNullOrEmpty()) 1 else 0}")

        // The counter lives in the footer, so it is updated only while a footer is attached.
        feedBackDetailItemAdapter.footerLayout?.let {
            it.findViewById<TextView>(R.id.tvMediaCount)?.let {
                it.text = tvMediaCount
            }
        }

        feedBackMediaAdapter.setList(feedBackMediaEntityss)
        feedBackMediaAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the source width, height and bitrate, then transcodes to width / scale by height /
     * scale at 30 fps and 10 * 1024 * 1000 = 10,240,000 bit/s. The scale comes from
     * calculateImageSize with a 1080 by 1920 bound. When progress reaches 1, the output path is
     * emitted and the file is uploaded with the "feedback-video/" prefix and ".mp4" suffix. The
     * upload result goes to observableEmitter, so the caller receives a URL or "". An empty input
     * path returns without emitting anything.
     */
    fun compressVideo(inputVideoPath: String, outputVideoPath: String, observableEmitter: ObservableEmitter<String>) {
        if (TextUtils.isEmpty(inputVideoPath)) return

        var start = 0L
        start = System.currentTimeMillis()

        val retriever = MediaMetadataRetriever()
        val uri = Uri.fromFile(File(inputVideoPath))
        retriever.setDataSource(this, uri)

        // These reads use !!, so a source without width, height or bitrate metadata throws here,
        // before any transcoding starts.
        val originalWidth: Int = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        val originalHeight: Int = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        val bitrate: Int = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!.toInt()
        retriever.release()

        val scale = calculateImageSize(
            originalWidth,
            originalHeight,
            1080,
            1920
        )

        Log.i(TAG, "compressVideo: ${scale}")

        Observable.create<String> { compressEmitter ->
            VideoProcessor
                .processor(this)
                .input(inputVideoPath)
                .output(outputVideoPath)
                .outHeight(originalHeight / scale)
                .outWidth(originalWidth / scale)
                .bitrate(10 * 1024 * 1000)
                .frameRate(30)
                .progressListener(object : VideoProgressListener {
                    override fun onProgress(progress: Float) {
                        // 压缩完成后发出输出文件路径
                        if (progress >= 1f) {
                            info(TAG, "compressVideo: cost ${System.currentTimeMillis() - start}")
                            compressEmitter.onNext(outputVideoPath)
                        }
                    }
                })
                .process()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                info(TAG, "compressVideo: $it")
                startUploadFileWith(it,"feedback-video/", ".mp4",observableEmitter)
            }, { error ->
                info(TAG, "compressVideo: error $error")
                // tryOnError passes the failure on to the zip in uploadImageObservable, and does
                // nothing if that subscriber is already disposed.
                observableEmitter.tryOnError(error)
            })
    }

    /**
     * Each of the four sources emits one string: an uploaded URL, or "" when its slot is empty or
     * its upload failed. zip waits for one value from each before building the reply bean, so the
     * reply is posted only after the three image uploads and the video path have all reported. An
     * error from any source ends the chain and closes the progress dialog.
     */
    fun uploadImageObservable(feedBackContent:String){
        val image1 = getImageObservable(0)
        val image2 = getImageObservable(1)
        val image3 = getImageObservable(2)
        val video = uploadVideoObservable()

        Observable.zip(image1,image2,image3,video, object : Function4<String, String, String, String, FeedBackReplyBean> {
            override fun apply(t1: String, t2: String, t3: String, t4: String): FeedBackReplyBean {
                info(TAG, "uploadImageObservable: ${t1} ${t2} ${t3} ${t4} ")
                return getFeedbackBean(t1,t2,t3,t4,feedBackContent)
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe({ t ->
            sumbitFeedBack(t)
            info(TAG, "uploadImageObservable:onNext ${t}")
        }, { throwable ->
            disMissProgressDialog()
            info(TAG, "uploadImageObservable: error $throwable")
        }, {
            disMissProgressDialog()
            info(TAG, "uploadImageObservable: finish")
        })
    }

    /**
     * Posts the built reply. The progress dialog is closed whatever the response is. On success
     * the footer input is removed, the continue/close bar comes back and the thread is reloaded,
     * so the new entries show up. On failure the footer and its media stay for another attempt.
     */
    private fun sumbitFeedBack(feedBackReplyBean: FeedBackReplyBean) {
        SoftInputUtils.hideSoftInput(this)
        lifecycleScope.launch {
            val repository = BaseRepository()
            val temp = repository.executeHttp {
                RetrofitUtils.api.replyFeedBack(feedBackReplyBean)
            }
            disMissProgressDialog()
            if (temp != null && temp.isSuccess()){
                feedBackDetailItemAdapter.removeAllFooterView()
                binding.llFeedBackOp.isVisible = true
                queryFeedBackDetail(feedbackId)
            }
        }
    }

    /**
     * Emits "" immediately when no video is attached. Otherwise it compresses to a fixed "abc.mp4"
     * under getRootPath, so each reply reuses the same output file, and the emit happens after
     * compression and upload.
     */
    fun uploadVideoObservable():Observable<String>{
       return Observable.create<String> {
            if (TextUtils.isEmpty(videoPath))
                it.onNext("")
            else{
                val outputVideoPath = getRootPath(this) + "/abc.mp4"
                compressVideo(videoPath,outputVideoPath,it)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Upload source for one image slot. A position past the end of imageList emits "", so with one
     * image, slots 1 and 2 report empty right away.
     */
    fun getImageObservable(position: Int):Observable<String>{
       return Observable.create<String> {
            if (position > imageList.size - 1){
                it.onNext("")
            }else{
                startUploadFileWith(imageList[position],"feedback-picture/", ".jpg", it)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Uploads one file under a key built from the prefix, user id and current milliseconds. For
     * example, user 42 gives feedback-picture/42_<millis>.jpg, and a missing login bean puts
     * "null" in place of the id. Success emits the returned URL and failure emits "", so a failed
     * upload never stops the zip.
     */
    fun startUploadFileWith(
        sourcePath: String,
        targetKey: String,
        fileTypeName: String,
        observableEmitter: ObservableEmitter<String>
    ) {
        info(TAG, "startUploadFileWith: " + sourcePath)
        val userTokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        val uploadFileName = targetKey + "${userTokenBean?.userId}_${System.currentTimeMillis()}" + fileTypeName

        getUploadSignAddress(sourcePath,uploadFileName,this,object :
            UploadSignCallback {
            override fun onUploadFailure() {
                observableEmitter.onNext("")
            }

            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(url: String) {
                observableEmitter.onNext(url)
            }
        })
    }

    /**
     * Orders the reply elements as the text first, then each non-empty picture URL in slot order,
     * then the video when present; all carry this thread's id, the user id and the main user's
     * nickname. The !! operators require a stored login bean and a main user with a nickname.
     */
    fun getFeedbackBean(pic1:String?,pic2:String?,pic3:String?,videoUrl:String?,feedBackContent:String):FeedBackReplyBean{
        val userTokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val replyContentArray = mutableListOf<ReplyContent>()

        val mainUser = DbHelper.getInstance().mainUser

        replyContentArray.add(ReplyContent(feedBackContent,FeedBackElementType.TEXT.value, feedbackId, userTokenBean!!.userId,mainUser!!.nickname!!))

        val pics = mutableListOf(pic1,pic2,pic3)

        pics.filter { !TextUtils.isEmpty(it) }.forEach {
            replyContentArray.add(ReplyContent(it!!,FeedBackElementType.PICTURE.value, feedbackId, userTokenBean.userId,mainUser.nickname!!))
        }

        info(TAG, "getFeedbackBean: ${pic1} ${pic2} ${pic3} ${videoUrl}")

        if (!TextUtils.isEmpty(videoUrl)){
            replyContentArray.add(ReplyContent(videoUrl!!, FeedBackElementType.VIDEO.value, feedbackId, userTokenBean.userId,mainUser.nickname!!))
        }

        // The user id is sent as a string next to the token and the element list.
        return FeedBackReplyBean(replyContentArray,userTokenBean.token,"${userTokenBean.userId}")
    }
}
