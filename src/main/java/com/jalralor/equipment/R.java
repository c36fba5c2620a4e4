package com.jalralor.equipment;

public final class R {
    public static final class array {
        public static int deviceGuideArray = 0x7f03002b;
        public static int deviceGuideArray_key = 0x7f03002c;
        public static int guideArray = 0x7f030041;
        public static int moreSettingArray = 0x7f030057;
        public static int sound_setting_imgIds = 0x7f030080;
        public static int voiceCtrlArrays = 0x7f030083;
        public static int voiceCtrlArraysKeys = 0x7f030084;

        public array() {
        }
    }

    public static final class attr {

        public attr() {
        }
    }

    public static final class color {
        public static int device_list_connected = 0x7f0600ad;
        public static int device_list_primary_text = 0x7f0600b0;
        public static int device_list_secondary_text = 0x7f0600b2;
        public static int home_health_gauge_marker = 0x7f060107;
        public static int home_health_gauge_progress = 0x7f060108;
        public static int home_health_gauge_tick = 0x7f060109;
        public static int home_health_gauge_track = 0x7f06010a;

        public color() {
        }
    }

    public static final class dimen {

        public dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_bluetooth_24 = 0x7f080094;
        public static int baseline_bluetooth_disabled_24 = 0x7f080095;
        public static int battery_charging_level = 0x7f080097;
        public static int battery_level = 0x7f080098;
        public static int bg_dm_dialog_light = 0x7f0800b9;
        public static int device_consultant_consultant_img = 0x7f0801cc;
        public static int device_consultant_inspect_img = 0x7f0801cd;
        public static int device_consultant_on_trial_img = 0x7f0801ce;
        public static int device_consultant_periphery_img = 0x7f0801cf;
        public static int device_consultant_ship_img = 0x7f0801d0;
        public static int device_home_brightness = 0x7f0801e0;
        public static int device_home_sedentary = 0x7f0801f3;
        public static int device_img_service = 0x7f0801f8;
        public static int device_list_item_bg = 0x7f0801fd;
        public static int device_mode_open = 0x7f080239;
        public static int device_mode_pause = 0x7f08023a;
        public static int flashlight_off = 0x7f0802c9;
        public static int flashlight_on = 0x7f0802ca;
        public static int h300_guide_ic = 0x7f0802d3;
        public static int health_measure_step2 = 0x7f0802e5;
        public static int health_measure_step3 = 0x7f0802e6;
        public static int home_add_white = 0x7f080319;
        public static int home_device_bluetooth_connected_bg = 0x7f080332;
        public static int home_device_bluetooth_disconnected_bg = 0x7f080333;
        public static int ic_new_version = 0x7f080534;
        public static int ic_off = 0x7f080536;
        public static int ic_upgrading = 0x7f080582;
        public static int ic_wifi_confirm = 0x7f080595;
        public static int icon_home_member = 0x7f0805a3;
        public static int iv_wifi_failed = 0x7f0805b2;
        public static int more_setting_row_bg = 0x7f080606;
        public static int more_setting_row_bottom_bg = 0x7f080607;
        public static int more_setting_row_middle_bg = 0x7f080608;
        public static int music_anchorpoint = 0x7f080630;
        public static int music_chairbg = 0x7f080634;
        public static int my_guarantee_sn_scan_img = 0x7f080662;
        public static int set_windpower_lv0img = 0x7f0806f6;
        public static int set_windpower_lv1img = 0x7f0806f7;
        public static int set_windpower_lv2 = 0x7f0806f8;
        public static int shebeilianj = 0x7f080704;
        public static int t6_control_fan_level1 = 0x7f080730;
        public static int t6_control_fan_level2 = 0x7f080731;
        public static int t6_control_fan_off = 0x7f080732;
        public static int t6_control_massage_off = 0x7f080733;
        public static int t6_control_massage_on = 0x7f080734;
        public static int voice_selected = 0x7f080783;

        public drawable() {
        }
    }

