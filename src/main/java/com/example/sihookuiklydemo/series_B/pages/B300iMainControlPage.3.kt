package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList

internal class B300iMainControlPage() : BasePager() {

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var devcieConnectStatebackRef: String
    lateinit var devcieUnbindbackRef: String
    lateinit var eventCallbackRef: String

    private var viewWidth by observable(0f)//页面宽度
    var heightValue by observable(0)//页面高度
    private var isLock by observable(false)//高度锁的状态
    private var isHealthPlanOpen by observable(false)//是否展开健康方案界面
    private var showAlarmDialog by observable(false)
    private var showMassageDurationDialog by observable(false)//显示按摩的时长窗口
    var diyModeSelectedIndex by observable(0)//diy模式选中的方案编号
    private var showAlert by observable(false)//显示惯性模式的时候
    private var currentLanuage by observable(0)

    var modeSelectedPosition by observable(0)//点击的是第几个方案
    var isForceUpdate by observable(false)

    /**
     * 桌面的初始marginTop
     */
    private var deskTop by observable(75f / 3f)
    /**
     * These sizes are plain vars, not observable, so changing them does not refresh the views.
     */
    private var deskBmHeight = 275f
    private var deskBmWidth = 220f
    private var deskTopHeight = 266f
    private var buttonWidth = 32f
    private var buttonAllWidth = 36f
    private var buttonAllHeight = 100f

    var showMsgDialog by observable(false)
    var toastMsg by observable("")
    var titleDeviceName by observable("C300i智能人体工学椅")

    var showOtaDialog by observable(false)//升级弹窗

    //按摩等级按钮选中的位置
    var massageLevelBtnSelectedPosition by observable(0)//0表示弱按摩，1表示中按摩，2表示强按摩
    var massageEnable by observable(false)//按摩是否开启

    //按摩模式按钮选中的位置
    var massageModeBtnSelectedPosition by observable(10)

    //按摩今天已经使用的时间
    var massageTimeToday by observable(0) // 按摩今天已使用的时间：单位：秒

    /**
     * The initializer runs once at construction, so a later change of currentLanuage does not
     * rename the mode unless this is reassigned.
     */
    private var massageModeName by observable(
        getLanguage(
            "device_c300i_massage_mode_1",
            "猫步"
        )
    )//按摩模式的名字
    var modeMassageMaxTime by observable(15)

    //底部面板标签状态：0=隐藏，1=肩背按摩，2=臀腿加热
    private var controlPanelTab by observable(0)
    
    // 按摩设置弹窗
    private var showMassageSettingsDialog by observable(false)
    // 时间滑块是否正在拖动
    private var massageDurationDragging by observable(false)
    private var heatDurationDragging by observable(false)
    var hotLevelBtnSelectedPosition by observable(0)//加热按钮选中的位置
    var hotTimeToday by observable(0)//加热今天已经使用的时间
    var isOpenHot by observable(false)//是否已经开启加热
    var modeHeatMaxTime by observable(15)//加热的最大时长

    private var showHotDurationDialog by observable(false)//是否显示热疗滑块按钮
    private var currentHotTimeIndex by observable(0)//1表示40度*15分钟
    private var currentHotCustomTimeIndex by observable(0)//自定义热疗档位的等级

    var showMassageAdjustDialog by observable(false)//是否显示按摩方案背部调节按钮

    var currentMassageAdjustSelectedIndex by observable(0)//0表示9点钟，1表示12点钟，2表示3点钟

    var isOpenLongSitRemind by observable(false)//是否选中长坐提醒
    var sitReminderTime by observable(0) // 提醒时间 - 轮询查询 0X
    private var sitReminderMode by observable(0) // 震动强度 - 轮询查询 0X
    private var sitRemindTimeToday by observable(0) // 今天久坐提醒的时间 - 轮询查询 0X

    private var showSwitchModeDialog by observable(false)//显示按钮切换弹窗
    private var currentSwitchModeSelectedIndex by observable(4)//选中的背景模式的位置
    private val sceneBackgroundCacheKeys by observableList<Any>()
    private var currentAirBagLevel by observable(-1) //当前气囊等级


    private var waistSupportEnable by observable(false)//是否开启腰托


    private var isOpenMode by observable(false)//气囊是否开启

    /**
     * -1 lies outside the five icon indices 0..4, so it must be checked before indexing
     * batteryIcons or chargeIcons.
     */
    private var batteryLevel by observable(-1) // 电池电量等级
    private var isCharge by observable(false) // 是否充电

    private var lightEnable by observable(false)//灯光的开关
    private var lightMode by observable(-1)   //灯光的模式，-1表示没有选择灯光模式
    private var ambientLightColor by observable(Color(0xFFFF1D0FL))//氛围灯颜色
    private val ambientLightRecentColors by observableList<Any>()
    private var showLampColorDialog by observable(false)//显示灯光的颜色设置弹窗
    private var sceneCountTime by observable(-1)//情景模式倒计时

    // 版本号数据
    private var currentVersion by observable("") //当前版本号
    private var latestVersion by observable("") //最新版本号
    private var updateContent by observable("") // 升级内容

    /**
     * This is not observable, so assigning it does not update the views.
     */
    private var deviceMacAddress = "" // 设备mac地址

    //电池的图片
    private val batteryIcons = arrayOf(
        "h300_battery_1.png",//没有电
        "h300_battery_2.png",
        "h300_battery_3.png",
        "h300_battery_4.png",
        "h300_battery_5.png",//电量充足
    )

    //充电的图标
    private val chargeIcons = arrayOf(
        "h300_charge_1.png",
        "h300_charge_2.png",
        "h300_charge_3.png",
        "h300_charge_4.png",
        "h300_charge_5.png",
    )

    /**
     * The cast makes the delegate's type DEVICESTATE rather than the type of the initial value, so
     * any later state can be assigned.
     */
    private var connectState by observable(DEVICESTATE.DISCONNECTED as DEVICESTATE)//连接状态

    private var colorSelectedPosition by observable(-1)//颜色按钮选中的色卡

    private var showLowBatteryDialog by observable(false)//低电量提醒弹窗

    private val modePicSize = 50f

    /**
     * This is 0..4 rotated with 4 first: slot 0 shows scheme 4, slot 1 shows scheme 0, and so on.
     * It matches the default currentSwitchModeSelectedIndex of 4.
     */
    private var modePositionArray = arrayOf(4, 0, 1, 2, 3)//展开场景模式的时候方案的位置

    //定义横着的热疗按钮宽度
    private val hotItemWidth = 80f

    /**
     * The list starts empty, so readers must not assume five entries exist.
     */
    private val diyColorArray by observableList<Any>()// 五个模式对应的颜色


    private var maxSize = 30 //最大保存的缓存的个数

    private var imageIndex by observable(1)

    companion object

}
