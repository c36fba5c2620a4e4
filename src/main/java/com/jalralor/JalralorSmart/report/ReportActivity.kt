/*
 * Shows a detailed body-measurement report for one measurement passed in as JSON through the
 * launching intent. init parses that JSON, merges it with the member's stored history, and feeds
 * an adapter whose list is a fixed thirteen-row layout drawn by a two-column grid with
 * ReportItemDecoration spacing. Item and child clicks open DataDetailActivity with the adapter's
 * selected measurement turned back into JSON, falling back to the passed-in one. Sharing captures
 * the scroll view as an image, saves it, and hands its path and equipmentType to ShareActivity.
 */
package com.jalralor.JalralorSmart.report

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.dataDetail.DataDetailActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dialog.MeasureFailTipsDialog
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.ReportMultiItemEntity
import com.jalralor.JalralorSmart.utils.getDataDetailArrays
import com.jalralor.JalralorSmart.utils.getHealthManageControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.saveShotPic
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.shareFile
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.ActivityReportBinding

@Route(path = "/module_healthdata/ReportActivity")
class ReportActivity : BaseActivity<ActivityReportBinding>(ActivityReportBinding::inflate) {
    /**
     * Time of the last accepted item click; taps within 300 ms of it are ignored.
     */
    private var lastClickTime: Long = 0L

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(
            getPageViewName(
                "HomePage",
                "HealthManagePage",
                "BodyInfoPage"
            )
        )
        init()
    }

    /**
     * Passed to ShareActivity; init replaces it with the measurement's equipmentType when that is
     * non-null, otherwise this initial value is kept.
     */
    private var equipmentType: Int? = 101010101

    override fun initLanguage() {
        super.initLanguage()
        binding.tvHistoryTitle.text = "\u8be6\u7ec6\u62a5\u544a"
    }
    private val TAG = "ReportActivity"
    fun init() {
        //退出页面
        binding.ivCancel.setSafeListener {
            finish()
        }

        // 获取传递的数据
        val healthDataJson = intent.getStringExtra("KEY_HEALTH_DATA")
        // True when the screen follows a fresh measurement; only then does a zero bfr pop the
        // failure dialog on open.
        val isMeasure = intent.getBooleanExtra("KEY_IS_MEASURE", false)
        val listType = object : TypeToken<HealthMeasureBean>() {}.type
        val gson = Gson()
        // Absent or blank JSON gives null, and malformed JSON is logged and also becomes null, so
        // init returns before building any list; the close button is already wired, but sharing is
        // not.
        val healthData: HealthMeasureBean? = try {
            healthDataJson?.takeIf { it.isNotBlank() }?.let {
                gson.fromJson<HealthMeasureBean>(it, listType)
            }
        } catch (e: Exception) {
            Log.e(TAG, "init: failed to parse health data", e)
            null
        }
        if (healthData == null) {
            Log.e(TAG, "init: missing health data")
            return
        }

        // 使用 healthData 进行后续操作
        healthData.let {
            val reportAdapter = ReportAdapter()
            reportAdapter.setUser(
                DbHelper.getInstance().userDao?.getUser(it.memberId)
            )
            // A zero bfr on a fresh measurement counts as a failed measurement; the report is
            // still built after the dialog shows.
            if (healthData.bfr == 0&&isMeasure) {
                showMeasureFailed()
            }
            val title_arrays = getDataDetailArrays(this)
            val iconIds: IntArray = getResourcesImageArray(
                this, R.array.dataReport_iconIds
            )
            healthData.equipmentType?.let {
                equipmentType = it
            }
            // Stored records flagged isNeedShowOffline are left out of the history offered to the
            // adapter.
            val history =
                DbHelper.getInstance().healthHistoryDao?.loadAllHealth(healthData.memberId).orEmpty()
                    .filterNot { it.isNeedShowOffline }
            // Appending the current record and then deduplicating by member and generateTime keeps
            // the stored copy when the same measurement was already saved, since distinctBy keeps
            // the first occurrence; the result is ordered oldest first.
            val allData = (history + healthData)
                .distinctBy { it.memberId to it.generateTime }
                .sortedBy { it.generateTime }
            // Points the adapter at the current measurement inside the sorted list; if no entry
            // matches, the last, newest one is selected.
            val selectedIndex = allData.indexOfFirst {
                it.memberId == healthData.memberId && it.generateTime == healthData.generateTime
            }.let { index ->
                if (index >= 0) index else allData.lastIndex
            }
            reportAdapter.setMeasurementHistory(allData, selectedIndex)
            reportAdapter.iconArray = iconIds
            // The cast needs getDataDetailArrays to return an ArrayList; any other List type
            // throws here.
            reportAdapter.titleArray = title_arrays as ArrayList<String>
            val gridItemDecoration = ReportItemDecoration()
            val gridLayoutManager = GridLayoutManager(this, 2)


            // 构建数据
            val data = mutableListOf<ReportMultiItemEntity>()
            data.add(ReportMultiItemEntity(ReportMultiItemEntity.TYPE_HEADER))
            data.add(ReportMultiItemEntity(ReportMultiItemEntity.TYPE_ADVICE))
            for (i in 0 until 10) {//当前的项目 是10个单位
                data.add(ReportMultiItemEntity(ReportMultiItemEntity.TYPE_CONTENT))
            }
            data.add(ReportMultiItemEntity(ReportMultiItemEntity.TYPE_BODY_TYPE))

            // 设置数据
            reportAdapter.setList(data)
            // 设置 GridLayoutManager
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    info(TAG, "getSpanSize: $position") // 添加打印
                    return when (position) {
                        // Header, advice and body-type rows fill both columns; with 13 rows
                        // data.size - 1 is 12, leaving the ten content cells two per row.
                        0, 1, data.size - 1 -> 2 // 占用整个宽度
                        else -> 1 // 占用一列宽度
                    }
                }
            }
            // 设置子view点击
            reportAdapter.addChildClickViewIds(R.id.btErrorClick)
            reportAdapter.addChildClickViewIds(R.id.btAgeClick)
            reportAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.btErrorClick) {
                    showMeasureFailed()
                } else if (view.id == R.id.btAgeClick) {
                //年龄跳转
                    val intent1 = Intent(this, DataDetailActivity::class.java)
                    // Index 11 is the title after the ten content titles, used for the age detail.
                    intent1.putExtra("KEY_DATA_TYPE", title_arrays[11])
                    // Uses whichever history entry the adapter has selected, so the detail screen
                    // matches what is displayed.
                    val selectedMeasurement = reportAdapter.getSelectedMeasurement() ?: healthData
                    intent1.putExtra(
                        "KEY_DATA_Value",
                        gson.toJson(selectedMeasurement)
                    )
                    startActivity(intent1)
                }
            }
            // 设置点击打开详情
            reportAdapter.setOnItemClickListener { _, _, position ->
                val itemType = reportAdapter.data.getOrNull(position)?.itemType
                // Advice and body-type rows open no detail screen.
                if (itemType == ReportMultiItemEntity.TYPE_ADVICE || itemType == ReportMultiItemEntity.TYPE_BODY_TYPE) {
                    return@setOnItemClickListener
                }
                val intent = Intent(this, DataDetailActivity::class.java)
                // A click within 300 ms of the last accepted one does nothing, so a double tap
                // cannot open two detail screens.
                if (System.currentTimeMillis() - lastClickTime < 300) {
                } else {
                    lastClickTime = System.currentTimeMillis()
                    // Maps row to title index by skipping the advice row: position 0 (header) uses
                    // title 0, position 2 uses title 1, and position 11 uses title 10.
                    val widgetId = if (position == 0) 0 else position - 1
                    intent.putExtra("KEY_DATA_TYPE", title_arrays[widgetId])
                    val selectedMeasurement = reportAdapter.getSelectedMeasurement() ?: healthData
                    intent.putExtra(
                        "KEY_DATA_Value",
                        gson.toJson(selectedMeasurement)
                    )
                    startActivity(intent)
                }
            }

            binding.recyclerViewReport.adapter = reportAdapter //设置适配器
            binding.recyclerViewReport.layoutManager = gridLayoutManager //设置布局管理器
            binding.recyclerViewReport.addItemDecoration(gridItemDecoration)
        }

        //分享
        binding.tvShare.setSafeListener {
            startScreenShot()
        }


    }

    /**
     * 截屏
     */
    fun startScreenShot() {
        pushEvent(this, "ShareHealthReportClick".getHealthManageControlTag())
        //截图
        val mBitmap = shareFile(
            this@ReportActivity
                , binding.NestedScrollView
        )!!
        // Saves the captured bitmap under the fixed name sc.png, so each share overwrites the
        // previous file, and passes the returned path on.
        val path: String = saveShotPic(this@ReportActivity, mBitmap, "sc.png")
        Log.i(TAG, "startScreenShot: $path")
        val intent1 = Intent(this@ReportActivity, ShareActivity::class.java)
        intent1.putExtra("path", path)
        intent1.putExtra("SHARE_EquipmentType", equipmentType)
        startActivity(intent1)
    }

    /**
     * 测量失败提示
     */
    fun showMeasureFailed() {
        // Vibrates, then shows the tip centred; isDestroyOnDismiss lets XPopup release the dialog
        // once closed, so each call builds a fresh one.
        val measureFailTipsDialog = MeasureFailTipsDialog(this)
        startVib(this)
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .isCenterHorizontal(true)
            .asCustom(measureFailTipsDialog)
            .show()
    }

}
