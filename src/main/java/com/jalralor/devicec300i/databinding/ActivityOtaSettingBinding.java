/*
 * Wraps the activity_ota_setting layout in an object holding its root and ten typed views: two
 * CheckBoxes, two RelativeLayout rows, four TextViews, an ImageView and a Button. Callers inflate
 * through either inflate overload or pass an existing tree to bind. All paths end in bind, which
 * resolves every child by ID and returns only a fully populated instance. Fields are final and
 * public, so code using the binding reads views directly but cannot swap them.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class ActivityOtaSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every view field is non-null once construction succeeds, because bind calls the constructor
   * only after all ten lookups returned a view.
   */
  @NonNull
  public final CheckBox checkboxDeviceNotify;

  @NonNull
  public final CheckBox checkboxSysNotify;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RelativeLayout rlDeviceNotify;

  @NonNull
  public final RelativeLayout rlPushNotify;

  @NonNull
  public final TextView tvDeviceMsg;

  @NonNull
  public final TextView tvDeviceMsgSub;

  @NonNull
  public final TextView tvPushMsg;

  @NonNull
  public final TextView tvPushMsgSub;

  @NonNull
  public final Button tvTitle;

  private ActivityOtaSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxDeviceNotify, @NonNull CheckBox checkboxSysNotify,
      @NonNull ImageView ivCancel, @NonNull RelativeLayout rlDeviceNotify,
      @NonNull RelativeLayout rlPushNotify, @NonNull TextView tvDeviceMsg,
      @NonNull TextView tvDeviceMsgSub, @NonNull TextView tvPushMsg,
      @NonNull TextView tvPushMsgSub, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.checkboxDeviceNotify = checkboxDeviceNotify;
    this.checkboxSysNotify = checkboxSysNotify;
    this.ivCancel = ivCancel;
    this.rlDeviceNotify = rlDeviceNotify;
    this.rlPushNotify = rlPushNotify;
    this.tvDeviceMsg = tvDeviceMsg;
    this.tvDeviceMsgSub = tvDeviceMsgSub;
    this.tvPushMsg = tvPushMsg;
    this.tvPushMsgSub = tvPushMsgSub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the layout root even when a parent is given, so
    // bind receives that root rather than parent.
    View root = inflater.inflate(R.layout.activity_ota_setting, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaSettingBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null jumps to the line after this block with its ID in id.
    // checkboxDeviceNotify is tried first and tvTitle last.
    missingId: {
      id = R.id.checkboxDeviceNotify;
      CheckBox checkboxDeviceNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDeviceNotify == null) {
        break missingId;
      }

      id = R.id.checkboxSysNotify;
      CheckBox checkboxSysNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSysNotify == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      // rlDeviceNotify and rlPushNotify are found like any other child, so they must sit below the
      // root rather than be the root.
      id = R.id.rlDeviceNotify;
      RelativeLayout rlDeviceNotify = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceNotify == null) {
        break missingId;
      }

      id = R.id.rlPushNotify;
      RelativeLayout rlPushNotify = ViewBindings.findChildViewById(rootView, id);
      if (rlPushNotify == null) {
        break missingId;
      }

      id = R.id.tvDeviceMsg;
      TextView tvDeviceMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMsg == null) {
        break missingId;
      }

      id = R.id.tvDeviceMsgSub;
      TextView tvDeviceMsgSub = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMsgSub == null) {
        break missingId;
      }

      id = R.id.tvPushMsg;
      TextView tvPushMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPushMsg == null) {
        break missingId;
      }

      id = R.id.tvPushMsgSub;
      TextView tvPushMsgSub = ViewBindings.findChildViewById(rootView, id);
      if (tvPushMsgSub == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityOtaSettingBinding((RelativeLayout) rootView, checkboxDeviceNotify,
          checkboxSysNotify, ivCancel, rlDeviceNotify, rlPushNotify, tvDeviceMsg, tvDeviceMsgSub,
          tvPushMsg, tvPushMsgSub, tvTitle);
    }
    // For a missing tvPushMsg this builds a message ending in
    // com.jalralor.devicec300i:id/tvPushMsg, the package:type/entry form returned by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
