/*
 * Runs a feedback screen. The user picks a bound device or a product type and a problem category,
 * writes up to 500 characters, attaches up to three images and one video, can add the app's log
 * archive, and then submits. Media comes from the Matisse picker or the camera, is kept as local
 * paths in imageList and videoPath, and is shown by MediaEditAdapter, which updateMediaList
 * rebuilds after each change. On submit, five single-value observables upload the three image
 * slots, the log and a compressed video, each yielding a remote key or an empty string.
 * Observable.zip joins those values into a FeedBackBean that FeedBackViewModel sends, and its
 * codeData result closes the screen on success.
 */
package com.jalralor.JalralorSmart.support

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.hw.videoprocessor.VideoProcessor
import com.hw.videoprocessor.util.VideoProgressListener
import com.lxj.xpopup.XPopup
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.FeedBackBean
import com.jalralor.JalralorSmart.entiy.FeedBackContent
import com.jalralor.JalralorSmart.entiy.FeedBackElementType
import com.jalralor.JalralorSmart.entiy.FeedBackMediaMultiItemEntity
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.feedback.FeedBackListActivity
import com.jalralor.JalralorSmart.mainPage.utils.SignPicListener
import com.jalralor.JalralorSmart.mainPage.utils.getUploadSignAddress
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.checkEmail
import com.jalralor.JalralorSmart.utils.canProceedWithPermissions
import com.jalralor.JalralorSmart.utils.calculateImageSize
import com.jalralor.JalralorSmart.utils.createImagePathUri
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getLocalSpuList
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getRootPath
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.showJalralorPermissonDialog
import com.jalralor.JalralorSmart.utils.showXPopup
import com.jalralor.JalralorSmart.utils.openCameraImage
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.jalralor.JalralorSmart.utils.GifSizeFilter
import com.jalralor.JalralorSmart.utils.LoginEmailInputFilter
import com.jalralor.JalralorSmart.utils.MobileUtil
import com.jalralor.JalralorSmart.utils.VideoSizeFilter
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.view.FeedBackDeviceListDialog
import com.jalralor.JalralorSmart.view.IconDialog
import com.jalralor.common.R as CommonR
import com.jalralor.setting.R
import com.jalralor.setting.databinding.ActivityFeedBackBinding
import com.tencent.mmkv.MMKV
import com.wynsbin.vciv.SoftInputUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.utils.PathUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.runBlocking

/**
 * Routing path under which the router finds this activity; the screen reads the optional extras
 * KEY_FirstPageName and KEY_DEVICE.
 */
