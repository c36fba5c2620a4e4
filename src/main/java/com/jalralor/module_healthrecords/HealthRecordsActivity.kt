/*
 * Shows the user's health records in a tabbed pager under a collapsing header, and starts photo
 * uploads from the camera or the gallery. onCreate registers LiveData observers before init sends
 * the records query. The local-records observer switches between the empty layout and the list,
 * and changes the header's scroll behaviour to match. The network observer closes the progress
 * dialog that queryAllHealthRecords opened. Both upload routes end in toUploadWithPath, which
 * pairs the image paths with the stored login and opens RecordUploadActivity; cameraUri carries
 * the photo target from preTakePhoto to the camera result callback.
 */
package com.jalralor.module_healthrecords

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.HealthRecordListBean
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.entiy.QueryHealthRecordList
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.createImagePathUri
import com.jalralor.JalralorSmart.utils.getHealthFileControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getSpannedLanguageArray
import com.jalralor.JalralorSmart.utils.getUploadTypeArrays
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.openCameraImage
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.preChoosePicture
import com.jalralor.JalralorSmart.utils.preTakePhoto
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.view.IconDialog
import com.jalralor.module_healthrecords.databinding.ActivityHealthRecordsBinding
import com.jalralor.module_healthrecords.utils.toChoosePicture
import com.tencent.mmkv.MMKV
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.utils.PathUtils
import kotlin.math.abs

