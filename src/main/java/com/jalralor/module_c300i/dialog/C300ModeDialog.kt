/*
 * Shows a bottom sheet where the user picks one of the device's modes from a three-column grid, or
 * opens the mode settings screen. Callers set the public fields, the listener and setShowModeSet
 * before the popup is created, because onCreate reads them once through initView. A tapped grid
 * item is passed to ModeSelectListener and the sheet then closes. onCreate and onDismiss log the
 * start and end of the visit under one page name built from macAddress.
 */
package com.jalralor.module_c300i.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_c300i.moreSetting.ModeSettingActivity
import com.jalralor.devicec300i.R

class C300ModeDialog(context: Context) : BottomPopupView(context) {
    private var isShowModeSet: Boolean = true  // 控制是否显示设置按钮

    /**
     * Handed to the adapter as it stands when initView runs; changing it afterwards does not
     * update the grid.
     */
    var selectedPosition: Int = -1  // 选中状态的索引
    /**
     * When non-null this replaces the five built-in names entirely, so its order decides what each
     * grid position shows.
     */
    var modeNames: Array<String>? = null  // 模式名称列表
    var macAddress: String? = null  // 设备MAC地址
    private var modeSelectListener: ModeSelectListener? = null  // 选择监听器

    fun setModeSelectListener(modeSelectListener: ModeSelectListener?) {
        this.modeSelectListener = modeSelectListener
    }
    var deviceInfoString: String? = null  // 设备信息字符串
    private var diyPageName = ""  // 自定义页面名称
    var modePositionArray =  arrayOf(4,0,1,2,3)  // 模式位置数组

    // 模式选择回调接口
    interface ModeSelectListener {
        fun onModeSelected(position: Int)
    }

    fun setShowModeSet(isShowModeSet: Boolean) {
        this.isShowModeSet = isShowModeSet
    }

    override fun onCreate() {
        super.onCreate()
        // 记录页面开始访问
        diyPageName = getDeviceControlPageName(macAddress, "ModeSelectionPage")
        AppLogAgent.onPageStart(diyPageName)
        initView()
    }

    // 获取布局ID
    override fun getImplLayoutId(): Int = R.layout.c300_mode_dialog

    // 初始化视图
    fun initView() {
        val adapter = C300ModeAdapter()
        adapter.selectedPosition = selectedPosition
        adapter.modePositionArray = modePositionArray

        // 设置模式名称列表
        val mArrayList = arrayListOf<String>()
        mArrayList.apply {
            // Each entry falls back to a fixed Chinese label when getShowText returns null; this
            // order fixes which position the listener receives for each mode.
            add(getShowText("device_c300i_mode_diy", context) ?:"自定义模式")   //自定义模式
            add(getShowText("device_c300i_mode_waist_support", context) ?:"护腰模式")   //护腰模式
            add(getShowText("device_c300i_mode_siesta", context) ?:"午睡模式")   //午睡模式
            add(getShowText("device_c300i_mode_vitality", context) ?:"活力模式")   //活力模式
            add(getShowText("device_c300i_mode_relaxing", context) ?:"舒缓模式")   //舒缓模式
        }

        adapter.setList(modeNames?.toMutableList() ?: mArrayList)

        val mRecyclerViewMode = findViewById<RecyclerView>(R.id.recyclerViewMode)
        val mCivDeskModeSet = findViewById<ImageView>(R.id.ivDeskModeSet)

        // 设置RecyclerView
        mRecyclerViewMode.layoutManager = GridLayoutManager(context, 3)
        mRecyclerViewMode.adapter = adapter

        // 模式选择点击事件
        var lastItemClick = 0L
        // lastItemClick lives in this closure, so the debounce state belongs to one initView call
        // and starts at zero, which lets the first tap through.
        adapter.setOnItemClickListener { _, view, position ->
            // 防止重复点击
            val now = System.currentTimeMillis()
            val gap = now - lastItemClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // Taps within 300 ms of the last accepted one are dropped: with a tap accepted at
            // 1000, a tap at 1250 gives a gap of 250 and is ignored, while one at 1300 passes. A
            // negative gap from a clock moved back becomes 300, which is not below 300, so that
            // tap passes.
            if ((if (gap < 0) 300L else gap) < 300L) {
                return@setOnItemClickListener
            }
            lastItemClick = System.currentTimeMillis()

            view.tag?.let {
                view.context.pushEvent( it.toString())
            }
            // Passes the raw adapter position, not a value looked up in modePositionArray.
            onModeSelected(position)
        }

        // 根据isShowModeSet的值显示或隐藏设置按钮
        mCivDeskModeSet.visibility = if (isShowModeSet) VISIBLE else GONE
        // 设置按钮点击事件，400ms内的重复点击被忽略
        var lastSetClick = 0L
        mCivDeskModeSet.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastSetClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Same debounce as the grid, but with a 400 ms window.
            if ((if (gap < 0) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastSetClick = System.currentTimeMillis()
            // Only tags containing T6 are reported here, but the settings event is always pushed.
            // The screen then opens through a cast that requires the popup's context to be a
            // BaseActivity.
            view.tag?.let {
                val tag = it.toString()
                if (tag.contains("T6")) {
                    view.context.pushEvent( tag)
                }
            }
            // 记录设置点击事件
            context.pushEvent(getDeviceControlTag(macAddress, "ModeSettingClick"))
            (context as BaseActivity<*>).startActivity(ModeSettingActivity::class.java, "KEY_DEVICE", deviceInfoString)
        }

        // 设置标题文本
        findViewById<TextView>(R.id.tvAppUpdateTitle).run {
            // If no text is found, the title keeps whatever the layout defines.
            getShowText("desk_change_mode", context)?.let {
                this.setText(it)
            }
        }
    }

    // 处理模式选择
    fun onModeSelected(position: Int) {
        modeSelectListener?.onModeSelected(position)
        // Dismissing after the callback triggers onDismiss, which ends the page log.
        dismiss()
    }

    // 对话框消失时的处理
    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)
    }
}