    public static final class id {
        public static int LottieAnimationView = 0x7f0a0010;
        public static int NestedScrollView = 0x7f0a0013;
        public static int NestedScrollViewUpdateContent = 0x7f0a0015;
        public static int addDeviceViewEmpty = 0x7f0a005e;
        public static int back_img = 0x7f0a0092;
        public static int balanceVoiceView = 0x7f0a0094;
        public static int bgRecyclerViewDeviceType = 0x7f0a00a1;
        public static int blurView = 0x7f0a00a3;
        public static int btAddDevice = 0x7f0a00b4;
        public static int btAddEmpty = 0x7f0a00b5;
        public static int btAppUpdateCancel = 0x7f0a00ba;
        public static int btAssimMember = 0x7f0a00be;
        public static int btBleFailedRetry = 0x7f0a00c5;
        public static int btCal = 0x7f0a00c8;
        public static int btConfigCancel = 0x7f0a00ce;
        public static int btConfirm = 0x7f0a00cf;
        public static int btConnectClassic = 0x7f0a00d1;
        public static int btContinueOta = 0x7f0a00d3;
        public static int btDeviceWaistBack = 0x7f0a00e2;
        public static int btDeviceWaistFront = 0x7f0a00e3;
        public static int btDisFinish = 0x7f0a00e4;
        public static int btEnableBluetooth = 0x7f0a00e6;
        public static int btGuideFinish = 0x7f0a00f0;
        public static int btNotAddDevice = 0x7f0a0111;
        public static int btNotFindRetry = 0x7f0a0112;
        public static int btOtaCancel = 0x7f0a0116;
        public static int btReMeasure = 0x7f0a0122;
        public static int btReconnect = 0x7f0a0124;
        public static int btReset = 0x7f0a0125;
        public static int btResetBlance = 0x7f0a0126;
        public static int btScanConnect = 0x7f0a012c;
        public static int btSkipClassic = 0x7f0a0139;
        public static int btStartMeasure = 0x7f0a013c;
        public static int btToMassage = 0x7f0a0146;
        public static int btToWifi = 0x7f0a014d;
        public static int btToWifiSetting = 0x7f0a014e;
        public static int btUnBind = 0x7f0a0150;
        public static int btUnbindFixed = 0x7f0a0151;
        public static int btVoiceReset = 0x7f0a0154;
        public static int btWifiFailedRetry = 0x7f0a015b;
        public static int btWifiNext = 0x7f0a015c;
        public static int buttonCompactAir = 0x7f0a0167;
        public static int buttonCompactMassage = 0x7f0a0168;
        public static int cardHealthManagement = 0x7f0a0177;
        public static int cardHealthReport = 0x7f0a0178;
        public static int checkBoxBlnNoonBreak = 0x7f0a0181;
        public static int checkBoxSitNoonBreak = 0x7f0a0182;
        public static int checkBoxVoiceBluetoothFound = 0x7f0a0183;
        public static int checkBoxVoiceBluetoothNotify = 0x7f0a0184;
        public static int checkboxBln = 0x7f0a0189;
        public static int checkboxShowPwd = 0x7f0a018f;
        public static int checkboxSitTime = 0x7f0a0190;
        public static int checkboxVoiceAlert = 0x7f0a0195;
        public static int dmMassageProgressView = 0x7f0a01ea;
        public static int editWifiPwd = 0x7f0a01ff;
        public static int etNickName = 0x7f0a020c;
        public static int etWeightCrc = 0x7f0a0210;
        public static int flush_btn = 0x7f0a0259;
        public static int frameLayout = 0x7f0a025d;
        public static int healthMeasureAnimationContainer = 0x7f0a0276;
        public static int healthMeasureDataContainer = 0x7f0a0277;
        public static int healthMeasureProgress = 0x7f0a0278;
        public static int healthScoreGauge = 0x7f0a027a;
        public static int homeSceneSection = 0x7f0a0288;
        public static int homeT6HealthSummary = 0x7f0a0289;
        public static int imageViewWifiConnect = 0x7f0a0298;
        public static int img_btn = 0x7f0a029f;
        public static int ivAboutDevicePd = 0x7f0a02a9;
        public static int ivAddDeviceBle = 0x7f0a02b4;
        public static int ivAddDevicePrd = 0x7f0a02b5;
        public static int ivAirTurn = 0x7f0a02b8;
        public static int ivAudio = 0x7f0a02be;
        public static int ivBatteryCharge = 0x7f0a02c1;
        public static int ivBgDevice = 0x7f0a02c3;
        public static int ivBgDeviceList = 0x7f0a02c4;
        public static int ivBgWifiFailed = 0x7f0a02c6;
        public static int ivBleConnectFinish = 0x7f0a02c9;
        public static int ivCancel = 0x7f0a02cd;
        public static int ivCompactBluetooth = 0x7f0a02d3;
        public static int ivCompactCardBackground = 0x7f0a02d4;
        public static int ivConnectFinish = 0x7f0a02d5;
        public static int ivConnectPrd = 0x7f0a02d6;
        public static int ivConnectStates = 0x7f0a02d7;
        public static int ivCrcTips1 = 0x7f0a02d8;
        public static int ivDevice = 0x7f0a02e4;
        public static int ivDeviceHelp = 0x7f0a02e5;
        public static int ivDeviceInfoPrd = 0x7f0a02e6;
        public static int ivDeviceItem = 0x7f0a02e7;
        public static int ivDeviceMore = 0x7f0a02e8;
        public static int ivDeviceScan = 0x7f0a02e9;
        public static int ivDeviceSelected = 0x7f0a02ea;
        public static int ivDeviceWeather = 0x7f0a02eb;
        public static int ivDmAir = 0x7f0a02ee;
        public static int ivDmAlert = 0x7f0a02ef;
        public static int ivDmBattery = 0x7f0a02f0;
        public static int ivDmHealth = 0x7f0a02f3;
        public static int ivDmNextMassage = 0x7f0a02f8;
        public static int ivDmServiceItem = 0x7f0a02f9;
        public static int ivDmVoiceCtrl = 0x7f0a02fd;
        public static int ivDmWrist = 0x7f0a02fe;
        public static int ivFeedBackNewReply = 0x7f0a0307;
        public static int ivFindDevicePrd = 0x7f0a030b;
        public static int ivGuideInd = 0x7f0a0313;
        public static int ivHealthMeasureStep = 0x7f0a0318;
        public static int ivHealthUserIcon = 0x7f0a031d;
        public static int ivHomeMassageNext = 0x7f0a032e;
        public static int ivHomeSelectedDevice = 0x7f0a0334;
        public static int ivMask = 0x7f0a0349;
        public static int ivMassageBottom = 0x7f0a034a;
        public static int ivMassageControlMode = 0x7f0a034b;
        public static int ivMassageSelected = 0x7f0a034c;
        public static int ivMode = 0x7f0a035c;
        public static int ivMoreOta = 0x7f0a0361;
        public static int ivNet = 0x7f0a036c;
        public static int ivOtaArrow = 0x7f0a0373;
        public static int ivPrd = 0x7f0a0379;
        public static int ivRegister = 0x7f0a0390;
        public static int ivScanIcon = 0x7f0a039a;
        public static int ivScanPrd = 0x7f0a039b;
        public static int ivScanPrdCircle = 0x7f0a039c;
        public static int ivSelectDeviceBg = 0x7f0a039d;
        public static int ivSelectDevicePrd = 0x7f0a039e;
        public static int ivSelectDeviceState = 0x7f0a039f;
        public static int ivServiceScanCode = 0x7f0a03a2;
        public static int ivSoundSetting = 0x7f0a03b1;
        public static int ivSoundSettingSelected = 0x7f0a03b2;
        public static int ivToB = 0x7f0a03c1;
        public static int ivToMassage = 0x7f0a03c3;
        public static int ivToMore = 0x7f0a03c4;
        public static int ivToolEdit = 0x7f0a03c7;
        public static int ivToolIcon = 0x7f0a03c8;
        public static int ivVoiceCtrlIc = 0x7f0a03d2;
        public static int ivVoiceTop = 0x7f0a03d3;
        public static int ivWifiInfoCircle = 0x7f0a03dc;
        public static int ivWifiPrd = 0x7f0a03dd;
        public static int iv_battery = 0x7f0a03de;
        public static int iv_home_health_health = 0x7f0a03df;
        public static int iv_home_health_repport = 0x7f0a03e0;
        public static int layoutBleFailed = 0x7f0a03eb;
        public static int layoutCompactConnection = 0x7f0a03ed;
        public static int layoutMassagePause = 0x7f0a03f5;
        public static int layoutSceneCountdown = 0x7f0a03ff;
        public static int layoutWifiFailed = 0x7f0a0401;
        public static int llDmAc = 0x7f0a0417;
        public static int llDmBottom = 0x7f0a0418;
        public static int llDmOp1 = 0x7f0a041a;
        public static int llDmOp2 = 0x7f0a041b;
        public static int llDmSit = 0x7f0a041c;
        public static int llHmBfr = 0x7f0a0424;
        public static int llHmTop = 0x7f0a0425;
        public static int llHmWeight = 0x7f0a0426;
        public static int llStopOtaTips = 0x7f0a0439;
        public static int llWeightCrc = 0x7f0a043c;
        public static int llWifiConnectOp1 = 0x7f0a043d;
        public static int llWifiConnectOp2 = 0x7f0a043e;
        public static int llWifiConnectOp3 = 0x7f0a043f;
        public static int lottieAnimationViewConfigWifi = 0x7f0a044f;
        public static int lottieAnimationViewMassage1 = 0x7f0a0450;
        public static int lottieAnimationViewMassage2 = 0x7f0a0451;
        public static int lottieAnimationViewMassageShoulder = 0x7f0a0452;
        public static int lottieAnimationViewScan = 0x7f0a0453;
        public static int lottieViewConDevice = 0x7f0a0456;
        public static int lottieViewHealthMeasure = 0x7f0a0457;
        public static int maskDmTop = 0x7f0a045c;
        public static int myGoalView = 0x7f0a04d4;
        public static int myLightView = 0x7f0a04d5;
        public static int myTopWeightView = 0x7f0a04d6;
        public static int nestedScrollView = 0x7f0a04e1;
        public static int pagViewHealthMeasure = 0x7f0a0502;
        public static int progressCompactAir = 0x7f0a052a;
        public static int progressCompactMassage = 0x7f0a052c;
        public static int progressConnecting = 0x7f0a0530;
        public static int progress_ota = 0x7f0a0535;
        public static int rbMassageLevel1 = 0x7f0a0553;
        public static int rbMassageLevel2 = 0x7f0a0554;
        public static int rbMassageShoulder = 0x7f0a0555;
        public static int rbMassageShoulderLevel0 = 0x7f0a0556;
        public static int rbMassageWrist = 0x7f0a0557;
        public static int rbMassageWristLevel0 = 0x7f0a0558;
        public static int rbMassageWristLevel1 = 0x7f0a0559;
        public static int rbMassageWristLevel2 = 0x7f0a055a;
        public static int rbSitMode0 = 0x7f0a0561;
        public static int rbSitMode1 = 0x7f0a0562;
        public static int rbSitMode2 = 0x7f0a0563;
        public static int rbSitTime0 = 0x7f0a0564;
        public static int rbSitTime1 = 0x7f0a0565;
        public static int rbSitTime2 = 0x7f0a0566;
        public static int recyclerViewAddDevice = 0x7f0a056e;
        public static int recyclerViewDevice = 0x7f0a0579;
        public static int recyclerViewDeviceList = 0x7f0a057a;
        public static int recyclerViewDeviceType = 0x7f0a057b;
        public static int recyclerViewDmService = 0x7f0a057d;
        public static int recyclerViewGuideInd = 0x7f0a0583;
        public static int recyclerViewHealthUserList = 0x7f0a0587;
        public static int recyclerViewHomeEdit = 0x7f0a058d;
        public static int recyclerViewMassageMode = 0x7f0a0595;
        public static int recyclerViewMoreSetting = 0x7f0a05a0;
        public static int recyclerViewScanDevice = 0x7f0a05aa;
        public static int recyclerViewSeSet = 0x7f0a05ab;
        public static int recyclerViewTool = 0x7f0a05af;
        public static int recyclerViewVoice = 0x7f0a05b1;
        public static int rgMassageLevel = 0x7f0a05c4;
        public static int rgMassageType = 0x7f0a05c5;
        public static int rgMassageWristLevel = 0x7f0a05c6;
        public static int rgSitMode = 0x7f0a05c7;
        public static int rgSitTime = 0x7f0a05c8;
        public static int rim = 0x7f0a05cd;
        public static int rlAddDeviceEnableBle = 0x7f0a05d0;
        public static int rlAnim = 0x7f0a05d1;
        public static int rlConnectClassic = 0x7f0a05d9;
        public static int rlDMAudio = 0x7f0a05da;
        public static int rlDMVoice = 0x7f0a05dd;
        public static int rlDeviceManPrd = 0x7f0a05e1;
        public static int rlDeviceTitle = 0x7f0a05e4;
        public static int rlDeviceWaistBack = 0x7f0a05e5;
        public static int rlDeviceWaistFront = 0x7f0a05e6;
        public static int rlDeviceWeather = 0x7f0a05e7;
        public static int rlDmAir = 0x7f0a05e9;
        public static int rlDmChild = 0x7f0a05ea;
        public static int rlDmHealth = 0x7f0a05eb;
        public static int rlDmMassage = 0x7f0a05ec;
        public static int rlDmShoulder = 0x7f0a05ee;
        public static int rlDmSitAlert = 0x7f0a05ef;
        public static int rlHome = 0x7f0a05fa;
        public static int rlManTitle = 0x7f0a0605;
        public static int rlMassageLevel = 0x7f0a0607;
        public static int rlScanBottom = 0x7f0a061a;
        public static int rlTop = 0x7f0a0626;
        public static int rlWifiDmTips = 0x7f0a0630;
        public static int rlWifiPwd = 0x7f0a0632;
        public static int sceneCountdownProgress = 0x7f0a0649;
        public static int seekBarTonicTrack = 0x7f0a065c;
        public static int seekBarVoiceLow = 0x7f0a065d;
        public static int seekBarVoiceSurround = 0x7f0a065e;
        public static int seekBarVoiceTotal = 0x7f0a065f;
        public static int serviceFloatView = 0x7f0a0666;
        public static int swipeRefreshLayoutWeather = 0x7f0a069d;
        public static int tabLayoutVoice = 0x7f0a06a5;
        public static int toolIndicatorView = 0x7f0a06f5;
        public static int tvAddDeviceName = 0x7f0a072b;
        public static int tvAirTitle = 0x7f0a072f;
        public static int tvAlertTitle = 0x7f0a0730;
        public static int tvAppUpdateForceTitle = 0x7f0a0739;
        public static int tvAppUpdateTitle = 0x7f0a073a;
        public static int tvAudioTitle = 0x7f0a073f;
        public static int tvBalance1 = 0x7f0a0745;
        public static int tvBalance2 = 0x7f0a0746;
        public static int tvBalance3 = 0x7f0a0747;
        public static int tvBatteryValue = 0x7f0a0748;
        public static int tvBfrValue = 0x7f0a074b;
        public static int tvBlnTitle = 0x7f0a0750;
        public static int tvCancelOtaTip1 = 0x7f0a075e;
        public static int tvCancelOtaTip2 = 0x7f0a075f;
        public static int tvCompactConnection = 0x7f0a0765;
        public static int tvCompactEnter = 0x7f0a0766;
        public static int tvConnectClassicSub = 0x7f0a0767;
        public static int tvConnectClassicTitle = 0x7f0a0768;
        public static int tvConnectDeviceName = 0x7f0a0769;
        public static int tvConnectDeviceTitle = 0x7f0a076a;
        public static int tvConnectStatus = 0x7f0a076b;
        public static int tvCurrentVersion = 0x7f0a0775;
        public static int tvDevice = 0x7f0a0796;
        public static int tvDeviceBleName = 0x7f0a0797;
        public static int tvDeviceGuideSubTitle = 0x7f0a0798;
        public static int tvDeviceGuideTitle = 0x7f0a0799;
        public static int tvDeviceIp = 0x7f0a079a;
        public static int tvDeviceMac = 0x7f0a079b;
        public static int tvDeviceName = 0x7f0a079f;
        public static int tvDeviceNameTitle = 0x7f0a07a0;
        public static int tvDeviceNo = 0x7f0a07a1;
        public static int tvDeviceSn = 0x7f0a07a2;
        public static int tvDeviceTemp = 0x7f0a07a3;
        public static int tvDeviceTitle = 0x7f0a07a4;
        public static int tvDeviceType = 0x7f0a07a6;
        public static int tvDeviceTypeName = 0x7f0a07a7;
        public static int tvDeviceVersion = 0x7f0a07a8;
        public static int tvDisconnect = 0x7f0a07ae;
        public static int tvDiySitTime = 0x7f0a07af;
        public static int tvDmAcValue0 = 0x7f0a07b0;
        public static int tvDmAcValue1 = 0x7f0a07b1;
        public static int tvDmAcValue3 = 0x7f0a07b2;
        public static int tvDmAirEnable = 0x7f0a07b3;
        public static int tvDmAlert = 0x7f0a07b4;
        public static int tvDmAlertEnable = 0x7f0a07b5;
        public static int tvDmMassageTime = 0x7f0a07b7;
        public static int tvDmServiceSub = 0x7f0a07b8;
        public static int tvDmServiceTitle = 0x7f0a07b9;
        public static int tvDmVoice = 0x7f0a07ba;
        public static int tvDmWrist = 0x7f0a07bb;
        public static int tvFindDeviceName = 0x7f0a07d2;
        public static int tvHealthMeasureTips = 0x7f0a07f1;
        public static int tvHealthScore = 0x7f0a07f6;
        public static int tvHealthTitle = 0x7f0a07f8;
        public static int tvHealthUserName = 0x7f0a07f9;
        public static int tvHealthWeightUnit = 0x7f0a07fa;
        public static int tvHealthWeightValue = 0x7f0a07fb;
        public static int tvHistoryTitle = 0x7f0a0806;
        public static int tvHomeEditDeviceName = 0x7f0a080e;
        public static int tvHomeHealthTitle = 0x7f0a0810;
        public static int tvHomeReportTitle = 0x7f0a081a;
        public static int tvHomeTitle = 0x7f0a081b;
        public static int tvIpTitle = 0x7f0a0824;
        public static int tvLastVersion = 0x7f0a082c;
        public static int tvLocName = 0x7f0a0835;
        public static int tvMacTitle = 0x7f0a083c;
        public static int tvMassage = 0x7f0a083d;
        public static int tvMassageControlModeName = 0x7f0a083e;
        public static int tvMassageName = 0x7f0a0842;
        public static int tvMassagePromt = 0x7f0a0843;
        public static int tvMassageSub = 0x7f0a0844;
        public static int tvMassageTime = 0x7f0a0845;
        public static int tvMassageTimeTitle = 0x7f0a0846;
        public static int tvMassageTitle = 0x7f0a0848;
        public static int tvMassageWaistTimeTitle = 0x7f0a0849;
        public static int tvMeasureBfr = 0x7f0a084b;
        public static int tvMeasureHr = 0x7f0a084e;
        public static int tvMedalTitle = 0x7f0a0863;
        public static int tvNet = 0x7f0a0880;
        public static int tvNoonBreak = 0x7f0a088a;
        public static int tvNoonSub = 0x7f0a088b;
        public static int tvNoonTitle = 0x7f0a088c;
        public static int tvNotify = 0x7f0a088e;
        public static int tvOffSitTitle = 0x7f0a0894;
        public static int tvOtaProgress = 0x7f0a0896;
        public static int tvRegister = 0x7f0a08dd;
        public static int tvScanDeviceTips = 0x7f0a08f7;
        public static int tvScanTips = 0x7f0a08f9;
        public static int tvScanTitle = 0x7f0a08fa;
        public static int tvSceneCountdown = 0x7f0a08fb;
        public static int tvSceneTitle = 0x7f0a08fc;
        public static int tvSedentaryTime = 0x7f0a08ff;
        public static int tvSedentaryTimeTitle = 0x7f0a0900;
        public static int tvServicePromt = 0x7f0a0905;
        public static int tvServiceTitle = 0x7f0a0906;
        public static int tvSettingTitle = 0x7f0a090e;
        public static int tvSettingValue = 0x7f0a090f;
        public static int tvShare = 0x7f0a0910;
        public static int tvSitMode = 0x7f0a0917;
        public static int tvSitTimeValue = 0x7f0a0919;
        public static int tvSitTitle = 0x7f0a091a;
        public static int tvSoundSettingName = 0x7f0a091e;
        public static int tvTitle = 0x7f0a092f;
        public static int tvToolTitle = 0x7f0a093a;
        public static int tvUpdateContent = 0x7f0a093c;
        public static int tvVersionTitle = 0x7f0a0943;
        public static int tvVoice1 = 0x7f0a0944;
        public static int tvVoice2 = 0x7f0a0945;
        public static int tvVoice3 = 0x7f0a0946;
        public static int tvVoice4 = 0x7f0a0947;
        public static int tvVoiceBluetoothFound = 0x7f0a0948;
        public static int tvVoiceBluetoothNotify = 0x7f0a0949;
        public static int tvVoiceSub = 0x7f0a094a;
        public static int tvVoiceSwitchTitle = 0x7f0a094b;
        public static int tvVoiceTemp = 0x7f0a094c;
        public static int tvVoiceText = 0x7f0a094d;
        public static int tvVoiceTitle = 0x7f0a094e;
        public static int tvVoiceWord = 0x7f0a094f;
        public static int tvWaistMassageTime = 0x7f0a0954;
        public static int tvWeatherAir = 0x7f0a095e;
        public static int tvWeatherAirTitle = 0x7f0a095f;
        public static int tvWeatherHum = 0x7f0a0962;
        public static int tvWeatherHumTitle = 0x7f0a0963;
        public static int tvWeatherTemp = 0x7f0a0965;
        public static int tvWeatherTempTitle = 0x7f0a0966;
        public static int tvWeight = 0x7f0a096b;
        public static int tvWeightCrcTips = 0x7f0a096c;
        public static int tvWeightLabel = 0x7f0a096e;
        public static int tvWeightTitle = 0x7f0a096f;
        public static int tvWeightValue = 0x7f0a0970;
        public static int tvWifiConnectStatus = 0x7f0a0976;
        public static int tvWifiConnectTips = 0x7f0a0977;
        public static int tvWifiDiscTips = 0x7f0a0978;
        public static int tvWifiFailedReason = 0x7f0a0979;
        public static int tvWifiFailedTopTitle = 0x7f0a097a;
        public static int tvWifiInfoTop = 0x7f0a097b;
        public static int tvWifiTips = 0x7f0a097c;
        public static int tvWordTips = 0x7f0a097d;
        public static int tv_cancel = 0x7f0a097f;
        public static int tv_confirm = 0x7f0a0980;
        public static int tv_content = 0x7f0a0981;
        public static int tv_title = 0x7f0a0986;
        public static int tvbfr = 0x7f0a0987;
        public static int tvsHOUDLerMassageTime = 0x7f0a098d;
        public static int view = 0x7f0a09c6;
        public static int viewAir = 0x7f0a09c7;
        public static int viewClickTime = 0x7f0a09cc;
        public static int viewConnectBg = 0x7f0a09cd;
        public static int viewDivider0 = 0x7f0a09d2;
        public static int viewDivider1 = 0x7f0a09d3;
        public static int viewDivider2 = 0x7f0a09d4;
        public static int viewFlipper = 0x7f0a09d8;
        public static int viewHomeChangeDevice = 0x7f0a09da;
        public static int viewMaskDmOp1 = 0x7f0a09dd;
        public static int viewMaskDmOpMassage = 0x7f0a09de;
        public static int viewMassageSelected = 0x7f0a09df;
        public static int viewPagerDeviceGuide = 0x7f0a09e4;
        public static int viewPagerSoundCtrl = 0x7f0a09eb;
        public static int viewSpace = 0x7f0a09f2;
        public static int viewSpace1 = 0x7f0a09f3;
        public static int viewVoiceCtrl1 = 0x7f0a09f5;
        public static int viewfinderView = 0x7f0a09fd;

