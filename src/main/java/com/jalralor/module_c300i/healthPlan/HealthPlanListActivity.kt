package com.jalralor.module_c300i.healthPlan

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.utils.getDateFormat
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.devicec300i.databinding.ActivityHealthPlanListBinding
import java.util.Date

@Route(path = "/module_c300i/HealthPlanListActivity")
class HealthPlanListActivity :
    BaseActivity<ActivityHealthPlanListBinding>(ActivityHealthPlanListBinding::inflate) {

    private var macAddress: String? = null
    private lateinit var healthPlanAdapter: HealthPlanAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        intent?.getStringExtra("KEY_Address")?.let { macAddress = it }

        diyPageName = getDeviceControlPageName(macAddress, "HealthPlanPage")
        // 标题
        binding.tvTitle.text = getShowText("device_c300i_healthplan_title") ?: "健康计划"
        // 关闭按钮
        binding.ivCancel.setSafeListener {
            // Only tags containing "T6" are reported as events.
            if (it.tag?.toString()?.contains("T6") == true) {
                it.context.pushEvent(it.tag.toString())
            }
            finish()
        }
        initRecycleView()
    }

    // 设置四个计划运行的数据
    fun setPlanData() {
        // Today's date must be formatted the same way the stored plans are, or the lookup matches
        // nothing.
        val formatter = getDateFormat()
        val currentDate = formatter.format(Date())
        val healthPlanDao = DbHelper.getInstance().healthPlanDao
        val currentTodayPlan =
            healthPlanDao?.loadHealthPlanByDate(currentDate, macAddress!!)
        val runningPlanMap = HashMap<String, Boolean>()
        // Keyed by plan name, so a later record with the same name overwrites an earlier one. A
        // null DAO or result leaves the map empty.
        currentTodayPlan?.forEach { runningPlanMap[it.name] = it.isFinish }
        healthPlanAdapter.hashMap = runningPlanMap
        healthPlanAdapter.notifyDataSetChanged()
    }

    fun initRecycleView() {
        healthPlanAdapter = HealthPlanAdapter()
        // These subtitles follow the same order as the four titles below, so indexes line up.
        val subtitles = ArrayList<String?>()
        subtitles.add(getShowText("device_c300i_healthplan_mode1_subtitle"))
        subtitles.add(getShowText("device_c300i_healthplan_mode2_subtitle"))
        subtitles.add(getShowText("device_c300i_healthplan_mode3_subtitle"))
        subtitles.add(getShowText("device_c300i_healthplan_mode4_subtitle"))
        healthPlanAdapter.transArray = subtitles
        val healthPlanArray = arrayOf<String>(
            // 唤醒
            getShowText("device_c300i_healthplan_mode1_title") ?: "唤醒",
            // 减压
            getShowText("device_c300i_healthplan_mode2_title") ?: "减压",
            // 理疗
            getShowText("device_c300i_healthplan_mode3_title") ?: "理疗",
            // 助眠
            getShowText("device_c300i_healthplan_mode4_title") ?: "助眠",
        )
        healthPlanAdapter.setData(healthPlanArray.toMutableList())
        val lm = LinearLayoutManager(this)
        lm.orientation = RecyclerView.VERTICAL
        binding.recyclerViewHealthPlan.apply {
            adapter = healthPlanAdapter
            layoutManager = lm
        }
        //点击跳转到详情
        healthPlanAdapter.setListSafeListener { _, v, position ->
            if (v.tag != null) {
                v.context.pushEvent(v.tag.toString())
            }

            onHealthPlanClick(position)
        }
        // Must run after the adapter is created and bound, because setPlanData writes into it.
        setPlanData()
    }

    fun onHealthPlanClick(position: Int) {
        this.pushEvent(
            getDeviceControlTag(
                macAddress,
                "HealthPlanItemClick_HealthPlanTracking"
            ), getEventMap("Plan", position + 1)
        )
        val intent = Intent(this, HealthPlanDetailActivity::class.java)
        intent.putExtra("PLAN_POSITION", position)
        intent.putExtra("KEY_Address", macAddress)
        launchPlan.launch(intent)

    }


    /**
     * Registered as a property initializer so it exists before the activity starts. Any return
     * from the detail screen, including cancel, reloads today's plan state.
     */
    private val launchPlan: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        setPlanData()
    }

}
