/*
 * Maps layout names to fixed int identifiers, one static field per layout. The names follow ASCII
 * order and the values rise with them, but unevenly. For example, activity_delete_account at
 * 2131558466 and activity_first_info_setting at 2131558484 are eighteen apart.
 */
package com.jalralor.account;

public final class R$layout {
    /**
     * 注销账号界面
     */
    public static int activity_delete_account = 2131558466;
    /**
     * 用户信息第一个页面
     */
    public static int activity_first_info_setting = 2131558484;
    /**
     * 目标选择界面
     */
    public static int activity_goal_setting = 2131558486;
    /**
     * 成员信息编辑
     */
    public static int activity_member_edit = 2131558520;
    /**
     * 成员列表
     */
    public static int activity_member_list = 2131558521;
    /**
     * 一键登录
     */
    public static int activity_one_key_login = 2131558527;
    /**
     * 海外第三方登陆
     */
    public static int activity_over_seas_login = 2131558529;
    /**
     * 密码登陆
     */
    public static int activity_password_login = 2131558530;
    /**
     * 忘记密码，重置密码页面
     */
    public static int activity_reset_pwd = 2131558547;
    /**
     * 用户信息编辑页面
     */
    public static int activity_user_info = 2131558563;
    /**
     * 验证码输入页面
     */
    public static int activity_verifycode = 2131558564;
    /**
     * 国家区号选择弹窗
     */
    public static int area_code_dialog = 2131558579;
    /**
     * 国家区号选择选项item
     */
    public static int area_code_item = 2131558580;
    /**
     * dialog_edit and dialog_offline_distribution are eight apart, at 2131558648 and 2131558656,
     * even though nothing lies between them in this listing.
     */
    public static int dialog_edit = 2131558648;
    public static int dialog_offline_distribution = 2131558656;
    /**
     * Email提示list
     */
    public static int email_tip_dialg = 2131558665;
    /**
     * Email提示list-item
     */
    public static int email_tip_item = 2131558666;
    /**
     * first_gender sits between the email_tip pair and fragment_memberinfo_edit in both name and
     * value.
     */
    public static int first_gender = 2131558687;
    public static int fragment_memberinfo_edit = 2131558712;
    public static int fragment_overseas_third_auth = 2131558714;
    public static int fragment_passwordlogin = 2131558715;
    /**
     * 忘记密码，重置密码 fragment
     */
    public static int fragment_reset_pwd = 2131558721;
    public static int fragment_third_auth = 2131558726;
    /**
     * 首次初始信息界面fragment
     */
    public static int fragment_user_info_edit = 2131558727;
    /**
     * 验证码输入fragment
     */
    public static int fragment_verifycode = 2131558728;
    /**
     * 目标6选1
     */
    public static int goal_fragment = 2131558731;
    /**
     * 断连listitem
     */
    public static int item_distribution_member = 2131558784;
    /**
     * 用户信息 item
     */
    public static int item_info_content = 2131558822;
    /**
     * 成员管理item
     */
    public static int item_member = 2131558837;
    /**
     * 成员编辑的名称 item
     */
    public static int item_member_info = 2131558838;
    /**
     * 成员编辑性别集合 item
     */
    public static int item_member_selected = 2131558839;
    /**
     * item_user_info and item_userinfo_icon are consecutive, at 2131558861 and 2131558862. The
     * underscore sorts before the letter i, so item_user_info comes first.
     */
    public static int item_user_info = 2131558861;
    /**
     * User Icon Init layout
     */
    public static int item_userinfo_icon = 2131558862;
    /**
     * layout_lonekeylogin_close, spelled as it stands, is the last and highest identifier here at
     * 2131558873.
     */
    public static int layout_lonekeylogin_close = 2131558873;
}
