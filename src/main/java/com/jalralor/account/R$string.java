/*
 * Maps string names to fixed int identifiers for text lookup. The names follow ASCII order, so the
 * capitalised PrivacyAgreement_with comes before every lowercase name, and the values rise with
 * them.
 */
package com.jalralor.account;

public final class R$string {
    public static int PrivacyAgreement_with = 2131886083;
    /**
     * 添加成员
     */
    public static int addMember = 2131886133;
    /**
     * PFA目标
     */
    public static int bfr_goal_format = 2131886164;
    /**
     * 生日
     */
    public static int birthday = 2131886165;
    /**
     * Body Fat Label
     */
    public static int bodyFatLabel = 2131886167;
    /**
     * 编辑成员信息
     */
    public static int editMember = 2131886279;
    public static int existRestPwdTips = 2131886296;
    /**
     * 性别
     */
    public static int gender = 2131886377;
    /**
     * 成员编辑 女
     */
    public static int genderFemale = 2131886378;
    /**
     * 成员编辑 男
     */
    public static int genderMale = 2131886379;
    /**
     * 短信登录get code ing toast
     */
    public static int getSmsCodeing = 2131886381;
    /**
     * 验证码获取失败
     */
    public static int get_vercode_failed = 2131886382;
    /**
     * 身高
     */
    public static int height = 2131886400;
    /**
     * 登陆中.....
     */
    public static int logining = 2131886434;
    /**
     * 设置页面的成员管理的弹窗确定信息
     */
    public static int memberList_dialog_confirm = 2131886488;
    /**
     * memberList_memberLimitTips is one above memberList_dialog_confirm, at 2131886489.
     */
    public static int memberList_memberLimitTips = 2131886489;
    /**
     * 昵称
     */
    public static int nickName = 2131886562;
    /**
     * 昵称-格式不正确
     */
    public static int nickName_format_invalied = 2131886563;
    /**
     * 昵称-长度不合法
     */
    public static int nickName_length_invalied = 2131886564;
    /**
     * 昵称-不能为空
     */
    public static int nickName_not_empty = 2131886565;
    /**
     * 使用OneKeyLogin登陆
     */
    public static int oneKeyLogin = 2131886579;
    /**
     * 一键登陆失败弹窗 toast
     */
    public static int oneKeyLoginFailedToast = 2131886580;
    /**
     * phone_not_valied keeps its spelling as it stands, so lookups must use that exact name.
     */
    public static int phone_not_valied = 2131886600;
    public static int privacy = 2131886605;
    public static int regetSmsCode = 2131886618;
    /**
     * The two reset_pwd entries are one apart, at 2131886634 and 2131886635, and restPwding
     * follows at 2131886636.
     */
    public static int resetPwdTips2 = 2131886632;
    public static int reset_pwd_failed = 2131886634;
    public static int reset_pwd_success = 2131886635;
    public static int restPwding = 2131886636;
    /**
     * 用户未注册，即将跳转至注册流程
     */
    public static int toRegister = 2131886715;
    /**
     * userAgreement, userAgreement_with and userIcon are consecutive, from 2131886746 to
     * 2131886748.
     */
    public static int userAgreement = 2131886746;
    public static int userAgreement_with = 2131886747;
    public static int userIcon = 2131886748;
    /**
     * 您还没有完成用户信息的设置
     */
    public static int userInfoUnset = 2131886751;
    /**
     * 用户未注册
     */
    public static int userNotResister = 2131886754;
    public static int vercode_frequently = 2131886756;
    /**
     * 体重
     */
    public static int weight = 2131886763;
    /**
     * 均值目标
     */
    public static int weight_goal_format = 2131886767;
}
