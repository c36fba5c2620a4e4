/*
 * Loads twelve module_account routes into the map handed to loadInto: three PROVIDER entries and
 * nine ACTIVITY entries. Each put builds its RouteMeta with the same trailing arguments, null
 * parameter types, priority -1 and extra Integer.MIN_VALUE, so entries differ only in type, class
 * and path. Keys are unique within this method, and because Map.put keeps one value per key,
 * another loader writing one of these keys into the same map would replace this entry or be
 * replaced by it, depending on which runs last.
 */
package com.alibaba.android.arouter.routes;

import com.ralravan.account.iml.AccountUserServiceIml;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalralor.JalralorSmart.firstInfoSetting.FirstInfoSettingActivity;
import com.jalralor.JalralorSmart.goal.GoalSettingActivity;
import com.jalralor.JalralorSmart.iml.AccountTokenServiceIml;
import com.jalralor.JalralorSmart.iml.HistoryDialogShowServiceIml;
import com.jalralor.JalralorSmart.login.VerifyCodeActivity;
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity;
import com.jalralor.JalralorSmart.login.restPwd.ResetPwdActivity;
import com.jalralor.JalralorSmart.member.MemberEditActivity;
import com.jalralor.JalralorSmart.member.MemberListActivity;
import com.jalralor.JalralorSmart.revoke.DeleteAccountActivity;
import com.jalralor.JalralorSmart.userInfo.UserInfoActivity;

import java.util.Map;

public class ARouter$$Group$$module_account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Registered as PROVIDER rather than ACTIVITY, so this entry describes a service class, not a
    // screen to start.
    atlas.put("/module_account/AccountTokenServiceIml", RouteMeta.build(RouteType.PROVIDER, AccountTokenServiceIml.class, "/module_account/accounttokenserviceiml", "module_account", null, -1, Integer.MIN_VALUE));
    // This class comes from com.ralravan.account.iml rather than com.jalralor.JalralorSmart, yet it is
    // still registered in module_account. The group is taken from this entry, not from the class's
    // package.
    atlas.put("/module_account/AccountUserServiceIml", RouteMeta.build(RouteType.PROVIDER, AccountUserServiceIml.class, "/module_account/accountuserserviceiml", "module_account", null, -1, Integer.MIN_VALUE));
    // The activity classes from here on sit in several com.jalralor.JalralorSmart subpackages; the
    // subpackage never appears in the key.
    atlas.put("/module_account/DeleteAccountActivity", RouteMeta.build(RouteType.ACTIVITY, DeleteAccountActivity.class, "/module_account/deleteaccountactivity", "module_account", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_account/FirstInfoSettingActivity", RouteMeta.build(RouteType.ACTIVITY, FirstInfoSettingActivity.class, "/module_account/firstinfosettingactivity", "module_account", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_account/GoalSettingActivity", RouteMeta.build(RouteType.ACTIVITY, GoalSettingActivity.class, "/module_account/goalsettingactivity", "module_account", null, -1, Integer.MIN_VALUE));
    // The entries are in key order, which puts this third PROVIDER among the activities.
    atlas.put("/module_account/HistoryDialogShowServiceIml", RouteMeta.build(RouteType.PROVIDER, HistoryDialogShowServiceIml.class, "/module_account/historydialogshowserviceiml", "module_account", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_account/MemberEditActivity", RouteMeta.build(RouteType.ACTIVITY, MemberEditActivity.class, "/module_account/membereditactivity", "module_account", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_account/MemberListActivity", RouteMeta.build(RouteType.ACTIVITY, MemberListActivity.class, "/module_account/memberlistactivity", "module_account", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_account/ResetPwdActivity", RouteMeta.build(RouteType.ACTIVITY, ResetPwdActivity.class, "/module_account/resetpwdactivity", "module_account", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_account/UserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/module_account/userinfoactivity", "module_account", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_account/VerifyCodeActivity", RouteMeta.build(RouteType.ACTIVITY, VerifyCodeActivity.class, "/module_account/verifycodeactivity", "module_account", null, -1, Integer.MIN_VALUE));
    // The only key here with three segments: the extra onekeylogin segment stays in both the key
    // and the lowercased path, the group is still module_account, and the entry sorts last because
    // lowercase o follows the uppercase initials of the other keys.
    atlas.put("/module_account/onekeylogin/OneKeyLoginActivity", RouteMeta.build(RouteType.ACTIVITY, OneKeyLoginActivity.class, "/module_account/onekeylogin/onekeyloginactivity", "module_account", null, -1, Integer.MIN_VALUE));
  }
}
