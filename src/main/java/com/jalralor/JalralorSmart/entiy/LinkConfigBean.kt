package com.jalralor.JalralorSmart.entiy

/**
 *  说明： 公共数据(链接、H5页面、电话)
 */


data class LinkConfigBean(
    val version: String?,
    // 环境
    val environment: String?,
    // 信息更新时间
    val configUpdateTime: String?,
    // 隐私政策链接
    val privacyLink: String?,
    // 隐私政策链接key
    val privacyLinkKey: String?,
    // 用户协议链接
    val userAgreementLink: String?,
    // 用户协议链接key
    val userAgreementLinkKey: String?,
    // 新用户首次添加设备背景图
    val addEquipmentBackground: String?,
    // 已有设备管理用户从首页-我的跳转进入添加设备背景图
    val singleEquipmentBackground: String?,
    // 电话客服号码
    val serviceCallPhoneNumber: String?,
    // 电话客服语言
    val serviceCallLanguage: String?,
    // 电话客服语言key
    val serviceCallLanguageKey: String?,
    // 电话客服开始服务时间和结束服务时间
    val serviceCallHours: String?,
    // 开屏图片
    val splashPicture: String?,
    // 开屏点击进入链接
    val splashLink: String?,
    // 开屏图片是否显示
    val isSplashShow: Boolean?,
    // 我的页面banner是否显示
    val isMyBannerShow: Boolean?,
    // 开屏点击进入链接是否为外链
    val isSplashLinkExternal: Boolean?,
    // 开屏显示间隔
    val splashDisplayDeltaTime: Int?,
    // 开屏倒计时
    val splashCountDownTime: Int?,
    // 外部分享标题图
    val shareTitlePicture: String?,
    // 社交分享
    val equipmentCircle: String?,
    // 商店
    val storeLink: String?,
    // app 的下载二维码
    val appDownloadQrCode: String?,
    // 我的页面banner
    val myBanner: java.util.ArrayList<BannerDataItem>?,
    // 设备分类
    val equipmentType: java.util.ArrayList<EquipmentType>?,
    // 健康详情图
    val healthDetailPicture: HealthDetailPicture?,
    // 问候语
    val greetings: java.util.ArrayList<GreetingsItem>?,
    // 公众号
    val publicAccounts: PublicAccounts?,
    // 活动参考
    val activityReference: java.util.ArrayList<ActivityReference>?,
    // 健康详情文字
    val healthDetail: java.util.ArrayList<HealthDetailTextItem>?,
    // 健康首页文字
    val healthHome: java.util.ArrayList<HealthHomeTextItem>?,
    // 勋章类型数据
    val medalType: java.util.ArrayList<MedalTypeItem>?,
    // 勋章信息详情数据
    val medalInfo: java.util.ArrayList<MedalInfoItem>?,
    // 勋章分类数据
    val medalCategory: java.util.ArrayList<MedalCategoryItem>?,
    /**
     * 健康提示框是否显示
     */
    val isHealthTipsShow: Boolean?,
    /**
     * 健康提示框数据
     */
    val healthTips: java.util.ArrayList<HealthTipsItem>?,
    // 动画数据
    val jsonAnimation: JsonAnimation?,
    // 中国城市列表地址
    val chinaCityList: String?,
    // 渠道列表
    var purchaseChannel: PurchaseChannel?,
    // 职业列表
    var career: Career?,
    //SN正则表达式
    var snCheckRegular:String?
)