        public id() {
        }
    }

    public static final class layout {
        public static int activity_add_device = 0x7f0d0032;
        public static int activity_balanced_tone = 0x7f0d0036;
        public static int activity_config_wifi = 0x7f0d003c;
        public static int activity_connect_device = 0x7f0d003d;
        public static int activity_defined = 0x7f0d0041;
        public static int activity_device_guide = 0x7f0d0049;
        public static int activity_device_info = 0x7f0d004a;
        public static int activity_dm = 0x7f0d004c;
        public static int activity_dm_service = 0x7f0d004d;
        public static int activity_equipment_show = 0x7f0d004e;
        public static int activity_equipment_splash = 0x7f0d004f;
        public static int activity_health_measure = 0x7f0d005b;
        public static int activity_main = 0x7f0d0070;
        public static int activity_massage = 0x7f0d0071;
        public static int activity_more_setting = 0x7f0d007b;
        public static int activity_scan_device = 0x7f0d0094;
        public static int activity_voice_ctrl = 0x7f0d00a6;
        public static int activity_weight_crc = 0x7f0d00ad;
        public static int activity_wifi_connect = 0x7f0d00ae;
        public static int activity_wifi_info = 0x7f0d00af;
        public static int activity_wifi_second = 0x7f0d00b0;
        public static int adddevice_type_item = 0x7f0d00b1;
        public static int device_list_fragment = 0x7f0d00e2;
        public static int dialog_device_find = 0x7f0d00ee;
        public static int dialog_device_not_find = 0x7f0d00ef;
        public static int dialog_device_update = 0x7f0d00f0;
        public static int dialog_dm_air = 0x7f0d00f1;
        public static int dialog_dm_bln = 0x7f0d00f2;
        public static int dialog_dm_screen_light = 0x7f0d00f4;
        public static int dialog_dm_shoudler = 0x7f0d00f5;
        public static int dialog_dm_sit_alert = 0x7f0d00f6;
        public static int dialog_dm_voice_ctrl = 0x7f0d00f7;
        public static int dialog_edit = 0x7f0d00f8;
        public static int dialog_low_battery = 0x7f0d00fc;
        public static int dialog_select_device = 0x7f0d0103;
        public static int dialog_weight_assin = 0x7f0d0106;
        public static int dm_service_item_0 = 0x7f0d0107;
        public static int dm_service_item_1 = 0x7f0d0108;
        public static int fragment_balanced_tone = 0x7f0d0124;
        public static int fragment_bluetooth_setting = 0x7f0d0125;
        public static int fragment_device_guide = 0x7f0d0128;
        public static int fragment_home_massage = 0x7f0d012f;
        public static int fragment_sound_effects = 0x7f0d0144;
        public static int fragment_sound_enhancement = 0x7f0d0145;
        public static int guideind_item = 0x7f0d014c;
        public static int home_massage_item_scene = 0x7f0d015e;
        public static int item_add_device = 0x7f0d0177;
        public static int item_bind_device = 0x7f0d017a;
        public static int item_edit_tool = 0x7f0d0183;
        public static int item_health_user = 0x7f0d0189;
        public static int item_history_title = 0x7f0d0191;
        public static int item_home_select_device = 0x7f0d01a0;
        public static int item_more_setting_ota = 0x7f0d01b8;
        public static int item_more_setting_service = 0x7f0d01b9;
        public static int item_more_setting_switch = 0x7f0d01ba;
        public static int item_more_setting_text = 0x7f0d01bb;
        public static int item_more_setting_unbind = 0x7f0d01bc;
        public static int item_sound_setting = 0x7f0d01cb;
        public static int item_voice_text = 0x7f0d01cf;
        public static int layout_add_device_empty = 0x7f0d01d3;
        public static int layout_device_empty = 0x7f0d01d7;
        public static int massage_mode_diy_item = 0x7f0d01e7;
        public static int massage_mode_item = 0x7f0d01e8;
        public static int scan_device_item = 0x7f0d024e;

