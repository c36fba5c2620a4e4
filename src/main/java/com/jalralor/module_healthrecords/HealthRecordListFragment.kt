/*
 * Shows one page of health records from the activity-wide view model, newest first, with a header
 * row at the start of each month. The LiveData observer filters the shared record list by this
 * page's upload type and passes the result to updateList. updateList turns it into header and
 * record rows with sortList, fills the adapter and writes a coloured record count. A tapped record
 * row is sent to the detail screen as JSON.
 */
package com.jalralor.module_healthrecords

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.entiy.UploadListItemEntity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getHealthFileControlTag
import com.jalralor.JalralorSmart.utils.getSpannedLanguageArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_healthrecords.databinding.FragmentHealthRecordListBinding
import com.tencent.mmkv.MMKV

/**
 * One page of the record list; page picks what it shows: 0 shows every record, 1 to 5 show one entry
 * of uploadTypes.
 */
class HealthRecordListFragment :
    BaseFragment<FragmentHealthRecordListBinding>(FragmentHealthRecordListBinding::inflate) {
    /**
     * Read from the "param1" argument in onCreate, which newInstance writes.
     */
    private var page: Int? = null
    private var loginResult: UserTokenBean? = null
    private var uploadTypes = arrayOf(
        "PATIENT_HISTORY",
        "PHYSICAL_REPORT",
        "PRESCRIPTION",
        "ANALYSIS_REPORT",
        "OTHER_DOCUMENTS"
    )
    private lateinit var healthRecordAdapter: HealthRecordAdapter
    /**
     * Scoped to the activity, so every page observes the same record LiveData and filters its own
     * slice.
     */
    val healthRecordsViewModel: HealthRecordsViewModel by activityViewModels()
    private val TAG = "HealthRecordListFragmen"
    companion object {

        fun newInstance(page: Int) =
            HealthRecordListFragment().apply {
                arguments = Bundle().apply {
                    putInt("param1", page)
                }
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            page = it.getInt("param1")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init() {
        loginResult = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        healthRecordAdapter = HealthRecordAdapter()
        binding?.recyclerViewHealthRecords?.addItemDecoration(HealthRecordItemDecoration())
        binding?.recyclerViewHealthRecords?.adapter = healthRecordAdapter
        binding?.recyclerViewHealthRecords?.layoutManager = linearLayoutManager
        //adapter的item点击事件
        var lastClickTime = 0L
        // Only accepted clicks update lastClickTime. With clicks at t, t+200 and t+350, the second
        // is dropped and the third passes.
        healthRecordAdapter.setOnItemClickListener { adapter, view, position ->
            val safeTime = System.currentTimeMillis() - lastClickTime
            info("setListSafeListener","setListSafeListener: $safeTime")
            // Ignore clicks within 300 ms of the previous one
            if ((if (safeTime < 0) 300 else safeTime) < 300) {
                return@setOnItemClickListener
            }
            lastClickTime = System.currentTimeMillis()
            view.tag?.let { view.context.pushEvent(view.tag.toString()) }
            onItemClick(position)
        }
        listenData()
    }

    fun listenData(){
       // The observer is bound to the view lifecycle. If the view model returns null LiveData,
       // nothing is observed and the list stays unset.
       healthRecordsViewModel.getLocalHealthRecordLiveData()?.observe(viewLifecycleOwner){
           if (!it.isNullOrEmpty()){
               if (page == 0){
                   updateList(it)
               }else{
                   val healthRecordList = mutableListOf<HealthRecords>()
                   for (healthRecords in it){
                       // Page n filters by uploadTypes[n - 1], so page must be 1 to 5 here.
                       if (healthRecords.type == uploadTypes[page!! -1]){
                           healthRecordList.add(healthRecords)
                       }
                   }
                   updateList(healthRecordList)
               }
           }else{
               //没有数据
               updateList(emptyList())
           }
           info(TAG,"listenData: loadLocalHealthRecords")
       }
    }
    fun updateList(recordList: List<HealthRecords>){
        // An empty list clears the adapter and shows the records_empty layout instead of rows.
        if (recordList.isEmpty()){
            showRecordEmpty()
        }else{
            healthRecordAdapter.setList(sortList(recordList))
            healthRecordAdapter.notifyDataSetChanged()
        }
        sortList(recordList)
        // Builds "<first string> <count> <second string>" with the count in red at 14dp. It needs
        // at least two localized strings, or the text is left unchanged.
        getSpannedLanguageArray(requireContext(), "records_count")?.let {
            if (it.size>=2){
                val tvRecordsCount = binding.tvRecordsCount
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("${it[0]} ")
                val colorSpan = ForegroundColorSpan(Color.parseColor("#E64B38"))
                val start = spannableStringBuilder.length
                val absoluteSizeSpan = AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 14f))
                val absoluteSizeSpanStart = spannableStringBuilder.length
                // The count is of records only, so month header rows are not included.
                spannableStringBuilder.append(recordList.size.toString())
                spannableStringBuilder.setSpan(absoluteSizeSpan,absoluteSizeSpanStart,spannableStringBuilder.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.setSpan(colorSpan,start,spannableStringBuilder.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(" ${it[1]} ")
                tvRecordsCount.text = SpannedString(spannableStringBuilder)
            }
        }
    }

    fun showRecordEmpty(){
        healthRecordAdapter.data.clear()
        healthRecordAdapter.setEmptyView(R.layout.records_empty)
        healthRecordAdapter.notifyDataSetChanged()
        val emptyLayout = healthRecordAdapter.emptyLayout
        emptyLayout?.let {
            emptyLayout.findViewById<TextView>(R.id.tvRecordEmpty)
        }

    }
    /**
     * Returns display rows: type 0 entries carry only a time and act as headers, and type 1
     * entries carry a record.
     */
    fun sortList(recordList: List<HealthRecords>): ArrayList<UploadListItemEntity>{
        val newList = ArrayList<UploadListItemEntity>()
        // Times are compared as strings in descending order, so a newer "yyyy-MM..." sorts first
        // and records with a null time go last.
        val sortedList = recordList.sortedWith(Comparator { o1, o2 ->
            compareValues(o2.time,o1.time)
        }).toMutableList()
        val map = HashMap<String, String>()
        var sortTime:String?=null
        for(i in sortedList){
            val uploadListItemEntity = UploadListItemEntity(1)
            uploadListItemEntity.healthRecords = i
            val time = i.time
            // Records without a time are added with no header of their own.
            if (TextUtils.isEmpty(time)){
                newList.add(uploadListItemEntity)
            }else{
                // Group by month: add a time header when the "yyyy-MM" prefix changes
                val subTime = time!!.subSequence(0, 7).toString()
                // The first dated record always opens a header, because sortTime is still null.
                if (TextUtils.isEmpty(sortTime)){
                    val uploadTimeItemEntity = UploadListItemEntity(0)
                    // The header stores the full time of the first (newest) record in its month,
                    // not only the prefix. Two records from one month followed by one from the
                    // month before give: header, record, record, header, record.
                    uploadTimeItemEntity.time = time
                    newList.add(uploadTimeItemEntity)
                }else if (subTime != sortTime){
                    val uploadTimeItemEntity = UploadListItemEntity(0)
                    uploadTimeItemEntity.time = time
                    newList.add(uploadTimeItemEntity)
                }
                newList.add(uploadListItemEntity)
                sortTime = subTime
            }
        }
        newList.forEach{
            info(TAG,"sortList: ${it.healthRecords} ${it.time}")
        }
        return newList
    }

    /**
     * The position indexes the adapter rows, headers included. Header rows have no record, so
     * tapping them only sends the event.
     */
    fun onItemClick(position: Int) {
        requireContext().pushEvent(getHealthFileControlTag("HealthFileItemClick"))
        val healthRecords: HealthRecords? =
            healthRecordAdapter.data[position].healthRecords
        if (healthRecords != null) {
            // The whole record is passed as JSON under "KEY_HEALTHRECORD_DETAIL" to the detail
            // activity.
            val json = Gson().toJson(healthRecords)
            startActivity(
                HealthRecordDetailActivity::class.java,
                "KEY_HEALTHRECORD_DETAIL",
                json
            )
        }
    }


}
