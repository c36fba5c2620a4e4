/*
 * Maps view names to fixed int identifiers, one static field each, so other code can find widgets
 * by name. The names run in ASCII order, with uppercase before lowercase and the underscore after
 * letters. The values rise strictly with the names but in irregular steps, so no identifier can be
 * worked out from a neighbour.
 */
package com.jalralor.account;

public final class R$id {
    /**
     * 设置  成员管理
     */
    public static int FrameLayoutEditMember = 2131361805;
    /**
     * btDeleteAccountCheckCode and btDeleteAccountGetCode are one and two above this value, and
     * btDeleteMember is one more again at 2131362009. btDisFinish then jumps eleven to 2131362020,
     * which shows the steps are not uniform.
     */
    public static int btDeleteAccount = 2131362006;
    /**
     * 校验验证码按钮
     */
    public static int btDeleteAccountCheckCode = 2131362007;
    /**
     * 获取验证码按钮
     */
    public static int btDeleteAccountGetCode = 2131362008;
    /**
     * 删除按钮
     */
    public static int btDeleteMember = 2131362009;
    /**
     * 断连 确定按钮
     */
    public static int btDisFinish = 2131362020;
    /**
     * 下一步
     */
    public static int btFirstSetNext = 2131362028;
    /**
     * 成员编辑 女
     */
    public static int btGenderFemale = 2131362030;
    /**
     * 成员编辑 男
     */
    public static int btGenderMale = 2131362031;
    /**
     * 展开历史数据
     */
    public static int btHistoryAll = 2131362047;
    /**
     * 成员编辑 保存
     */
    public static int btMemberSave = 2131362059;
    /**
     * btPasswordCountDown is two above this at 2131362071, and btPasswordLogin and btPasswordReset
     * follow at 2131362072 and 2131362073.
     */
    public static int btOneKeyLogin = 2131362069;
    /**
     * 短信登录 获取验证码
     */
    public static int btPasswordCountDown = 2131362071;
    public static int btPasswordLogin = 2131362072;
    public static int btPasswordReset = 2131362073;
    public static int btPrivacyClickView = 2131362078;
    /**
     * 隐私协议勾选
     */
    public static int checkboxAgreement = 2131362183;
    /**
     * 密码显示，隐藏
     */
    public static int checkboxShowPwd = 2131362191;
    /**
     * container has no prefix, yet it still takes its ASCII place between the checkbox entries and
     * the edit entries.
     */
    public static int container = 2131362241;
    /**
     * The three login inputs editLoginEmail, editLoginPhone and editLoginPwd hold the consecutive
     * values 2131362298 to 2131362300, in that order.
     */
    public static int editLoginEmail = 2131362298;
    public static int editLoginPhone = 2131362299;
    public static int editLoginPwd = 2131362300;
    /**
     * 昵称输入
     */
    public static int etNickName = 2131362316;
    /**
     * frameLayout is two below frameLayoutThird, while frameLayoutThird and frameLayoutUserInfo
     * are one apart at 2131362399 and 2131362400.
     */
    public static int firstViewPager = 2131362381;
    /**
     * 首选页面
     */
    public static int frameLayout = 2131362397;
    /**
     * 第三方登陆 ID
     */
    public static int frameLayoutThird = 2131362399;
    /**
     * 登陆后用户信息编辑页面
     */
    public static int frameLayoutUserInfo = 2131362400;
    /**
     * 目标6选1 tips
     */
    public static int goalTipsView = 2131362407;
    /**
     * ivBg opens the iv-prefixed group, which runs from 2131362498 up to ivToEditMember at
     * 2131362754.
     */
    public static int ivBg = 2131362498;
    /**
     * 关闭指引页面退出首选页面
     */
    public static int ivCancel = 2131362509;
    /**
     * 删除账号警告图片
     */
    public static int ivDeleteAccount = 2131362524;
    /**
     * 个人信息目标图标标题
     */
    public static int ivGoalBg = 2131362576;
    /**
     * 用户信息-性别 右侧图标
     */
    public static int ivInfoIcon = 2131362618;
    /**
     * ivLoginMore and ivLoginRegion are adjacent at 2131362627 and 2131362628.
     */
    public static int ivLoginMore = 2131362627;
    public static int ivLoginRegion = 2131362628;
    /**
     * 成员标题
     */
    public static int ivMainUser = 2131362631;
    /**
     * 添加成员按钮
     */
    public static int ivMemberAdd = 2131362650;
    public static int ivMemberIcon = 2131362651;
    public static int ivOfflineDataMember = 2131362673;
    /**
     * ivOnekeyLoginCLose keeps its mixed-case spelling, so any reference to it must use that exact
     * name.
     */
    public static int ivOnekeyLoginCLose = 2131362674;
    /**
     * The ivThird-prefixed icons span 2131362742 to 2131362751, and the last three are each one
     * apart.
     */
    public static int ivThirdFacebook = 2131362742;
    public static int ivThirdQQ = 2131362745;
    public static int ivThirdWeChat = 2131362749;
    public static int ivThirdWeibo = 2131362750;
    public static int ivThirdX = 2131362751;
    public static int ivToEditMember = 2131362754;
    public static int loginFragment = 2131362893;
    /**
     * logo图标
     */
    public static int loginLogo = 2131362894;
    /**
     * 目标6选1 label
     */
    public static int myGoalView = 2131363028;
    /**
     * 均值目标
     */
    public static int myTopWeightView = 2131363030;
    /**
     * navTitle is one above myTopWeightView, at 2131363031.
     */
    public static int navTitle = 2131363031;
    /**
     * Goal Body Fat RadioButton
     */
    public static int rbGoalBodyFat = 2131363144;
    /**
     * Goal Weight RadioButton
     */
    public static int rbGoalWeight = 2131363145;
    /**
     * recyclerViewAreaCode opens the recyclerView group, which ends with recyclerViewMemberSelect
     * at 2131363230.
     */
    public static int recyclerViewAreaCode = 2131363184;
    /**
     * 断连列表
     */
    public static int recyclerViewDisMember = 2131363196;
    /**
     * Email列表
     */
    public static int recyclerViewEmailTips = 2131363198;
    /**
     * 设置成员信息列表
     */
    public static int recyclerViewMemberEdit = 2131363228;
    /**
     * 设置 -》 成员管理列表
     */
    public static int recyclerViewMemberList = 2131363229;
    /**
     * 删除 成员列表
     */
    public static int recyclerViewMemberSelect = 2131363230;
    public static int rgGoal = 2131363264;
    public static int rlCheckCode = 2131363287;
    public static int rlGetCode = 2131363313;
    /**
     * rlLoginPhone and rlLoginPwd are consecutive, at 2131363331 and 2131363332.
     */
    public static int rlLoginPhone = 2131363331;
    public static int rlLoginPwd = 2131363332;
    public static int rlMember = 2131363339;
    /**
     * email输入框
     */
    public static int rlVerifyEmail = 2131363369;
    /**
     * 输入框选择区域
     */
    public static int rlVerifyPhone = 2131363370;
    /**
     * 成员列表item
     */
    public static int rl_member_item = 2131363380;
    /**
     * thirdAuth and thirdAuthOverSeas are one apart, at 2131363562 and 2131363563.
     */
    public static int thirdAuth = 2131363562;
    public static int thirdAuthOverSeas = 2131363563;
    public static int tvAdd = 2131363626;
    public static int tvAreaCode = 2131363644;
    public static int tvAreaName = 2131363645;
    public static int tvBirthdayTitle = 2131363662;
    public static int tvCareerTitle = 2131363680;
    public static int tvCurrentLabel = 2131363698;
    public static int tvCurrentValue = 2131363700;
    /**
     * tvDeleteAccount through tvDeletetCheckTitle form an unbroken run of seven values, 2131363711
     * to 2131363717, each one above the last.
     */
    public static int tvDeleteAccount = 2131363711;
    /**
     * 针对性检查数据的请点击
     */
    public static int tvDeleteCheckPromtSub = 2131363712;
    public static int tvDeletePromt = 2131363713;
    /**
     * 删除账户提示文字
     */
    public static int tvDeletePromtSub = 2131363714;
    /**
     * 左侧提示词
     */
    public static int tvDeleteTipsLong = 2131363715;
    /**
     * 右侧图标指定的名字描述
     */
    public static int tvDeleteTipsShort = 2131363716;
    /**
     * 验证的主要操作文案
     */
    public static int tvDeletetCheckTitle = 2131363717;
    /**
     * tvDifLabel, tvDifValue and tvDisName are consecutive, from 2131363755 to 2131363757.
     */
    public static int tvDifLabel = 2131363755;
    public static int tvDifValue = 2131363756;
    public static int tvDisName = 2131363757;
    public static int tvEmailName = 2131363779;
    /**
     * tvFirstCareer through tvFisrtHeight run from 2131363796 to 2131363799. Fisrt sorts after
     * First because r comes before s, which is why those two entries follow.
     */
    public static int tvFirstCareer = 2131363796;
    public static int tvFirstWeight = 2131363797;
    public static int tvFisrtBirthday = 2131363798;
    public static int tvFisrtHeight = 2131363799;
    /**
     * tvGoal and tvGoalCurrent are adjacent, and tvGoalLabel then jumps three to 2131363804.
     */
    public static int tvGoal = 2131363800;
    public static int tvGoalCurrent = 2131363801;
    public static int tvGoalLabel = 2131363804;
    public static int tvGoalTarget = 2131363807;
    public static int tvGoalTips = 2131363808;
    public static int tvGoalValue = 2131363809;
    public static int tvHeightTitle = 2131363836;
    public static int tvHistoryTitle = 2131363846;
    public static int tvLoginRegion = 2131363898;
    public static int tvLoginSlogon = 2131363899;
    public static int tvMemberMain = 2131363945;
    /**
     * 成员管理 温馨提示内容和服务
     */
    public static int tvMemberTips = 2131363946;
    /**
     * 成员管理
     */
    public static int tvMemberTitle = 2131363947;
    public static int tvMemberValue = 2131363948;
    /**
     * 隐私子协议内容
     */
    public static int tvPrivacySub = 2131364013;
    /**
     * tvPrivacySub sorts before tvPrivacyText, so its value is one lower.
     */
    public static int tvPrivacyText = 2131364014;
    public static int tvPsdloginTitle = 2131364018;
    public static int tvResetPwd = 2131364086;
    public static int tvSkipPassWordSet = 2131364123;
    public static int tvSmsCodeTips = 2131364124;
    public static int tvThirdAuth = 2131364135;
    public static int tvThirdLoginTitle = 2131364138;
    public static int tvTitle = 2131364143;
    /**
     * tvToPsdLogin and tvToSmsCodeLogin are consecutive, at 2131364150 and 2131364151.
     */
    public static int tvToPsdLogin = 2131364150;
    public static int tvToSmsCodeLogin = 2131364151;
    public static int tvUserInfoSkip = 2131364159;
    /**
     * 警告提示信息  成人-儿童
     */
    public static int tvUserInfoTips = 2131364160;
    public static int tvWeightTitle = 2131364207;
    public static int tvWelcome = 2131364212;
    public static int tvWelcomeSub = 2131364213;
    /**
     * tv_PhoneTips sorts after tvWelcomeSub because the underscore comes after the letters in
     * ASCII, and its value 2131364222 is higher to match.
     */
    public static int tv_PhoneTips = 2131364222;
    /**
     * tv_cancel, tv_confirm and tv_content are consecutive, from 2131364223 to 2131364225.
     */
    public static int tv_cancel = 2131364223;
    public static int tv_confirm = 2131364224;
    public static int tv_content = 2131364225;
    /**
     * 断连的弹窗的标题
     */
    public static int tv_title = 2131364230;
    /**
     * 用户设置身高rl
     */
    public static int userInfo_rl_Height = 2131364283;
    /**
     * 用户设置体重
     */
    public static int userInfo_rl_Weight = 2131364284;
    /**
     * 用户设置时间生日rl生日
     */
    public static int userInfo_rl_birthday = 2131364285;
    /**
     * 用户设置时间生日rl职业
     */
    public static int userInfo_rl_carerr = 2131364286;
    /**
     * 输入框
     */
    public static int verifyEditText = 2131364288;
    /**
     * 分组展示
     */
    public static int viewAreaCode = 2131364296;
    /**
     * 用户信息协议分界线
     */
    public static int viewPrivacy = 2131364333;
    /**
     * viewPrivacySub and viewRegion close the listing at 2131364334 and 2131364335, the highest
     * identifiers here.
     */
    public static int viewPrivacySub = 2131364334;
    public static int viewRegion = 2131364335;

}
