/*
 * Gives typed access to the desk settings layout: its RelativeLayout root and twelve children,
 * including five TextViews and a Button used as menu entries, plus layouts, a cancel image, a name
 * value text and a title button. inflate builds the tree and bind resolves every child by id in
 * field order. bind throws with the first missing id's resource name, or else builds the binding
 * through the private constructor.
 */
package com.jalralor.desk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.desk.R;

public final class ActivityDeskSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, as are btDeskDeviceName, btDeskFirmwareUpdate, btDeskModeSet and btIssus,
   * while btDeskUnBind is a Button. bind's casts follow these declared types, so changing a view's
   * class in the layout means changing it here too.
   */
  @NonNull
  public final TextView btDeskDeviceInfo;

  @NonNull
  public final TextView btDeskDeviceName;

  @NonNull
  public final TextView btDeskFirmwareUpdate;

  @NonNull
  public final TextView btDeskModeSet;

  @NonNull
  public final Button btDeskUnBind;

  @NonNull
  public final TextView btIssus;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RelativeLayout rlDeviceName;

  @NonNull
  public final RelativeLayout rlManTitle;

  /**
   * Declared as LinearLayout, so bind casts its lookup to that type; a different layout class
   * under this id throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlSettingAccount;

  @NonNull
  public final TextView tvDeskNameValue;

  @NonNull
  public final Button tvHistoryTitle;

  /**
   * Private, so the only way to obtain an instance is bind, which passes views already checked for
   * null.
   */
  private ActivityDeskSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btDeskDeviceInfo, @NonNull TextView btDeskDeviceName,
      @NonNull TextView btDeskFirmwareUpdate, @NonNull TextView btDeskModeSet,
      @NonNull Button btDeskUnBind, @NonNull TextView btIssus, @NonNull ImageView ivCancel,
      @NonNull RelativeLayout rlDeviceName, @NonNull RelativeLayout rlManTitle,
      @NonNull LinearLayout rlSettingAccount, @NonNull TextView tvDeskNameValue,
      @NonNull Button tvHistoryTitle) {
    this.rootView = rootView;
    this.btDeskDeviceInfo = btDeskDeviceInfo;
    this.btDeskDeviceName = btDeskDeviceName;
    this.btDeskFirmwareUpdate = btDeskFirmwareUpdate;
    this.btDeskModeSet = btDeskModeSet;
    this.btDeskUnBind = btDeskUnBind;
    this.btIssus = btIssus;
    this.ivCancel = ivCancel;
    this.rlDeviceName = rlDeviceName;
    this.rlManTitle = rlManTitle;
    this.rlSettingAccount = rlSettingAccount;
    this.tvDeskNameValue = tvDeskNameValue;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeskSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attaching off; the caller is left to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeskSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only informs the root's layout params; attaching is decided by
    // attachToParent on the next line, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_desk_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeskSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The fixed order of these lookups picks the reported view: with both btIssus and rlManTitle
      // absent, btIssus is checked first and is the one named.
      id = R.id.btDeskDeviceInfo;
      TextView btDeskDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (btDeskDeviceInfo == null) {
        break missingId;
      }

      id = R.id.btDeskDeviceName;
      TextView btDeskDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (btDeskDeviceName == null) {
        break missingId;
      }

      id = R.id.btDeskFirmwareUpdate;
      TextView btDeskFirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btDeskFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.btDeskModeSet;
      TextView btDeskModeSet = ViewBindings.findChildViewById(rootView, id);
      if (btDeskModeSet == null) {
        break missingId;
      }

      id = R.id.btDeskUnBind;
      Button btDeskUnBind = ViewBindings.findChildViewById(rootView, id);
      if (btDeskUnBind == null) {
        break missingId;
      }

      id = R.id.btIssus;
      TextView btIssus = ViewBindings.findChildViewById(rootView, id);
      if (btIssus == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.rlDeviceName;
      RelativeLayout rlDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceName == null) {
        break missingId;
      }

      id = R.id.rlManTitle;
      RelativeLayout rlManTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlManTitle == null) {
        break missingId;
      }

      id = R.id.rlSettingAccount;
      LinearLayout rlSettingAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingAccount == null) {
        break missingId;
      }

      id = R.id.tvDeskNameValue;
      TextView tvDeskNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskNameValue == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // The root is cast without a check and every child has passed its null test by this point. A
      // root that is not a RelativeLayout throws ClassCastException instead of the missing-view
      // error.
      return new ActivityDeskSettingBinding((RelativeLayout) rootView, btDeskDeviceInfo,
          btDeskDeviceName, btDeskFirmwareUpdate, btDeskModeSet, btDeskUnBind, btIssus, ivCancel,
          rlDeviceName, rlManTitle, rlSettingAccount, tvDeskNameValue, tvHistoryTitle);
    }
    // id keeps the constant of the failed lookup, for example R.id.rlSettingAccount when every
    // earlier view was found. getResourceName then turns it into the package:type/entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