@Route(path = "/module_healthrecords/HealthRecordsActivity")
class HealthRecordsActivity :
    BaseActivity<ActivityHealthRecordsBinding>(ActivityHealthRecordsBinding::inflate) {
    /**
     * ViewModel scoped to this activity; it supplies both observed LiveData sources and runs the
     * records query and the calendar edit.
     */
    val healthRecordsViewModel: HealthRecordsViewModel by viewModels<HealthRecordsViewModel>()
    /**
     * Read once in init; when it stays null, queryAllHealthRecords sends no request and closes its
     * dialog right away.
     */
    private var loginResult: UserTokenBean? = null
    private val TAG = "HealthRecordsActivity"
    /**
     * Assigned in preTakePhoto just before the camera opens, and read by launcherCamera to resolve
     * the saved file's path, so it must be set before openCameraImage runs.
     */
    private var cameraUri: Uri? = null
    /**
     * Registered as a property initializer so the launcher exists before the activity starts. On
     * RESULT_OK the one captured photo is wrapped in a one-element list and sent through the same
     * upload path as gallery picks.
     */
    private val launcherCamera = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK){
            val path = PathUtils.getPath(this, cameraUri)
            val paths = arrayListOf<String>()
            paths.add(path)
            toUploadWithPath(paths)
            Log.i(TAG, "ok: $path")
        }
    }
    private var healthRecordsFragmentAdapter: HealthRecordsFragmentAdapter? = null
    /**
     * Passed to toChoosePicture and matched in onActivityResult so that only gallery results are
     * handled there.
     */
    private val REQUEST_CODE_Image = 23

    //初始化组件
    fun init() {
        setFitsSystemWindows(true, binding.healthRecordsRl, binding.appBarLayout)
        setFitsSystemWindows(true, binding.healthRecordsRl, binding.ivUploadCancel)
        // Only the query uses this copy; toUploadWithPath reads the bean again from MMKV.
        loginResult = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // verticalOffset is 0 when the header is fully expanded and grows more negative as it
        // collapses, so its absolute value is compared with totalScrollRange.
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                //完全展开
                info(TAG, "onOffsetChanged: 完全展开")
            } else if (abs(verticalOffset) >= appBarLayout?.totalScrollRange!!) {
                //完全折叠
                info(TAG, "onOffsetChanged: 完全折叠")
            } else {
                // The icon fades linearly as the header collapses: with a range of 400 and an
                // offset of -100, alpha is (400-100)/400 = 0.75. toFloat forces float division,
                // because integer division would give 0.
                binding.ivHealthRecordIc.alpha =
                    ((appBarLayout.totalScrollRange - abs(verticalOffset)) / appBarLayout.totalScrollRange.toFloat())
                // The subtitle stays while the header is at most half collapsed: with a range of
                // 400, offsets from -1 to -200 keep it and -201 clears it.
                if (abs(verticalOffset) <= appBarLayout.totalScrollRange / 2) {
                    binding.subtitleCollapsingToolbarLayout.setSubtitle(
                        getShowText("records_sub_title")
                            ?: "管理跟踪健康状况"
                    )
                } else {
                    binding.subtitleCollapsingToolbarLayout.setSubtitle("")
                }
                info(TAG, "onOffsetChanged: ${verticalOffset} ${appBarLayout.totalScrollRange}")
            }
        }

        initViewPager()

        // Both the upload button and the picture icon open the same source chooser.
        binding.btToUpload.setSafeListener {
            showPicDialog()
        }

        binding.ivToPic.setSafeListener {
            showPicDialog()
        }

        binding.ivUploadCancel.setSafeListener {
            finish()
        }

        //查询所有的健康档案记录
        queryAllHealthRecords()

        binding.layoutRecordsEmpty.rlRecordEmpty.setSafeListener {}

        // A one-entry array is shown as it is. Otherwise the text is entry 0, then the five record
        // type names in bold, then entry 1.
        getSpannedLanguageArray(this, "records_empty_prompt")?.let { arrayList ->
            binding.layoutRecordsEmpty.tvRecordEmpty?.let {
                it.text = if (arrayList.size == 1) {
                    arrayList[0]
                } else {
                    SpannableStringBuilder().run {
                        this.append(arrayList[0] + " ")

                        val styleSpan = StyleSpan(Typeface.BOLD)
                        // The length is taken before the type names are appended, so the bold span
                        // covers exactly those names.
                        var startPosition = this.length
                        this.append(getShowText("records_type_medical _record") + " / " +
                                getShowText("records_type_physical") + " / " +
                                getShowText("records_type_prescription") + " / " +
                                getShowText("records_type_laboratory") + "/" +
                                getShowText("records_type_other")
                        )
                        // INCLUSIVE_EXCLUSIVE leaves text appended at the span's end unstyled, so
                        // the trailing entry added next stays regular weight.
                        this.setSpan(styleSpan, startPosition, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        this.append(" " + arrayList[1])
                        // The builder is copied into an immutable SpannedString before it is set
                        // as the TextView text.
                        SpannedString(this)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("HomePage", "HealthRecordPage"))
        setStatusBarDarkMode(true, 0)
        // Observers are registered here, before init starts the query, so the query's results go
        // to observers that already exist.
        listenData()
        initPermission()
        init()
    }

    /**
     * Default titles indexed by tab position. initLanguage replaces them with getUploadTypeArrays,
     * and TabLayoutMediator reads whichever array is current when it builds the tabs.
     */
    private var tabTitles: Array<String>? = arrayOf(
        "全部",
        "病历",
        "体检报告",
        "处方",
        "化验报告",
        "其他单据",
    )

    override fun initLanguage() {
        super.initLanguage()
        tabTitles = getUploadTypeArrays(this)

        binding.btToUpload.getShowText("records_upload_now")?.let {
            binding.btToUpload.text = it
        }
        getShowText("records_title")?.let {
            binding.subtitleCollapsingToolbarLayout.title = it
        }
        getShowText("records_sub_title")?.let {
            binding.subtitleCollapsingToolbarLayout.subtitle = it
        }
    }

    /**
     * Page analytics switch from the current page to QuickUploadPage while the chooser is shown
     * and switch back on dismiss; diyPageName!! relies on setPageName having run in onCreate.
     */
    fun showPicDialog() {
        pushEvent(getHealthFileControlTag("QuickUploadClick"))
        val iconDialog = IconDialog(this)
        iconDialog.onclickListener = object : IconDialog.onClickListener {
            override fun onItemSelected(index: Int) {
                // Index 0 takes a photo and index 1 picks from the album; other indexes do
                // nothing.
                when (index) {
                    0 -> {
                        //拍照上传
                        pushEvent(getHealthFileControlTag("PhotographClick"))
                        preTakePhoto()
                    }

                    1 -> {
                        //本地上传
                        pushEvent(getHealthFileControlTag("FromAlbumClick"))
                        preChoosePicture()
                    }
                }
            }
        }
        AppLogAgent.onPageEnd(diyPageName)
        AppLogAgent.onPageStart(getPageViewName(diyPageName!!, "QuickUploadPage"))
        showDragDialog(iconDialog)
        iconDialog.popupInfo.xPopupCallback = object:SimpleCallback(){
            override fun onDismiss(popupView: BasePopupView) {
                super.onDismiss(popupView)
                AppLogAgent.onPageEnd(getPageViewName(diyPageName!!, "QuickUploadPage"))
                AppLogAgent.onPageStart(diyPageName)
            }
        }
    }

    fun preTakePhoto() {
        // The permission result can arrive after the activity has started finishing. The code
        // returns unless every permission was granted and the activity is still alive, then
        // rechecks CAMERA on its own before it creates the target URI.
        preTakePhoto(this) { allGranted, _, _ ->
            if (!allGranted) {
                return@preTakePhoto
            }
            val hasCameraPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            info(
                TAG,
                "preTakePhoto permission result: allGranted=$allGranted hasCameraPermission=$hasCameraPermission isFinishing=$isFinishing isDestroyed=$isDestroyed"
            )
            if (isFinishing || isDestroyed) {
                info(TAG, "preTakePhoto ignored: activity finishing or destroyed")
                return@preTakePhoto
            }
            if (hasCameraPermission){
                val uri = createImagePathUri(this, "RecordUpload")
                cameraUri = uri
                // A SecurityException from launching the camera is only logged, so the user gets
                // no feedback and cameraUri keeps the new URI.
                try {
                    uri?.let { openCameraImage(launcherCamera, it) }
                }catch (e: SecurityException){
                    info(TAG, "preTakePhoto openCameraImage SecurityException: ${e.message}")
                }
            }
        }
    }

    private fun preChoosePicture() {
        pushEvent("toPicture")
        preChoosePicture(this) { allGranted, grantedList, noGrantedList ->
            if (allGranted) {
                // Results come back through onActivityResult under REQUEST_CODE_Image.
                toChoosePicture(this, 20, 0, REQUEST_CODE_Image)
            }
        }
    }

    //将选中的图片进行跳转处理
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_Image) {
            (Matisse.obtainPathResult(data) as ArrayList<String>).let {
                toUploadWithPath(it)
            }
        }
    }

    fun toUploadWithPath(imageList: ArrayList<String>) {
        // If no login bean is stored or its userId is null, the call returns without opening
        // anything.
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)?.let {
            it.userId?.let { uerId ->
                startActivity(
                    RecordUploadActivity::class.java, "KEY_HEALTHRECORD_DETAIL",
                    Gson().toJson(
                        HealthRecords(
                            null,
                            null,
                            null,
                            imageList,
                            uerId,
                            it.token
                        )
                    )
                )
            }
        }
    }

    fun initViewPager() {
        //初始化fragment
        healthRecordsFragmentAdapter = HealthRecordsFragmentAdapter(this)
        binding.viewPagerHealthRecords.adapter = healthRecordsFragmentAdapter
        //初始化ViewPager2与TabLayout联动
        TabLayoutMediator(
            binding.tabLayoutHealthRecords, binding.viewPagerHealthRecords
        ) { tab, position ->
            tabTitles?.let {
                // The title is looked up by pager position, so the titles array needs at least as
                // many entries as the adapter has pages.
                tab.text = it[position]
            }
            tab.view.setOnLongClickListener { //屏蔽系统toast提示
                true
            }
        }.attach()

        //监听选中事件
        binding.tabLayoutHealthRecords.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    fun listenData() {
        //监听本地健康档案资源
        healthRecordsViewModel.loadLocalHealthRecords()?.observe(this) {
            info(TAG, "listenData: $it")
            if (it.isNullOrEmpty()) {
                showRecordEmpty()
            } else {
                showRecordList(it)
            }
        }

        //监听网络请求数据
        healthRecordsViewModel.getSingleSourceLiveData()?.observe(this) {
            // On success the dialog closes only when the page has no records or is the last one.
            // For example, totalPages 3 and currentPage 2 keep it open, while 3 and 3 close it.
            // Any non-zero code closes it right away.
            if (it.code == 0) {
                var queryHealthRecordList = it.content as HealthRecordListBean?
                if (queryHealthRecordList?.records.isNullOrEmpty() || queryHealthRecordList?.totalPages == queryHealthRecordList?.currentPage) {
                    runOnUiThread { disMissProgressDialog() }
                }
            } else {
                runOnUiThread { disMissProgressDialog() }
            }
        }
    }

    fun initPermission() {
        requestScanPermission(
            this, listOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
            ), object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    noGrantedList: List<String>
                ) {

                }
            })
    }

    fun showRecordList(recordList: List<HealthRecords>) {
        binding.layoutRecordsEmpty.rlRecordEmpty.visibility = View.GONE
        val params =
            binding.subtitleCollapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        // SCROLL with EXIT_UNTIL_COLLAPSED lets the header scroll with the content down to its
        // collapsed height, which starts the offset listener's fading.
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        binding.subtitleCollapsingToolbarLayout.layoutParams = params
        // The loaded records are also passed to the ViewModel for a calendar edit, which uses the
        // calendar permissions requested in initPermission.
        healthRecordsViewModel.editCalendar(this, recordList)
    }

    fun showRecordEmpty() {
        binding.layoutRecordsEmpty.rlRecordEmpty.visibility = View.VISIBLE
        val params =
            binding.subtitleCollapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        // NO_SCROLL pins the header fully expanded. The subtitle and icon alpha are restored here
        // because the offset listener may have cleared or faded them before the list became empty.
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        binding.subtitleCollapsingToolbarLayout.layoutParams = params
        binding.subtitleCollapsingToolbarLayout.setSubtitle(
           getShowText("records_sub_title")?:"管理跟踪健康状况"
        )
        binding.ivHealthRecordIc.alpha = 1F
    }

    //查询所有健康档案记录
    fun queryAllHealthRecords() {
        // The dialog is shown before the login check. Without a login bean it is closed at once;
        // otherwise it is closed by results arriving in singleSourceLiveData.
        showProgressDialog(true, "")
        loginResult?.let {
            // The query takes the stored token and userId; its results arrive through
            // getSingleSourceLiveData in listenData.
            healthRecordsViewModel.queryAllHealthRecords(
                QueryHealthRecordList(
                    it.token,
                    it.userId
                )
            )
        }
        if (loginResult == null) {
            disMissProgressDialog()
        }
    }

}
