/*
 * Maps drawable names to fixed int identifiers, and the values rise in declaration order. Each
 * hover variant sits exactly one above its base image: login_female is 2131232197 and
 * login_female_hover is 2131232198.
 */
package com.jalralor.account;

public final class R$drawable {
    /**
     * 问号提示
     */
    public static int ic_explanatorynote_2 = 2131231807;
    /**
     * 返回按钮
     */
    public static int icon_back = 2131232155;
    /**
     * 设置  成员管理标题
     */
    public static int icon_home_member = 2131232163;
    /**
     * 登录-女生
     */
    public static int login_female = 2131232197;
    /**
     * 登录-女生 hover
     */
    public static int login_female_hover = 2131232198;
    /**
     * 登录-男生
     */
    public static int login_male = 2131232201;
    /**
     * 登录-男生 hover
     */
    public static int login_male_hover = 2131232202;
}
