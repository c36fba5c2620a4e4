/*
 * Lets a user create or edit a health record with a report type, member, report date, reminder
 * date, organization, name, remarks and up to 20 pictures taken from the gallery or camera. An
 * existing record arrives as JSON in an intent extra, and getHealthRecordData parses it again each
 * time it is needed. A record with no time and no type is a quick upload: most fields stay hidden
 * until a type is chosen. On save, startUploadPic uploads only the pictures that are not yet
 * stored under hospital-report keys and merges the new keys with the kept ones. uploadHealthRecord
 * then sends the record through the view model, and the view model's result closes the screen.
 */
package com.jalralor.module_healthrecords

import android.Manifest.permission
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.ralravan.common.service.CommonRouteServiceManager
import com.google.gson.Gson
import com.lxj.xpopupext.listener.TimePickerListener
import com.lxj.xpopupext.popup.TimePickerPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.callback.OfflineDataMemberSelectedListener
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.entiy.UploadPicItemEntity
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.utils.SignPicListener
import com.jalralor.JalralorSmart.mainPage.utils.getRecordRootPath
import com.jalralor.JalralorSmart.mainPage.utils.getUploadSignAddress
import com.jalralor.JalralorSmart.service.HistoryDialogShowService
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.createImagePathUri
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getHealthFileControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUploadTypeArrays
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.openCameraImage
import com.jalralor.JalralorSmart.utils.preChoosePicture
import com.jalralor.JalralorSmart.utils.preTakePhoto
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.requestScanPermission
import com.jalralor.JalralorSmart.utils.setCenterColor
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.writeToDisk
import com.jalralor.module_healthrecords.databinding.ActivityRecordUploadBinding
import com.jalralor.module_healthrecords.utils.toChoosePicture
import com.tencent.mmkv.MMKV
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.utils.PathUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class RecordUploadActivity :
    BaseActivity<ActivityRecordUploadBinding>(ActivityRecordUploadBinding::inflate) {
    /**
     * Uri of the file the camera writes to. It is set just before the camera launches and read
     * back in the launcherCamera callback.
     */
    private var cameraUri: Uri? = null
    /**
     * Server type code chosen in updateName and sent as the record's type. It stays null until a
     * type is chosen.
     */
    private var uploadType: String? = null
    /**
     * Reminder date picked by the user or loaded from the record. While it is empty, updateName
     * overwrites the reminder field with a default date on every type change.
     */
    var selectedNextTime: String? = null
    private var recordArrays: Array<String>? = null
    val uploadHealthRecordsViewModel: UploadHealthRecordsViewModel by viewModels()
    /**
     * Labels for the types. initLanguage replaces them with getUploadTypeArrays, and updateName
     * reads that array one index higher than the type position.
     */
    private var uploadTexts: Array<String> =
        arrayOf("病历", "体检报告", "处方", "化验报告", "其他单据")

    private var picAdapter: PicEditAdapter? = null
    var selectedUserId = 0
    /**
     * Server type codes. Their index is the type position used by the type dialog, updateName and
     * the label lookups.
     */
    private val uploadTypes =
        arrayOf("PATIENT_HISTORY", "PHYSICAL_REPORT", "PRESCRIPTION", "ANALYSIS_REPORT", "OTHER_DOCUMENTS")
    /**
     * Title and input views in the order initViewList adds them. updateName gives entry i the
     * title at index i.
     */
    private val recordView = arrayListOf<TextView>()
    /**
     * Type chosen last, or -1 before any choice. It is handed to RecordTypeDialog as the
     * preselected entry.
     */
    private var typeSelectPosition = -1
    /**
     * True while only the pictures and the save button are shown. Only hideInfo sets it.
     */
    private var isQuickUpload = false
    /**
     * Wires every click handler, builds the three-column picture grid and observes the upload
     * result, then fills the screen from the intent's record. onCreate calls it after the binding
     * exists.
     */
    fun init() {
        initViewList()
        recordArrays = resources.getStringArray(R.array.recordArrays)
        binding.tvReportType.setSafeListener {
            // An existing record with neither time nor type is a quick upload, so a type click on
            // it is logged under the improve-information event.
            val event = if (getHealthRecordData() != null
                && getHealthRecordData()?.time == null
                && getHealthRecordData()?.type == null
            ) {
                "ImproveInformationSelectTypeClick"
            } else {
                "UploadNowSelectTypeClick"
            }
            info(TAG, "init: report $event")
            pushEvent(this, getHealthFileControlTag(event))
            showRecordTypeDialog()
        }
        binding.tvReportUser.setSafeListener {
            showMemberDialog()
        }
        binding.tvReportTime.setSafeListener {
            showDateSelectedDialog(0)
        }

        binding.tvNextTime.setSafeListener {
            showDateSelectedDialog(1)
        }
        binding.ivCancel.setSafeListener { showQuickMode() }
        binding.btUploadHealthRecord.setSafeListener {
            // Three event names are possible: a quick-upload record being completed, an edited
            // full record, or a brand-new record.
            val event = if (getHealthRecordData() != null) {
                if (getHealthRecordData()?.time == null
                    && getHealthRecordData()?.type == null
                ) {
                    "ImproveInformationSaveClick"
                } else {
                    "EditHealthFileSaveClick"
                }
            } else {
                "SaveFileClick"
            }
            info(TAG, "init: $event")
            pushEvent(this, getHealthFileControlTag(event))
            startUploadPic()
        }

        val layoutManager = GridLayoutManager(this, 3)
        // time of the last accepted item click, used to ignore clicks within 300 ms
        var lastItemClick = 0L
        picAdapter =
            PicEditAdapter().apply {
                addChildClickViewIds(R.id.ivDelete)
                // Only the delete icon fires a child click. Removing an item shifts the later
                // positions, and the gallery and camera tiles stay last.
                setOnItemChildClickListener { adapter, view, position ->
                    picAdapter?.data?.removeAt(position)
                    picAdapter?.notifyDataSetChanged()
                }
                setOnItemClickListener { adapter, view, position ->
                    val gap = System.currentTimeMillis() - lastItemClick
                    info("setListSafeListener", "setListSafeListener: $gap")
                    // A negative gap, which happens when the clock moves back, counts as 300, so
                    // that click is accepted. For example, a gap of 120 is dropped and a gap of
                    // -40 passes.
                    if ((if (gap < 0L) 300L else gap) < 300L) {
                        return@setOnItemClickListener
                    }
                    lastItemClick = System.currentTimeMillis()
                    // A view tag, when present, is pushed as an event name before the click is
                    // handled.
                    view.tag?.let { pushEvent(view.context, it.toString()) }
                    onItemClick(position)
                }
            }
        binding.recyclerViewRecordsPic.adapter = picAdapter
        binding.recyclerViewRecordsPic.layoutManager = layoutManager

        binding.btFinishInfo.setSafeListener {
            pushEvent(this, getHealthFileControlTag("ImproveInformationClick"))
            showRecordTypeDialog()
        }


        // A value of 0 means the save succeeded, so the result is set to RESULT_OK and the screen
        // closes. Any other value keeps the screen open and shows an error toast. The progress
        // dialog from startUploadPic is closed in both cases.
        uploadHealthRecordsViewModel.singleSourceLiveData?.observe(this) {
            disMissProgressDialog()
            if (it != 0) {
                showCenterToast("上传失败")
                return@observe
            }
            setResult(RESULT_OK)
            finish()
        }

        binding.checkboxTime.setOnCheckedChangeListener { buttonView, isChecked ->
            val requestList = arrayListOf<String>()
            requestList.add(permission.READ_CALENDAR)
            requestList.add(permission.WRITE_CALENDAR)
            // The text colors and the enabled state of the reminder field change only when both
            // calendar permissions are granted.
            requestScanPermission(this, requestList as List<String>) { allGranted, _, _ ->
                if (allGranted) {
                    val resources =
                        resources.getColor(if (isChecked) com.jalralor.common.R.color.mainTextColor else com.jalralor.common.R.color.fg_3)
                    binding.tvNextTimeText.setTextColor(resources)
                    binding.tvNextTime.setTextColor(resources)
                    binding.tvNextTime.isEnabled = isChecked
                }
            }
        }
        // This runs last because showHealthRecordData fills picAdapter, which must exist by then.
        showHealthRecordData(getHealthRecordData())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("HomePage", "HealthRecordPage", "NormalUploadPage"))
        init()
    }

    /**
     * Replaces uploadTexts with the localized labels. Each screen text is set only when
     * getShowText returns a translation.
     */
    override fun initLanguage() {
        super.initLanguage()
        uploadTexts =
            getUploadTypeArrays(this@RecordUploadActivity)
        getShowText("records_upload_title", binding.tvMusicTitle.context)
            ?.apply { binding.tvMusicTitle.text = this }
        getShowText("records_report_type", binding.tvRecordTypeTitle.context)
            ?.apply { binding.tvRecordTypeTitle.text = this }
        getShowText("records_reminder_time", binding.tvNextTimeText.context)
            ?.apply { binding.tvNextTimeText.text = this }
        getShowText("records_remarks", binding.tvNotesTitle.context)
            ?.apply { binding.tvNotesTitle.text = this }
        getShowText("records_remarks_info", binding.editRemarkContent.context)
            ?.apply { binding.editRemarkContent.hint = this }
        getShowText("common_save", binding.btUploadHealthRecord.context)
            ?.apply { binding.btUploadHealthRecord.text = this }
        getShowText("records_improve_information", binding.btFinishInfo.context)
            ?.apply { binding.btFinishInfo.text = this }

    }

    /**
     * Every child of rlUpload is hidden first, then the grid, title, cancel and save views are
     * shown again, so in quick mode only those stay visible. In quick mode the save button's
     * bottom margin drops from 56dp to 0 and the finish-info button appears.
     */
    fun hideInfo(isQuickUpload: Boolean) {
        binding.rlUpload.children.forEach { it.visibility = if (isQuickUpload) View.GONE else View.VISIBLE }
        binding.recyclerViewRecordsPic.visibility = View.VISIBLE
        binding.tvMusicTitle.visibility = View.VISIBLE
        binding.ivCancel.visibility = View.VISIBLE
        binding.btUploadHealthRecord.visibility = View.VISIBLE
        val button = binding.btUploadHealthRecord.layoutParams as RelativeLayout.LayoutParams
        button.bottomMargin = ScreenUtils.dip2px(this, if (isQuickUpload) 0F else 56F)
        binding.btUploadHealthRecord.layoutParams = button
        binding.btFinishInfo.visibility = if (isQuickUpload) View.VISIBLE else View.GONE
        this.isQuickUpload = isQuickUpload
    }

    /**
     * Item types are 0 for a picture, 1 for the gallery tile and 2 for the camera tile. A click on
     * a picture does nothing here.
     */
    fun onItemClick(position: Int) {
        when (picAdapter?.data!![position].itemType) {
            1 -> {
                preChoosePicture()
            }
            2 -> {
                preTakePhoto()
            }
        }
    }

    /**
     * Back is routed to showQuickMode and not passed on to super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                showQuickMode()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When a quick-upload record is being completed, the first back returns to quick mode and the
     * next one closes the screen. Every other case closes the screen at once.
     */
    fun showQuickMode() {
        if (getHealthRecordData() != null) {
            if (getHealthRecordData()?.time == null
                && getHealthRecordData()?.type == null
            ) {
                if (isQuickUpload) {
                    finish()
                } else {
                    hideInfo(true)
                }
            } else {
                finish()
            }
        } else {
            finish()
        }

    }

    /**
     * Parses the intent's JSON on every call, so each call returns a new object. Returns null when
     * the extra is missing.
     */
    fun getHealthRecordData(): HealthRecords? {
        val s = intent?.getStringExtra("KEY_HEALTHRECORD_DETAIL")
        var healthRecordData: HealthRecords? = null
        s?.run {
            val gson = Gson()
            healthRecordData = gson.fromJson(s, HealthRecords::class.java)
        }
        return healthRecordData
    }

    val TAG = "RecordUploadActivity"
    fun showHealthRecordData(healthRecords: HealthRecords?) {
        val picArray = arrayListOf<UploadPicItemEntity>()
        // KEY_POSITION 0 means no preset type, and any other value p selects uploadTypes[p - 1].
        // For example, 3 selects PRESCRIPTION.
        val position = intent.getIntExtra("KEY_POSITION", 0)
        if (healthRecords == null && position == 0) {
            showRecordTypeDialog()
        }
        var type: String? = if (position == 0) uploadTypes[0] else uploadTypes[position - 1]
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        // Positions 2 and 5 map to type indices 1 and 4, the same types that updateName gives a
        // three-month default.
        calendar.add(Calendar.MONTH, if (position == 2 || position == 5) 3 else 1)
        val date = calendar.time
        var formattedDate = formatter.format(date)
        binding.tvNextTime.text = formattedDate
        // The checkbox is reset here, and a loaded record may check it again below.
        binding.checkboxTime.isChecked = false
        healthRecords?.let {
            type = it.type
            info(TAG, "showHealthRecordData: ${it.time} ${it.type}")
            // What was typed for the record stays in its fields, a quick upload's too, so a save
            // keeps it.
            binding.etReportOrgName.setText(it.organization)
            binding.etRecordsNameValue.setText(it.name)
            binding.editRemarkContent.setText(it.remark)
            // An empty time together with a null type marks a quick-upload record.
            if (TextUtils.isEmpty(it.time) && it.type == null) {
                setPageName(getPageViewName("HomePage",
                    "HealthRecordPage",
                    "QuickUploadPage",
                    "UploadingPage"))
                hideInfo(true)
            } else {
                val userId = if (it.memberId == null) it.userId else it.memberId
                if (TextUtils.isEmpty(type)) {
                    setPageName(getPageViewName("HomePage", "HealthRecordPage", "NormalUploadPage"))
                    showRecordTypeDialog()
                } else {
                    setPageName(getPageViewName("HomePage",
                        "HealthRecordPage",
                        "ReportDetailPage",
                        "EditReportPage"))
                    binding.tvReportType.text = uploadTexts[uploadTypes.indexOf(type)]
                }
                binding.tvReportUser.text = it.memberName
                binding.tvReportTime.text = it.time
                // When isRemind is null, the checkbox keeps the unchecked state set above.
                it.isRemind?.let {
                    binding.checkboxTime.isChecked = it
                }
                it.memberId?.let { selectedUserId = it }
                binding.tvNextTime.text = it.remindTime
                selectedNextTime = it.remindTime
            }
            // Stored paths become picture items of type 0, placed ahead of the two tiles added
            // below.
            healthRecords.filePath.forEach {
                picAdapter?.apply {
                    val uploadPicItemEntity = UploadPicItemEntity(0)
                    uploadPicItemEntity.path = it
                    picArray.add(uploadPicItemEntity)
                }
            }
        }
        // type is null only when a loaded record has none. Labels and uploadType then stay unset
        // until the type dialog sets them.
        if (type != null) {
            updateName(uploadTypes.indexOf(type))
        }
        // The gallery and camera tiles are always the last two items. The picture count (size - 2)
        // and every insert position rely on this.
        picArray.add(UploadPicItemEntity(1))
        picArray.add(UploadPicItemEntity(2))
        picAdapter?.setList(picArray)
        picAdapter?.notifyDataSetChanged()
    }

    /**
     * The order matters to updateName: the six TextViews take titles 0 to 5 as text, and the two
     * EditTexts take titles 6 and 7 as hints. Each title array therefore needs at least eight
     * entries.
     */
    fun initViewList() {
        recordView.add(binding.tvRecordUserTitle)
        recordView.add(binding.tvRecordTimeTitle)
        recordView.add(binding.tvRecordOrgTitle)
        recordView.add(binding.tvRecordsName)
        recordView.add(binding.tvRecordsPicTitle)
        recordView.add(binding.tvNextTitle)
        recordView.add(binding.etReportOrgName)
        recordView.add(binding.etRecordsNameValue)
    }

    /**
     * Applies a type position by storing the server code, showing the label, retitling the fields
     * and setting a default reminder date. Any position from 4 upward uses the fourth-index title
     * arrays.
     */
    fun updateName(position: Int) {
        typeSelectPosition = position
        uploadType = uploadTypes[typeSelectPosition]
        // initLanguage (run from BaseActivity.onCreate) fills uploadTexts from getUploadTypeArrays,
        // whose entry 0 is "all", so type position p has its label at p + 1.
        binding.tvReportType.text = uploadTexts[position + 1]
        val titles: ArrayList<String>
        when (position) {
            0 -> {
                titles = getArrayLanguage(this,
                    resources.getStringArray(R.array.recordText0),
                    resources.getStringArray(R.array.recordText_key0))
            }
            1 -> {
                titles = getArrayLanguage(this,
                    resources.getStringArray(R.array.recordText1),
                    resources.getStringArray(R.array.recordText_key1))
            }
            2 -> {
                titles = getArrayLanguage(this,
                    resources.getStringArray(R.array.recordText2),
                    resources.getStringArray(R.array.recordText_key2))
            }
            3 -> {
                titles = getArrayLanguage(this,
                    resources.getStringArray(R.array.recordText3),
                    resources.getStringArray(R.array.recordText_key3))
            }
            else -> {
                titles = getArrayLanguage(this,
                    resources.getStringArray(R.array.recordText4),
                    resources.getStringArray(R.array.recordText_key4))
            }
        }
        recordView.forEach {
            var s = titles[recordView.indexOf(it)]
            if (it is EditText) {
                it.hint = s
            } else {
                it.text = s
            }
        }
        if (TextUtils.isEmpty(selectedNextTime)) {
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val calendar = Calendar.getInstance()
            // The default is three months ahead for indices 1 and 4 (PHYSICAL_REPORT,
            // OTHER_DOCUMENTS) and one month for the others. It is skipped once a reminder date
            // exists, so a picked date survives a type change.
            calendar.add(Calendar.MONTH, if (position == 1 || position == 4) 3 else 1)
            val date = calendar.time
            val formattedDate = formatter.format(date)
            binding.tvNextTime.text = formattedDate
        }
    }

    /**
     * Opens the type list with the last choice preselected. Choosing a type for a quick-upload
     * record leaves quick mode by showing every field.
     */
    fun showRecordTypeDialog() {
        val view = RecordTypeDialog(this).apply {
            selectPosition = typeSelectPosition
            listener = object : RecordTypeDialog.onTypeSelectedListener {
                override fun onTypeSelected(position: Int) {
                    getHealthRecordData()?.let {
                        if (TextUtils.isEmpty(it.time) && it.type == null) {
                            hideInfo(false)
                        }
                    }
                    updateName(position)
                }
            }
        }
        showDragDialog(view)

    }

    /**
     * Position 0 edits the report date, and any other value edits the reminder date.
     */
    fun showDateSelectedDialog(position: Int) {
        val start = Calendar.getInstance()
        // Sets year 2000, month 0 (January) and day 1 as the earliest report date.
        start[2000, 0] = 1
        val end = Calendar.getInstance()
        // 设置初始日期
        val selectedDate = Calendar.getInstance()
        val year = end[Calendar.YEAR]
        val monthOfYear = end[Calendar.MONTH]
        val dayOfMonth = end[Calendar.DATE]
        val input = SimpleDateFormat("yyyy-MM-dd")
        var date = ""
        if (position == 0) {
            // Report dates range from 2000-01-01 up to today.
            end[year, monthOfYear] = dayOfMonth
            date = binding.tvReportTime.text.toString()
        } else {
            // Reminder dates range from today to the same day 100 years later.
            end[year + 100, monthOfYear] = dayOfMonth
            start[year, monthOfYear] = dayOfMonth
            date = binding.tvNextTime.text.toString()
        }
        // The current field text is parsed as yyyy-MM-dd to preselect it. Empty text leaves today
        // preselected.
        if (!TextUtils.isEmpty(date)) {
            selectedDate.time = input.parse(date)
        }
        val listener: TimePickerListener = object : TimePickerListener {
            override fun onTimeConfirm(date: Date, v: View?) {
                val formattedDate = input.format(date)
                if (position == 0) {
                    binding.tvReportTime.text = formattedDate
                } else {
                    binding.tvNextTime.text = formattedDate
                    // Kept so that later updateName calls keep this date instead of the default.
                    selectedNextTime = formattedDate
                }
            }

            override fun onTimeChanged(date: Date) {}
        }


        val popup = TimePickerPopup(this)
            .isCenterLabel(true)
            .setLineSpace(3f)
            .isCyclic(true)
            .setDefaultDate(selectedDate)
            .setDateRange(start, end)
            .setTimePickerListener(listener)
            .setFillCenterDividerType()
        popup.setTitle(getShowText("common_select_times") ?: "选择时间")
        setCenterColor(popup)
        popup.dividerColor = Color.TRANSPARENT
        showDragDialog(popup)
    }

    /**
     * The member dialog comes from a routed service, and if no service is provided the click does
     * nothing. The chosen id decides which member the record is saved for.
     */
    fun showMemberDialog() {
        val dialogShowService = CommonRouteServiceManager.provide(HistoryDialogShowService::class.java)
        dialogShowService?.init(this)
        dialogShowService?.showMemberSelectedDialog(
            selectedUserId,
            object : OfflineDataMemberSelectedListener {
                override fun onItemSelected(user: User) {
                    binding.tvReportUser.text = user.nickname
                    selectedUserId = user.userId
                }
            }
        )
    }

    /**
     * Limit handed to the gallery picker. The count checks below compare against the literal 20.
     */
    private var maxSize = 20
    fun preTakePhoto() {
        val mutableList = picAdapter?.data!!
        // size - 2 leaves out the two tiles. For example, 22 items hold 20 pictures, and further
        // adds are refused.
        if (mutableList.size - 2 >= 20) {
            showCenterToast("图片数量已达最大")
            return
        }
        preTakePhoto(this) { allGranted, grantedList, deniedList ->
            if (!allGranted) {
                return@preTakePhoto
            }
            // Camera permission and the activity state are checked again because the activity may
            // be closing when the permission callback runs.
            val hasCameraPermission = ContextCompat.checkSelfPermission(this, permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
            info(
                TAG,
                "preTakePhoto permission result: allGranted=$allGranted hasCameraPermission=$hasCameraPermission isFinishing=$isFinishing isDestroyed=$isDestroyed"
            )
            if (isFinishing || isDestroyed) {
                info(TAG, "preTakePhoto ignored: activity finishing or destroyed")
                return@preTakePhoto
            }
            if (!hasCameraPermission) {
                return@preTakePhoto
            }
            val uri = createImagePathUri(this, "RecordUpload")
            // Saved before launch so that the result callback knows where the photo was written.
            cameraUri = uri
            try {
                uri?.let { openCameraImage(launcherCamera, it) }
            } catch (e: SecurityException) {
                info(TAG, "preTakePhoto openCameraImage SecurityException: ${e.message}")
            }

        }

    }

    private fun preChoosePicture() {
        pushEvent(this, "toPicture")
        val mutableList = picAdapter?.data!!
        if (mutableList.size - 2 >= 20) {
            showCenterToast("图片数量已达最大")
            return
        }
        preChoosePicture(this) { allGranted, grantedList, deniedList ->
            if (allGranted) {
                toChoosePicture()
            }
        }
    }

    /**
     * Builds the record from the screen and the uploaded keys. An existing record keeps its id and
     * other fields, with imageList replacing its files; otherwise a new record is made with the
     * logged-in user's id and token. Without a stored login it returns without sending.
     */
    fun uploadHealthRecord(imageList: ArrayList<String>) {
        info(TAG, "uploadHealthRecord: $imageList")
        val userToken = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val orgName = binding.etReportOrgName.text.toString()
        val recordName = binding.etRecordsNameValue.text.toString()
        val recordRemake = binding.editRemarkContent.text.toString()
        val isRemind = binding.checkboxTime.isChecked

        val healthRecords: HealthRecords? = getHealthRecordData()
        // When no member was chosen, the logged-in user's id is used.
        if (selectedUserId == 0) {
            selectedUserId = userToken?.userId ?: return
        }
        val user = DbHelper.getInstance().userDao?.getUser(selectedUserId)
        val record = healthRecords?.apply {
            filePath = imageList
        } ?: HealthRecords(uploadType,
            selectedUserId,
            binding.tvReportTime.text.toString(),
            imageList,
            userToken?.userId ?: return,
            userToken.token)
        record.time = binding.tvReportTime.text.toString()
        record.type = uploadType
        record.token = userToken!!.token
        // A local user row for the chosen id supplies the member id and name.
        user?.let {
            record.memberId = it.userId
            record.memberName = it.nickname
        }

        record.organization = orgName
        record.name = recordName
        record.remark = recordRemake
        record.isRemind = isRemind
        record.remindTime = binding.tvNextTime.text.toString()
        // A hospitalReportId of 0 means the server does not hold the record yet, so it is created;
        // any other id is updated.
        if (record.hospitalReportId == 0) {
            uploadHealthRecordsViewModel.uploadHealthRecords(record)
        } else {
            uploadHealthRecordsViewModel.updateHealthRecords(record)
        }
    }

    /**
     * Full mode needs a member and a report date. Both modes need at least one picture, meaning
     * more than the two tiles. Otherwise it returns without a message.
     */
    fun startUploadPic() {
        if (!isQuickUpload) {
            if (selectedUserId == 0 || TextUtils.isEmpty(
                    binding.tvReportTime.text.toString())) {
                return
            }
        }
        if (picAdapter?.data!!.size <= 2) {
            return
        }
        showProgressDialog("")
        val list = arrayListOf<Observable<String>>()
        val healthRecords: HealthRecords? = getHealthRecordData()
        val allImage = arrayListOf<String>()
        picAdapter?.data?.forEach {
            it.path?.let { it1 -> allImage.add(it1) }
        }
        // Paths starting with hospital-report are keys already on the server, so they are kept;
        // every other path is uploaded.
        val oldUrlList = healthRecords?.run {
            filePath.filter {
                it.startsWith("hospital-report")
            }
        } ?: arrayListOf()
        val newUrlList = allImage.filter {
            !oldUrlList.contains(it)
        }
        newUrlList.forEach {
            val timeMillis = System.currentTimeMillis()
            list.add(getImageObservable(allImage.indexOf(it), timeMillis, it))
            // Object keys include the millisecond time, so the pause keeps the keys of consecutive
            // pictures apart.
            Thread.sleep(2)
        }
        val saveUrlList = arrayListOf<String>()
        saveUrlList.addAll(allImage.filter {
            oldUrlList.contains(it)
        })
        // Uploads run on io threads, and their keys reach saveUrlList on the main thread. Kept
        // keys come first and new keys follow in completion order.
        val mergedObservable = Observable.merge(list).subscribeOn(Schedulers
            .io()).observeOn(AndroidSchedulers.mainThread())
        // 订阅合并后的Observable
        mergedObservable.subscribe({ filePath ->
            info(TAG, "upload: $filePath")
            saveUrlList.add(filePath)
        }, { throwable ->
            info(TAG, "upload: error")
            // The first failure ends the merged stream, so nothing is saved. uploadHealthRecord
            // runs only after every upload completes.
            disMissProgressDialog()
            showCenterToast("上传失败")
        }, { uploadHealthRecord(saveUrlList) })

    }

    private val REQUEST_CODE_Image = 23
    /**
     * Opens the picker with the limit and the current picture count, which is the item count minus
     * the two tiles.
     */
    fun toChoosePicture() {
        toChoosePicture(this,
            maxSize,
            picAdapter?.data!!.size - 2, REQUEST_CODE_Image)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the gallery picker's request code are handled.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_Image) {
            val imageList = Matisse.obtainPathResult(data)
            val uploadImageList = arrayListOf<UploadPicItemEntity>()
            imageList.forEach {
                val uploadPicItemEntity = UploadPicItemEntity(0)
                uploadPicItemEntity.path = it
                uploadImageList.add(uploadPicItemEntity)
            }
            // New pictures go in before the two tiles.
            picAdapter?.data?.addAll(picAdapter?.data?.size!! - 2, uploadImageList)
            picAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Nothing is uploaded until the observable is subscribed. position is only passed along.
     */
    fun getImageObservable(
        position: Int,
        timeMillis: Long,
        path: String,
    ): Observable<String> {
        // The key gets the prefix hospital-report/ and the suffix .jpg, and startUploadFileWith
        // puts the user id and time between them.
        return Observable.create<String> {
            val targetPath = "hospital-report/"
            val fileName = ".jpg"
            startUploadFileWith(timeMillis,
                path,
                targetPath,
                fileName,
                it,
                position)

        }.subscribeOn(Schedulers.io())
    }

    /**
     * Registered in a field initializer so that it exists before the activity starts, as the
     * activity result API requires.
     */
    private var launcherCamera: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val path = PathUtils.getPath(this, cameraUri)
                val entity = UploadPicItemEntity(0).apply {
                    this.path = path
                }
                // Uses the same insert point as gallery results, just before the two tiles.
                picAdapter?.data!!.add(picAdapter?.data!!.size - 2, entity)
                picAdapter?.notifyDataSetChanged()
                Log.i(TAG, "ok: $path")
            }
        }

    /**
     * Uploads one file to objectKey through a signed address and emits the key when done. For
     * example, user id 42 and time 1000 give hospital-report/42_1000.jpg.
     */
    fun startUploadFileWith(
        timeMillis: Long,
        sourcePath: String,
        targetKey: String,
        fileTypeName: String,
        observableEmitter: ObservableEmitter<String>,
        i: Int,
    ) {
        info(TAG, "startUploadFileWith: $sourcePath")
        val userToken = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val objectKey = (targetKey +
                "${userToken?.userId}_"
                + timeMillis + fileTypeName)
        getUploadSignAddress(sourcePath, objectKey, this, object : SignPicListener {
            override fun downLoadFinish() {
                // Emits the key and completes first, then copies the source file into the record
                // folder under the key's part after the slash, for example 42_1000.jpg.
                observableEmitter.onNext(objectKey)
                observableEmitter.onComplete()
                val localFile = File(getRecordRootPath(this@RecordUploadActivity),
                    objectKey.split("/")[1])
                writeToDisk(localFile, FileInputStream(File(sourcePath)))
            }

            override fun onError(throwable: Throwable) {
                // The error is passed on only while a subscriber is still attached.
                if (!observableEmitter.isDisposed) {
                    observableEmitter.onError(throwable)
                }
            }
        })
    }

    companion object

}