        public layout() {
        }
    }

    public static final class mipmap {
        public mipmap() {
        }
    }

    public static final class string {
        public static int cancel = 0x7f12006d;
        public static int confirm = 0x7f1200a7;
        public static int crcReset = 0x7f1200ab;
        public static int deviceConnected = 0x7f1200b7;
        public static int deviceDisConnect = 0x7f1200b8;
        public static int memberList_dialog_confirm = 0x7f120198;
        public static int net_error_tips = 0x7f1201df;
        public static int setWifi5gChange = 0x7f12023e;
        public static int setWifi5gContinue = 0x7f12023f;
        public static int setWifi5gTips = 0x7f120240;
        public static int setWifiConnect = 0x7f120241;
        public static int setWifiEmptyPsdTips = 0x7f120242;
        public static int setWifiExist = 0x7f120243;
        public static int setWifiExistTips = 0x7f120244;
        public static int tool_lockTime = 0x7f120280;
        public static int unBindDeskTips = 0x7f120297;
        public static int unBindTips = 0x7f120298;
        public static int wifiConnectFailed = 0x7f1202b2;
        public static int wifiConnectSuccess = 0x7f1202b3;
        public static int wifiConnect_device = 0x7f1202b6;
        public static int wifiConnect_setWifi = 0x7f1202b8;
        public static int wifiConnecting = 0x7f1202b9;
        public static int wifiSSIDEmpty = 0x7f1202ba;
        public static int wifi_second_failed = 0x7f1202bc;
        public static int zeroSettingSuccess = 0x7f1202c4;

        public string() {
        }
    }

    public static final class style {

        public style() {
        }
    }

    public static final class styleable {
        public static int MyScanView_scanCornerColor = 0;
        public static int MyScanView_scanCornerLength = 1;
        public static int MyScanView_scanCornerWidth = 2;
        public static int MyScanView_scanFrameHeight = 3;
        public static int MyScanView_scanFrameVerticalOffset = 4;
        public static int MyScanView_scanFrameWidth = 5;
        public static int MyScanView_scanLineColor = 6;
        public static int MyScanView_scanLineHeight = 7;
        public static int MyScanView_scanMaskColor = 8;
        public static int[] MyScanView =
                new int[]{0x7f0403d6, 0x7f0403d7, 0x7f0403d8, 0x7f0403d9, 0x7f0403da, 0x7f0403db, 0x7f0403dc, 0x7f0403dd, 0x7f0403de};
        public static int[] c300i_progressView =
                new int[]{0x7f040369, 0x7f04044b};

        public styleable() {
        }
    }

    public static final class xml {

        public xml() {
        }
    }
}