@Route(path = "/module_setting/FeedBackActivity")
class FeedBackActivity :
    BaseActivity<ActivityFeedBackBinding>(ActivityFeedBackBinding::inflate) {
    /**
     * Bound device passed in as JSON through KEY_DEVICE; it is only parsed and shown here, while
     * selectedId carries the choice into the bean.
     */
    private var selectedDevice: BindDeviceResultBean? = null

    /**
     * Requests media read access before opening the image picker: READ_MEDIA_IMAGES and
     * READ_MEDIA_VIDEO on API 33 and up, WRITE_EXTERNAL_STORAGE below. The picker opens only when
     * canProceedWithPermissions accepts the result.
     */
    private fun preChoosePicture() {
        val permission =
            if (Build.VERSION.SDK_INT >= 33) {
                listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        requestScanPermission(this, permission, object : RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: MutableList<String>,
                deniedList: MutableList<String>
            ) {
                if (canProceedWithPermissions(allGranted, permission)) {
                    toChoosePicture()
                }
            }
        })
    }

    /**
     * Same permission set as preChoosePicture, but the video picker opens only when every
     * permission was granted.
     */
    fun preChooseVideo() {
        requestScanPermission(
            this,
            if (Build.VERSION.SDK_INT >= 33) {
                listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        toChooseVideo()
                    }
                }
            })
    }

    fun toChooseVideo() {


        // Single-video picker whose result comes back to onActivityResult under
        // REQUEST_CODE_Video; VideoSizeFilter gets 1000 * 120 = 120000 as its argument.
        Matisse.from(this)
            .choose(MimeType.ofVideo(), false)
            .countable(true)
            .maxSelectable(1)
            .addFilter(VideoSizeFilter(1000 * 120))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .showSingleMediaType(true)
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(REQUEST_CODE_Video)
    }

    fun toChoosePicture() {
        // Remaining image slots out of three, e.g. with one image already attached the picker
        // allows 2 more; this keeps imageList at no more than three entries.
        val  countSelectable =3 - imageList.size
        // Image picker whose paths return under REQUEST_CODE_Image; GifSizeFilter gets 320, 320
        // and 5 * K * K as its limits.
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .maxSelectable(countSelectable)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .setOnSelectedListener { uriList, pathList ->
            }
            .showSingleMediaType(true)
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener { isChecked -> }
            .forResult(REQUEST_CODE_Image)

    }

    /**
     * Target Uri written by createImagePathUri in toCamera and read back in launcherCamera once
     * the camera returns.
     */
    var cameraUri: Uri? = null

    /**
     * Handles the two Matisse pickers; cancelled or failed results are ignored because only
     * RESULT_OK is processed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_Image) {
                val result = Matisse.obtainPathResult(data)
                // Picked image paths are appended, so earlier attachments stay and the list grows
                // up to the three-slot limit set in toChoosePicture.
                imageList.addAll(result as MutableCollection<out String>)
                updateMediaList()
            } else if (requestCode == REQUEST_CODE_Video) {
                // Only the first path is taken, matching maxSelectable(1), and it replaces any
                // earlier video.
                val result = Matisse.obtainPathResult(data)[0]
                videoPath = result
                updateMediaList()
            }
        }
    }

    /**
     * Initialised in initMediaRecyclerView; updateMediaList uses it, so that setup must run before
     * any media change.
     */
    private lateinit var feedBackMediaAdapter: MediaEditAdapter
    val feedBackViewModel: FeedBackViewModel by viewModels()
    val TAG = "FeedBackActivity"
    /**
     * Request codes that onActivityResult uses to tell image picks from video picks.
     */
    private val REQUEST_CODE_Image = 0X17
    private val REQUEST_CODE_Video = 0X18
    /**
     * Product types from getLocalSpuList, handed to the device dialog in showDeviceType.
     */
    private var equipmentTypes: List<SpuType>? = null

    /**
     * Equipment id of the chosen bound device; together with spu it satisfies the device
     * requirement in changeSumbitState, and getFirmwareVersion matches on it.
     */
    private var selectedId: Int? = null

    private var equipmentTypeList =
        arrayOf("A+人体工学智能座椅", "M+人体工学智能座椅")
    /**
     * 0 means no category chosen; initProblemRecyclerView stores position + 1, so the first grid
     * item becomes 1.
     */
    private var problemType = 0
    /**
     * Product code from either dialog callback; an empty value is left out of the bean.
     */
    var spu = ""
    private var logAddress = ""
    /**
     * Local path of the one attached video, or empty when none is attached; uploadVideoObservable
     * uses emptiness to skip compression.
     */
    var videoPath = ""
    /**
     * Local paths of attached images in display order; index i feeds upload slot i in
     * getImageObservable.
     */
    val imageList = arrayListOf<String>()
    private val upLoadImagePath = arrayListOf<String>()
    private var uploadVideoPath = ""
    /**
     * Camera launcher registered as a property so it exists before the activity starts, which the
     * Activity Result API requires; on RESULT_OK the file behind cameraUri becomes a new image
     * entry.
     */
    val launcherCamera =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val resultCode = result.resultCode
            if (resultCode == RESULT_OK) {
                val path = PathUtils.getPath(this, cameraUri)
                imageList.add(path)
                updateMediaList()
                Log.i(TAG, "ok: $path")
            }
        }

    /**
     * Sets the page name from KEY_FirstPageName or a personal-centre default, builds the UI, then
     * restores a preselected device from KEY_DEVICE JSON.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pageViewName = intent?.getStringExtra("KEY_FirstPageName")?.let {
            getPageViewName(it, "HelpAndFeedBackPage", "FeedBackPage")
        }
        setPageName(pageViewName ?: getPersonalCenterPage("HelpAndFeedBackPage", "FeedBackPage"))
        info(TAG, "onCreate: $pageViewName    diy ${diyPageName}")
        init()
        val deviceStr = intent?.getStringExtra("KEY_DEVICE")
        if (deviceStr != null) {
            val type = object : TypeToken<BindDeviceResultBean>() {}.type
            selectedDevice = gson(true).fromJson(deviceStr, type)
            // A successful parse fills the device label and selectedId, so the device requirement
            // for submit can already be met on entry.
            if (selectedDevice != null) showSelectedDeviceInfo(selectedDevice!!)
        }

        val permissions=ArrayList<String>()
        permissions.add(Manifest.permission.READ_PHONE_STATE)
        // Shows the app's permission dialog for READ_PHONE_STATE after the UI is ready.
        showJalralorPermissonDialog(this,permissions)
    }

    // 防重复点击：距上次有效点击不足 400ms 时忽略
    private fun View.setSafeListener(action: () -> Unit) {
        // Kept per view inside the closure, so each view has its own timer. Ignored clicks don't
        // reset it: clicks at 1000 ms and 1300 ms give a gap of 300, so the second is dropped,
        // while a click at 1450 ms passes.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, for example after the clock moves back, counts as 400 and is let
            // through.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Views whose tag contains "T6" also send their tag as an analytics event before the
            // action runs.
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            action()
        }
    }

    /**
     * Wires the screen in a fixed order: prefill the contact field, set click handlers and the
     * submit-result observer, set the contact hint, then run the four init helpers.
     */
    fun init() {
        // Prefills the contact field from the first stored user record, using the email for email
        // accounts and the phone number otherwise.
        feedBackViewModel.getUserInfo()?.let { user ->
            var phone: String? =
                if (isEmailAccount()) user[0].email else user[0].phone
            phone?.let { binding.editTextUserPhone.setText(it) }
        }
        binding.ivCancel.setSafeListener {
            showExitDialog()
        }
        binding.tvFeedBackSumbit.setSafeListener {
            toSumbitFeedBack()
        }
        // The progress dialog closes on any server reply; only code 0 counts as success.
        feedBackViewModel.codeData.observe(this) { result ->
            disMissProgressDialog()
            if (result.code==0) {
                showTopToast(getShowText("feedback_success_tips") ?: getString(R.string.feedBack_success_tips))
                // The 2000 ms delay lets the success toast show first. The feedback list opens
                // only when KEY_FEEDBACK_LIST is empty in the user store, and RESULT_OK is set
                // before finishing.
                binding.editFeedBackContent.postDelayed({
                    val userDataMMkv = getUserDataMMkv()
                    if (userDataMMkv != null && TextUtils.isEmpty(userDataMMkv.decodeString("KEY_FEEDBACK_LIST")))
                        startActivity(FeedBackListActivity::class.java)
                    setResult(RESULT_OK)
                    finish()
                }, 2000)
            }
        }
        binding.editTextUserPhone.let {
            val key = if (isEmailAccount()) "common_input_email" else "login_placeholder_phone"
            getShowText(key, it.context)?.let { text -> it.hint = text }
        }
        binding.btFeedBackDeviceType.setSafeListener {
            showDeviceType()
        }

        initContentEdit()
        initDeviceType()
        initMediaRecyclerView()
        initProblemRecyclerView()
    }

    /**
     * Replaces layout texts with localized ones; any label whose key returns null from getShowText
     * keeps its current text.
     */
    override fun initLanguage() {
        super.initLanguage()
        binding.tvTitle.let {
            getShowText("feedback_feedback_title", it.context)?.let { text -> it.text = text }
        }
        binding.btFeedBackDeviceTitle.let {
            getShowText("feedback_selected_device", it.context)?.let { text -> it.text = text }
        }
        binding.tvFeedbackListTitle.let {
            getShowText("feedback_question_type", it.context)?.let { text -> it.text = text }
        }
        binding.tvContentTitle.let {
            getShowText("feedback_content", it.context)?.let { text -> it.text = text }
        }
        binding.editFeedBackContent.let {
            getShowText("feedback_content_tips", it.context)?.let { text -> it.hint = text }
        }
        binding.tvLog.let {
            getShowText("feedback_log", it.context)?.let { text -> it.text = text }
        }
        binding.checkboxApplog.let {
            getShowText("feedback_log_app", it.context)?.let { text -> it.text = text }
        }
        binding.tvFeedBackSumbit.let {
            getShowText("feedback_submit", it.context)?.let { text -> it.text = text }
        }
        binding.editTextUserPhone.let {
            val key = if (isEmailAccount()) "common_email_hint" else "login_placeholder_phone"
            getShowText(key, it.context)?.let { text -> it.hint = text }
        }
    }

    /**
     * Sets up the horizontal media strip. Clicking an empty cell opens a chooser: the last cell is
     * always the video slot, and any earlier empty cell leads to the camera-or-gallery dialog.
     */
    fun initMediaRecyclerView() {
        feedBackMediaAdapter = MediaEditAdapter()
        feedBackMediaAdapter.setOnItemClickListener { adapter, view, position ->
            val data = feedBackMediaAdapter.data
            val path = data[position].mediaPath
            SoftInputUtils.hideSoftInput(this@FeedBackActivity)
            // Cells that already hold media do nothing on click; they can only be removed through
            // ivDelete.
            if (!path.isNullOrEmpty()) return@setOnItemClickListener
            if (position == data.size - 1) {
                preChooseVideo()
                AppLogAgent.onEvent(this@FeedBackActivity, "ChooseVideo")
            } else {
                showIconDialog()
                AppLogAgent.onEvent(this@FeedBackActivity, "ChoosePicture")
            }

        }
        var layoutManager = LinearLayoutManager(this);
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.recyclerViewMediaEdit.layoutManager = layoutManager
        feedBackMediaAdapter.addChildClickViewIds(R.id.ivDelete)
        // Converts the adapter position into an imageList index. With three images there is no
        // leading add cell, so the index matches the position; otherwise the add cell takes
        // position 0 and the index is position - 1, e.g. the delete button at position 2 removes
        // imageList[1]. The last position always clears the video.
        feedBackMediaAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position != feedBackMediaAdapter.data.size - 1) {
                if (imageList.size == 3) {
                    imageList.removeAt(position)
                } else {
                    imageList.removeAt(position - 1)
                }
            } else {
                videoPath = ""
            }
            updateMediaList()
        }
        binding.recyclerViewMediaEdit.adapter = feedBackMediaAdapter
        updateMediaList()
    }

    /**
     * Three-column grid of localized problem categories; a tap records the category, moves the
     * highlight and rechecks the submit button.
     */
    fun initProblemRecyclerView() {
        val layoutManager = GridLayoutManager(this, 3);
        val adapter = FeedbackDataAdapter()
        val languages = resources.getStringArray(R.array.feedBack_issues)
        val languageKeys = resources.getStringArray(R.array.feedBack_issues_keys)
        // Labels come from feedBack_issues, with localized text looked up through the parallel
        // feedBack_issues_keys array.
        val labels = getArrayLanguage(this, languages, languageKeys)
        adapter.setList(labels)
        adapter.addChildClickViewIds(R.id.btFeedBackName)
        adapter.setOnItemChildClickListener { _, _, position ->
            Log.i(TAG, "initRecyclerView: ")
            problemType = position+1
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
            changeSumbitState()
        }
        binding.recyclerViewFeedBack.setAdapter(adapter)
        binding.recyclerViewFeedBack.setLayoutManager(layoutManager)
    }

    /**
     * Sets up the content box: a character filter, a 500-character length limit, a live counter,
     * and email input handling for the contact field on email accounts.
     */
    fun initContentEdit() {
        val contentFilter: InputFilter = object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                Log.i(TAG, "filter: $dstart $dend")
                // An insert is kept when its first character is a letter or digit or the whole
                // inserted text matches specialLang; otherwise the entire insert is dropped by
                // returning an empty string. Returning null keeps the source unchanged, and
                // deletions (empty source) always pass.
                return if (source.isNotEmpty()) {
                    //匹配中文、英文、数字及常用数学、符号
                    var isSpecial = false
                    val specialLang = "^[\u4E00-\u9FA5A-Za-z0-9_{[\\p{P}]}～、$+=^`~¥<>$~\\|}]+$" //支持绝大多数字符
                    isSpecial = Pattern.matches(specialLang, source.toString())
                    if (!Character.isLetterOrDigit(source[start]) && !isSpecial) "" else null
                } else null
            }
        }

        binding.editFeedBackContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each edit rechecks the submit state and shows the current length against 500, e.g.
            // "42/500".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.i(TAG, "onTextChanged: ${s?.length.toString()} $start")
                changeSumbitState()
                binding.tvFeedBackCounter.text = s?.length.toString() + "/500"

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        if (isEmailAccount()){
            binding.editTextUserPhone.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            binding.editTextUserPhone.filters = arrayOf<InputFilter>(LoginEmailInputFilter())
        }
        // The character filter runs before LengthFilter, so only accepted text counts toward the
        // 500 limit.
        binding.editFeedBackContent.filters =
            arrayOf(contentFilter, InputFilter.LengthFilter(500))
    }


    fun initDeviceType() {
        equipmentTypes = getLocalSpuList()
    }

    /**
     * Opens the device dialog using equipmentTypes, which is cast to ArrayList and must already be
     * loaded by initDeviceType.
     */
    fun showDeviceType() {
        val equipmentListDialog = FeedBackDeviceListDialog(this)
        equipmentListDialog.deviceTypeList = equipmentTypes as ArrayList<SpuType>
        equipmentListDialog.feedBackDeviceListener = object :
            FeedBackDeviceListDialog.onFeedBackDeviceListener {
            // Picking a product type shows its localized name (the raw spuKey if no translation
            // exists), restores the title colour and stores the product code in spu.
            override fun onFeedBackDeviceSelected(selectEquipmentType: SpuType) {
                binding.ivFeedbackArrow.rotation = 0F
                val spuKey = getShowText(getLanguageKey(selectEquipmentType.spuKey)) ?: selectEquipmentType.spuKey
                binding.tvSelectedName.setText(spuKey)
                binding.btFeedBackDeviceTitle.setTextColor(resources.getColor(CommonR.color.mainTextColor))
                selectEquipmentType.spuCode?.let { spu = it }
                changeSumbitState()
            }

            // Picking a bound device stores its spu and then fills the name and selectedId through
            // showSelectedDeviceInfo.
            override fun onFeedBackDeviceSelected(bindDeviceResultBean: BindDeviceResultBean) {
                binding.ivFeedbackArrow.rotation = 0F
                bindDeviceResultBean.spu?.let { spu = it }
                showSelectedDeviceInfo(bindDeviceResultBean)

            }

        }
        showXPopup(equipmentListDialog, this, 30F)
    }

    /**
     * selectedId is set only when getDeviceShowName returns a name; the submit state is rechecked
     * in either case.
     */
    fun showSelectedDeviceInfo(bindDeviceResultBean: BindDeviceResultBean){
        getDeviceShowName(bindDeviceResultBean, this@FeedBackActivity)?.let { deviceShowName ->
            binding.tvSelectedName.text = deviceShowName
            selectedId = bindDeviceResultBean.equipmentId
        }
        changeSumbitState()
    }

    /**
     * Validates the contact as an email or a phone number, depending on the account type, before
     * any upload starts; an invalid value shows a localized format error instead.
     */
    fun startUploadFile() {
        var phone = binding.editTextUserPhone.text.toString()
        if ( (if (isEmailAccount()) checkEmail(phone) else MobileUtil.checkPhone(phone))) {
            showProgressDialog("")
            uploadImageObservable()
        }else{
            val key = if (isEmailAccount()) "login_email_format_error" else "login_phone_format_error"
            showTopToast(getShowText(key) ?: getString(R.string.phone_not_valied))
        }
    }

    /**
     * Each of the five sources emits exactly one string: an uploaded remote key or an empty
     * string. zip waits for all five, so the bean is built only after every upload has reported,
     * and an error from any source goes to onError.
     */
    fun uploadImageObservable() {
        val image1Observable = getImageObservable(0)
        val image2Observable = getImageObservable(1)
        val image3Observable = getImageObservable(2)
        val logObservable = uploadLogObservable()
        val videoObservable = uploadVideoObservable()
        val uploadFactory = Observable.zip(
            image1Observable, image2Observable,
            image3Observable, logObservable, videoObservable
        ) { t1, t2, t3, t4, t5 ->
            info(
                TAG,
                "uploadImageObservable: $t1 $t2 $t3 $t4 $t5"
            )
            // Arguments in order are image slots 0 to 2, the log key and the video key.
            getFeedbackBean(t1, t2, t3, t4, t5)
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
        uploadFactory.subscribe(object : io.reactivex.Observer<FeedBackBean> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(feedBackBean: FeedBackBean) {
                // Sending happens on the main thread because of observeOn; the codeData observer
                // in init handles the reply.
                sumbitFeedBack(feedBackBean)
                info(TAG, "uploadImageObservable:onNext $feedBackBean")
            }

            // An upload error only closes the progress dialog; nothing is submitted.
            override fun onError(e: Throwable) {
                info(TAG, "uploadImageObservable: error $e")
                disMissProgressDialog()
            }

            override fun onComplete() {
                disMissProgressDialog()
                info(TAG, "uploadImageObservable: finish")
            }
        })

    }

    /**
     * Emits the uploaded log key when the log checkbox is ticked, otherwise an empty string so zip
     * can still combine.
     */
    fun uploadLogObservable(): Observable<String> {
        return Observable.create<String> { observableEmitter ->
            if (binding.checkboxApplog.isChecked) {
                uploadLog(observableEmitter)
            } else {
                observableEmitter.onNext("")
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Compresses the video to a fixed abc.mp4 file under getRootPath before uploading; each submit
     * overwrites that file.
     */
    fun uploadVideoObservable(): Observable<String> {
        val videoObservable = Observable.create<String> { emitter ->
            if (videoPath.isEmpty()) {
                emitter.onNext("")
            } else {
                compressVideo(videoPath, getRootPath(this) + "/" + "abc.mp4", emitter)
            }
        }.subscribeOn(Schedulers.io())
        return videoObservable
    }

    /**
     * Upload slot for imageList[position]; a slot past the end of the list emits an empty string,
     * e.g. with two images slot 2 emits "".
     */
    fun getImageObservable(position: Int): Observable<String> {
        return Observable.create<String> { observableEmitter ->
            if (position > imageList.size - 1) {
                observableEmitter.onNext("")
            } else {
                val path = imageList[position]
                startUploadFileWith(path, "feedback-picture/", ".jpg", observableEmitter)
            }
        }.subscribeOn(Schedulers.io())
    }

    fun toSumbitFeedBack() {
        startUploadFile()
    }

    /**
     * Returns the app's versionName, or an empty string if the package lookup fails.
     */
    fun getAppVersion(): String {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Submit needs non-empty content, either a product code or a bound-device id, and a chosen
     * problem category; it is called after each of those changes.
     */
    fun changeSumbitState() {
        val canSubmit =
            !TextUtils.isEmpty(binding.editFeedBackContent.text.toString()) && (!TextUtils.isEmpty(
                spu
            ) || selectedId != null) && problemType != 0
        binding.tvFeedBackSumbit.isEnabled = canSubmit
    }
    /**
     * Leaves at once when the content box is empty; otherwise asks for confirmation and finishes
     * only on confirm.
     */
    fun showExitDialog() {
        if (TextUtils.isEmpty(binding.editFeedBackContent.text.toString())) {
            finish()
            return
        }
        showMsgDialog(
            this,
            getShowText("feed_back_exit_warning") ?: getString(R.string.feedBack_exist_tips),
            getCancelText(this),
            getConfirmText(this)
        ) { finish() }
    }

    /**
     * For the back key super is not called, so showExitDialog decides whether the screen closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Rebuilds the strip so the adapter indexes match the delete logic. With 0 images there is one
     * empty image cell; with 1 or 2 images there is an add cell first; with 3 images there is no
     * empty cell and offsetPosition is 1. The video cell, possibly empty, is always last.
     */
    fun updateMediaList() {
        val ls: MutableList<FeedBackMediaMultiItemEntity> = ArrayList()
        when (imageList.size) {
            0 -> {
                feedBackMediaAdapter.offsetPosition = 0
                ls.add(FeedBackMediaMultiItemEntity("", FeedBackMediaMultiItemEntity.IMAGE))
            }

            3 -> {
                feedBackMediaAdapter.offsetPosition = 1
                for (file in imageList) {
                    ls.add(FeedBackMediaMultiItemEntity(file, FeedBackMediaMultiItemEntity.IMAGE))
                }
            }

            else -> {
                feedBackMediaAdapter.offsetPosition = 0
                ls.add(FeedBackMediaMultiItemEntity("", FeedBackMediaMultiItemEntity.ADD))
                for (file in imageList) {
                    ls.add(FeedBackMediaMultiItemEntity(file, FeedBackMediaMultiItemEntity.IMAGE))
                }
            }
        }
        ls.add(FeedBackMediaMultiItemEntity(videoPath, FeedBackMediaMultiItemEntity.VIDEO))
        // Fills the two "{$}" placeholders in order with the image count and 0 or 1 for the video,
        // e.g. two images and a video give "2" then "1".
        var tips = getShowText("feedback_media")
                ?.replaceFirst("{$}", imageList.size.toString())
            ?.replaceFirst("{$}", if (TextUtils.isEmpty(videoPath)) "0" else "1")
        binding.tvMediaCount.setText("上传图片（" + imageList.size + "/3" + "）或视频（" + (if (TextUtils.isEmpty(
                videoPath
            )
            ) 0 else 1) + "/1" + "）"
        )
        // This later setText is the text that stays shown, replacing the fixed string set just
        // above.
        binding.tvMediaCount.setText(tips)
        feedBackMediaAdapter.setList(ls)
        feedBackMediaAdapter.notifyDataSetChanged()
    }

    /**
     * Shrinks the video with VideoProcessor and then uploads the result through the outer emitter
     * that uploadVideoObservable passed in.
     */
    fun compressVideo(
        inputVideoPath: String,
        outputVideoPath: String,
        observableEmitter: ObservableEmitter<String>
    ) {
        if (TextUtils.isEmpty(inputVideoPath)) {
            return
        }
        val time1 = System.currentTimeMillis()
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(this, Uri.fromFile(File(inputVideoPath)))
        val videoWidth =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                .toInt()
        val videoHeight =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
                .toInt()
        val rotation =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!
                .toInt()
        // Width and height are divided by this factor from calculateImageSize with a 640 x 640
        // target, e.g. a factor of 3 turns 1920 x 1080 into 640 x 360.
        var scale = calculateImageSize(videoWidth, videoHeight, 640, 640)
        Log.i(TAG, "compressVideo: $scale")
        // Re-encodes at 1,024,000 bits per second and 30 frames per second into outputVideoPath.
        val objective = Observable.create<String> { emitter ->
            VideoProcessor.processor(this)
                .input(inputVideoPath)
                .output(outputVideoPath)
                .outHeight(videoHeight / scale)
                .outWidth(videoWidth / scale)
                .bitrate(1024 * 1000)
                .frameRate(30)
                .progressListener(object : VideoProgressListener {
                    override fun onProgress(progress: Float) {
                        Log.i(
                            TAG,
                            "onProgress: $progress " + (System.currentTimeMillis() - time1)
                        )
                        // At full progress the output path is emitted 1000 ms later, posted
                        // through ivCancel, and the inner stream then completes.
                        if (progress == 1f) {
                            binding.ivCancel.postDelayed(Runnable {
                                if (progress == 1f) {
                                    emitter.onNext(outputVideoPath)
                                    emitter.onComplete()
                                }
                            }, 1000)
                        }
                    }
                })
                .process()

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // The compressed file is uploaded under feedback-video/; a compression error is forwarded
        // to the outer emitter only while it is not disposed.
        objective.subscribe({ s ->
            info(TAG, "compressVideo: $s")
            startUploadFileWith(s, "feedback-video/", ".mp4", observableEmitter)
        }, { e ->
            if (!observableEmitter.isDisposed) {
                observableEmitter.onError(e)
            }
        })
    }

    /**
     * Builds the request: account ids from the stored login, app and OS details with osType 2,
     * problem type, device fields, area code and contact. Empty upload keys are dropped before
     * they are added to the content list or address arrays.
     */
    fun getFeedbackBean(
        image1: String?,
        image2: String?,
        image3: String?,
        logPath: String?,
        videoUploadPath: String?
    ): FeedBackBean {
        val phone = binding.editTextUserPhone.text.toString()
        val loginResult = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        val feedBackBean = FeedBackBean(loginResult?.userId)
        feedBackBean.appVersion = getAppVersion()
        feedBackBean.feedbackText = binding.editFeedBackContent.text.toString()
        feedBackBean.osType = 2
        feedBackBean.phoneModel = Build.MODEL
        feedBackBean.osVersion = Build.VERSION.RELEASE
        feedBackBean.token = loginResult?.token
        //问题类型
        feedBackBean.problemType = problemType
        if (!TextUtils.isEmpty(spu)) {
            feedBackBean.spu = spu
        }
        //从已绑定的设备中选择
        if (selectedId != null) {
            feedBackBean.equipmentId = selectedId!!
        }
        val phoneArea = MMKV.defaultMMKV().decodeString("KEY_LastLoginAreaCode")
        if (phoneArea != null) {
            feedBackBean.areaCode = phoneArea
        }

        // Content order is the text first, then the picture keys in slot order, then the video
        // key.
        val feedBackContentList: ArrayList<FeedBackContent> = ArrayList()
        feedBackContentList.add(
            FeedBackContent(
                FeedBackElementType.TEXT.value,
                binding.editFeedBackContent.text.toString()
            )
        )

        //联系方式
        if (!TextUtils.isEmpty(phone)) {
            // The contact goes to email or phone depending on the account type, and only when it
            // is non-empty.
            if (isEmailAccount()) feedBackBean.email = phone else feedBackBean.phone = phone
        }
        val videoAddressArray: MutableList<String> = ArrayList()
        val imageList = mutableListOf<String>()
        image1?.let { imageList.add(it) }
        image2?.let { imageList.add(it) }
        image3?.let { imageList.add(it) }
        val validUrls = imageList.filter { !it.isNullOrEmpty() }
        for (url in validUrls) {
            feedBackContentList.add(FeedBackContent(FeedBackElementType.PICTURE.value, url))
        }
        info(
            TAG,
            "getFeedbackBean: $image1 $image2 $image3 $videoUploadPath"
        )
        // getFileOssPath maps an empty key to null, so a non-null videoAddress is never empty and
        // a video entry is added only when a video was uploaded.
        val videoAddress = getFileOssPath(videoUploadPath)
        if (null != videoAddress) {
            videoAddressArray.add(videoAddress)
            if (!TextUtils.isEmpty(videoAddress)) {
                feedBackContentList.add(
                    FeedBackContent(
                        FeedBackElementType.VIDEO.value,
                        videoAddress
                    )
                )
            }
        }
        if (videoAddressArray.isNotEmpty()) {
            feedBackBean.videoAddressArray = ArrayList(videoAddressArray)
        }
        getFirmwareVersion()?.let {
            feedBackBean.firmwareVersion = it
        }
        // Null when the log was not uploaded, since its key is then empty.
        feedBackBean.logAddress = getFileOssPath(logPath)
        feedBackBean.contentList = feedBackContentList
        if (validUrls.isNotEmpty()) {
            feedBackBean.pictureAddressArray = ArrayList(validUrls)
        }
        return feedBackBean
    }

    /**
     * Joins the non-empty deviceVersion values of all stored bound devices whose equipmentId
     * equals selectedId with "/", e.g. "1.2" and "1.3" give "1.2/1.3". Returns null when no id is
     * selected, the DAO is null, or no match has a version.
     */
    fun getFirmwareVersion(): String? {
        val equipmentList: MutableList<BindDeviceResultBean>? =
            DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
        val resultEquipmentList =
            equipmentList?.filter {
                selectedId != null && it.equipmentId == selectedId
            }?.toMutableList()
        if (resultEquipmentList == null) return null
        var firwareVersion: String? = null
        for (result in resultEquipmentList) {
            if (!result.deviceVersion.isNullOrEmpty()) {
                if (TextUtils.isEmpty(firwareVersion)) {
                    firwareVersion = result.deviceVersion
                } else {
                    firwareVersion += "/" + result.deviceVersion
                }
            }
        }
        return firwareVersion
    }

    /**
     * Runs on the io scheduler from uploadLogObservable, so runBlocking holds a background thread
     * while the archive is exported; a missing archive emits an empty string.
     */
    fun uploadLog(observableEmitter: ObservableEmitter<String>) {
        info(TAG, "开始导出最近 7 个使用日的埋点记录")
        val zipFile = runBlocking { AppLogUploader.exportStoredLogs() }
        if (zipFile?.isFile == true) {
            info(TAG, "埋点记录导出成功，文件大小=${zipFile.length()}")
            startUploadFileWith(
                zipFile.absolutePath,
                "feedback-log/",
                ".zip",
                observableEmitter
            )
        } else {
            info(TAG, "最近 7 个使用日暂无可上传的埋点记录")
            observableEmitter.onNext("")
        }
    }

    /**
     * Uploads a local file under the remote key targetKey + userId + "_" + current millis +
     * extension, e.g. "feedback-picture/" with userId 42 at 123456 ms gives
     * "feedback-picture/42_123456.jpg". Without a stored login, Kotlin string joining writes
     * "null" in place of the id.
     */
    fun startUploadFileWith(
        sourcePath: String,
        targetKey: String,
        fileTypeName: String,
        observableEmitter: ObservableEmitter<String>
    ) {
        info(TAG, "startUploadFileWith: $sourcePath")
        //本机文件 要传给后台的 服务器 地址
        val result = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        val userId = result?.userId
        val addPath =
            targetKey + userId + "_" + System.currentTimeMillis() + fileTypeName
        getUploadSignAddress(
            sourcePath,
            addPath,
            this@FeedBackActivity,
            object : SignPicListener {
                override fun downLoadFinish() {
                    // The emitter gets the remote key built above, not the local path. An error
                    // ends the upload with that error.
                    observableEmitter.onNext(addPath)
                }

                override fun onError(t: Throwable) {
                    if (!observableEmitter.isDisposed) {
                        observableEmitter.onError(t)
                    }
                }
            })
    }

    /**
     * Turns an empty or null upload key into null, and returns any other value unchanged.
     */
    fun getFileOssPath(localPath: String?): String? {
        return if (TextUtils.isEmpty(localPath)) null else localPath
    }

    fun sumbitFeedBack(feedBackBean: FeedBackBean) {
        feedBackViewModel.feedBack(feedBackBean)
    }

    /**
     * Checks the camera grant again after the request and skips if the activity is closing. It
     * then creates a target Uri under "feedback" and launches the camera, logging a
     * SecurityException instead of crashing.
     */
    fun toCamera() {
        requestScanPermission(
            this,
            listOf(Manifest.permission.CAMERA),
            object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (!allGranted) return
                    val cameraAllowed =
                        ContextCompat.checkSelfPermission(
                            this@FeedBackActivity,
                            Manifest.permission.CAMERA,
                        ) == PackageManager.PERMISSION_GRANTED
                    if (isFinishing || isDestroyed) {
                        info(TAG, "toCamera ignored: activity finishing or destroyed")
                        return
                    }
                    if (!cameraAllowed) {
                        info(
                            TAG,
                            "toCamera openCameraImage SecurityException: 请开启相机权限 "
                        )
                        return
                    }
                    cameraUri = createImagePathUri(this@FeedBackActivity, "feedback")
                    try {
                        cameraUri?.let { openCameraImage(launcherCamera, it) }
                    } catch (e: SecurityException) {
                        info(TAG, "toCamera openCameraImage SecurityException: ${e.message}")
                    }
                }
            })
    }

    /**
     * Choice 0 opens the camera and any other choice opens the gallery path with its permission
     * request; the popup is destroyed when dismissed.
     */
    fun showIconDialog() {
        val iconDialog= IconDialog(this)
        iconDialog.onclickListener = object : IconDialog.onClickListener {
            override fun onItemSelected(which: Int) {
                if (which==0){
                    toCamera()
                }else{
                    preChoosePicture()
                }
            }

        }
        XPopup.Builder(this)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asCustom(iconDialog)
            .show()
            .show()
    }
}
