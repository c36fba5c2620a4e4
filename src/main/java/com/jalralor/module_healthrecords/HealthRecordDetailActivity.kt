/*
 * Shows one health report received as JSON, lets the user delete or edit it, and opens its images
 * full size. init decodes the intent extra into healthRecords and then observes the stored copy of
 * that report. Each non-null emission replaces healthRecords and redraws the screen through
 * showHealthRecordData, which maps the report's type code to labels through updateName. Deletion
 * takes two steps: the confirm dialog calls deleteRecords, and the result comes back on the view
 * model's delete LiveData. initViewList must fill recordView before updateName runs, because
 * labels are assigned by position in that list.
 */
package com.jalralor.module_healthrecords

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.DeleteHealthRecords
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.getHealthFileControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUploadTypeArrays
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.module_healthrecords.databinding.ActivityHealthRecordDetailBinding
import com.jalralor.module_healthrecords.utils.CalendarReminderUtils
import com.tencent.mmkv.MMKV

class HealthRecordDetailActivity :
    BaseActivity<ActivityHealthRecordDetailBinding>(ActivityHealthRecordDetailBinding::inflate) {
    /**
     * The report on screen. It is null when the intent carries no JSON extra, and then delete,
     * edit and preview do nothing. Each non-null stored record replaces it.
     */
    private var healthRecords: HealthRecords? = null
    private var picAdapter: HealthRecordPicAdapter? = null
    val healthRecordsViewModel: HealthRecordsViewModel by viewModels()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private var lanucherEdit: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { it ->
            it.resultCode
        }
    /**
     * Type codes as they appear in HealthRecords.type. A code's position here is the index that
     * updateName and showHealthRecordData work from.
     */
    private var uploadTypes: Array<String> =
        arrayOf("PATIENT_HISTORY", "PHYSICAL_REPORT", "PRESCRIPTION", "ANALYSIS_REPORT", "OTHER_DOCUMENTS")
    /**
     * Read at the type's position plus one. PHYSICAL_REPORT (position 1) reads slot 2, and an
     * unknown code, where indexOf gives -1, reads slot 0.
     */
    private var uploadTexts = arrayOf("病历", "体检报告", "处方", "化验报告", "其他单据")

    /**
     * Filled by initViewList. Its order decides which entry of the label array each view gets.
     */
    private var recordView = ArrayList<TextView>()

    companion object {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("HomePage", "HealthRecordPage", "ReportDetailPage"))
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        val tvMusicTitle = binding.tvMusicTitle
        getShowText("records_record_detail", tvMusicTitle.context)?.let { tvMusicTitle.text = it }
        val tvRecordTypeTitle = binding.tvRecordTypeTitle
        getShowText("records_report_type", tvRecordTypeTitle.context)?.let { tvRecordTypeTitle.text = it }
        // Replaces the built-in labels, so the later type + 1 lookups use this array.
        uploadTexts = getUploadTypeArrays(this)
    }

    fun init() {


        initViewList()

        // Kept outside the listener so it survives between taps. It only moves on an accepted tap,
        // so ignored taps don't extend the window.
        var lastDeleteClick = 0L
        binding.ivDeleteHealthRecords.setOnClickListener { view ->
            // Ignore taps that follow the previous one within 400 ms
            val gap = System.currentTimeMillis() - lastDeleteClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from a clock set back, counts as 400 and is let through. Taps at
            // 1000 and 1250 ms give a gap of 250, so the second is dropped; a third at 1500 ms is
            // 500 ms after the accepted tap and passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastDeleteClick = System.currentTimeMillis()
            val tag = view.tag
            // Only tags containing T6 are reported here, whereas the picture list reports any
            // non-null tag.
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            pushEvent(getHealthFileControlTag("DeleteHealthFileClick"))
            showMsgDialog(
                this,
                getShowText("record_delete_prompt") ?: "报告删除后无法恢复，确定要删除当前体检报告吗？",
                getCancelText(this),
                getConfirmText(this),
                OnCancelListener {
                    pushEvent(getHealthFileControlTag("DeleteHealthFileCancelClick"))
                },
                OnConfirmListener {
                    pushEvent(getHealthFileControlTag("DeleteHealthFileConfirmClick"))
                    // Deletion completes asynchronously, through the delete LiveData observer set
                    // up in init.
                    deleteRecords()
                }
            )
        }
        // Same 400 ms guard as the delete button, with its own timestamp so taps on different
        // buttons don't block each other.
        var lastEditClick = 0L
        binding.ivEditHealthRecords.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastEditClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastEditClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            editRecords()
        }
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            finish()
        }
        // Three images per row.
        val gridLayoutManager = GridLayoutManager(this, 3)
        picAdapter = HealthRecordPicAdapter()

        binding.recyclerViewRecordsPic.also {
            it.adapter = picAdapter
            it.layoutManager = gridLayoutManager
        }
        var lastItemClick = 0L
        picAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Ignore taps that follow the previous one within 300 ms
                val gap = System.currentTimeMillis() - lastItemClick
                info("setListSafeListener", "setListSafeListener: $gap")
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return
                }
                lastItemClick = System.currentTimeMillis()
                // Any non-null tag is reported, with no T6 filter.
                if (view.tag != null) {
                    view.context.pushEvent(view.tag.toString())
                }
                this@HealthRecordDetailActivity.onItemClick(position)
            }
        })
        // Same key that editRecords uses when passing the record on.
        val healthRecordJson = (intent?.getStringExtra("KEY_HEALTHRECORD_DETAIL"))
        if (healthRecordJson != null) {
            val gson = Gson()
            healthRecords = gson.fromJson<HealthRecords>(healthRecordJson, HealthRecords::class.java)
        }

        // The progress dialog is dismissed on every result. Only 0 removes the calendar event
        // keyed by hospitalReportId and closes the screen; any other value leaves the report
        // shown.
        healthRecordsViewModel.getDeleteLiveData()?.observe(this) {
            disMissProgressDialog()
            if (it == 0) {
                healthRecords?.let { it1 -> CalendarReminderUtils.deleteCalendarEvent(this, it1.hospitalReportId.toLong()) }
                finish()
            }
        }
        // The intent copy supplies only hospitalReportId, and the screen is drawn from the stored
        // record. Null emissions are ignored, so the last data shown stays.
        healthRecords?.let { records ->
            healthRecordsViewModel.loadLocalHealthRecord(records.hospitalReportId)?.observe(this) { record ->
                if (record != null) {
                    healthRecords = record
                    showHealthRecordData(record)
                }
            }
        }
    }


    /**
     * Toggles every child of rlDetail, then forces the picture list, title and three buttons
     * visible. Those five stay on screen when isHide is true, even if they are children of
     * rlDetail.
     */
    fun hideInfo(isHide: Boolean) {
        binding.rlDetail.children.forEach {
            it.visibility = if (isHide) View.GONE else View.VISIBLE
        }
        binding.recyclerViewRecordsPic.visibility = View.VISIBLE
        binding.tvMusicTitle.visibility = View.VISIBLE
        binding.ivCancel.visibility = View.VISIBLE
        binding.ivDeleteHealthRecords.visibility = View.VISIBLE
        binding.ivEditHealthRecords.visibility = View.VISIBLE
    }

    fun showHealthRecordData(records: HealthRecords?) {
        records?.let {
            // A record with no type only hides the detail rows, and one with a type shows them. Its
            // files are still listed and addCalender still runs.
            if (records.type == null) {
                hideInfo(true)
            } else {
                hideInfo(false)
            // For an unknown code indexOf gives -1. updateName then uses the recordText4 set, and
            // the type label comes from slot 0.
            val type = uploadTypes.indexOf(records.type)
                updateName(type)
                // memberId wins when present, else userId. One of them must be non-null, because
                // !! throws otherwise.
                val tempId = if (records.memberId == null) records.userId else records.memberId
                DbHelper.getInstance().userDao?.getUser(tempId!!)
                binding.tvRecordType.text = uploadTexts[type + 1]
                binding.tvReportUser.text = records.memberName
                binding.tvReportTime.text = records.time
                binding.tvReportOrgName.text = records.organization
                binding.tvRecordsNameValue.text = records.name
                }
            val path = records.filePath
            picAdapter?.let {
                // setList replaces the whole list, so images from an earlier emission don't
                // remain.
                it.setList(path)
                it.notifyDataSetChanged()
            }

            // Runs on every display, including each new stored-record emission.
            healthRecordsViewModel.addCalender(this, records)

        }
    }


    fun onItemClick(position: Int) {
        pushEvent(getHealthFileControlTag("ViewlargeImageClick"))
        healthRecords?.let {
            // The whole record goes as JSON together with the tapped position.
            val params =
                arrayOf<Any>((Gson().toJson(it)), position)
            startActivity(
                RecordsImgPreviewActivity::class.java,
                "KEY_PREVIEWDATA",
                params
            )
        }
    }

    /**
     * 删除报告
     */
    fun deleteRecords() {
        healthRecords?.let { records ->
            val userTokenBean = MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
            // Only the current report's id is sent, as a one-element list.
            val idList: List<Int> = ArrayList<Int>().also {
                it.add(records.hospitalReportId)
            }
            val deleteHealthRecords = DeleteHealthRecords(
                idList, userTokenBean.token, userTokenBean.userId
            )
            // Dismissed in the delete LiveData observer, whatever the result.
            showProgressDialog("")
            healthRecordsViewModel.deleteHealthRecords(deleteHealthRecords)
        }
    }

    /**
     * 编辑报告
     */
    fun editRecords() {
        pushEvent(getHealthFileControlTag("EditHealthFileClick"))
        healthRecords?.let {
            val data = Gson().toJson(it)
            val mainIntent = Intent(this, RecordUploadActivity::class.java)
            // Same key that init reads, so the edit screen receives the record in the same JSON
            // form.
            mainIntent.putExtra("KEY_HEALTHRECORD_DETAIL", data)
            lanucherEdit.launch(mainIntent)
        }
    }

    fun initViewList(){

        // Order is user, time, organization, name; updateName labels these views by that position.
        recordView.add(binding.tvRecordUserTitle)
        recordView.add(binding.tvRecordTimeTitle)
        recordView.add(binding.tvRecordOrgTitle)
        recordView.add(binding.tvRecordsName)
    }

    fun updateName(type:Int){
        binding.tvRecordType.text = uploadTexts[type + 1]
        binding.tvRecordsPicTitle.text =  uploadTexts[type + 1]
        // Five label sets, one per type position. Each text array pairs with the key array of the
        // same number in getArrayLanguage.
        val array0 = resources.getStringArray(R.array.recordText0)
        val array1 = resources.getStringArray(R.array.recordText1)
        val array2 = resources.getStringArray(R.array.recordText2)
        val array3 = resources.getStringArray(R.array.recordText3)
        val array4 = resources.getStringArray(R.array.recordText4)

        val languageKeys0 = resources.getStringArray(R.array.recordText_key0)
        val languageKeys1 = resources.getStringArray(R.array.recordText_key1)
        val languageKeys2 = resources.getStringArray(R.array.recordText_key2)
        val languageKeys3 = resources.getStringArray(R.array.recordText_key3)
        val languageKeys4 = resources.getStringArray(R.array.recordText_key4)

        // Positions 0 to 3 each pick their own set. Position 4 and the -1 of an unknown code both
        // fall to set 4.
        val languageNames = when (type) {
            0 -> {
                getArrayLanguage(array0,languageKeys0)
            }
            1 -> {
                getArrayLanguage(array1,languageKeys1)
            }
            2 -> {
                getArrayLanguage(array2,languageKeys2)
            }
            3 -> {
                getArrayLanguage(array3,languageKeys3)

            }
            else -> {
                getArrayLanguage(array4,languageKeys4)
            }
        }

        recordView.forEach {

            // languageNames needs at least four entries, one per view in recordView. The third
            // view, tvRecordOrgTitle, gets languageNames[2].
            val languageName = languageNames[recordView.indexOf(it)]
            // EditText is a TextView, so it is checked first and gets a hint instead of text.
            if (it is EditText){
                it.hint = languageName
            }else{
                it.text = languageName
            }
        }
    }

}
