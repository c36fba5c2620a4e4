/*
 * Binds a push settings layout whose RelativeLayout root is also exposed as pushSetting. The root
 * holds three row RelativeLayouts, three checkboxes and six text views. inflate delegates to bind,
 * which finds the twelve child views in declaration order. bind stops at the first absent view and
 * throws with its resource name. All fields are final, so a binding stays tied to one view tree.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class FragmentPushsettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind casts the views under the checkbox ids to CheckBox, so the layout must keep a CheckBox or
   * a subclass there.
   */
  @NonNull
  public final CheckBox checkboxDeviceNotify;

  @NonNull
  public final CheckBox checkboxEmail;

  @NonNull
  public final CheckBox checkboxSysNotify;

  /**
   * Same object as rootView; bind does not look it up.
   */
  @NonNull
  public final RelativeLayout pushSetting;

  @NonNull
  public final RelativeLayout rlDeviceNotify;

  @NonNull
  public final RelativeLayout rlPushEmail;

  @NonNull
  public final RelativeLayout rlPushNotify;

  @NonNull
  public final TextView tvDeviceMsg;

  @NonNull
  public final TextView tvDeviceMsgSub;

  @NonNull
  public final TextView tvPushEmail;

  @NonNull
  public final TextView tvPushEmailSub;

  @NonNull
  public final TextView tvPushMsg;

  @NonNull
  public final TextView tvPushMsgSub;

  private FragmentPushsettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxDeviceNotify, @NonNull CheckBox checkboxEmail,
      @NonNull CheckBox checkboxSysNotify, @NonNull RelativeLayout pushSetting,
      @NonNull RelativeLayout rlDeviceNotify, @NonNull RelativeLayout rlPushEmail,
      @NonNull RelativeLayout rlPushNotify, @NonNull TextView tvDeviceMsg,
      @NonNull TextView tvDeviceMsgSub, @NonNull TextView tvPushEmail,
      @NonNull TextView tvPushEmailSub, @NonNull TextView tvPushMsg,
      @NonNull TextView tvPushMsgSub) {
    this.rootView = rootView;
    this.checkboxDeviceNotify = checkboxDeviceNotify;
    this.checkboxEmail = checkboxEmail;
    this.checkboxSysNotify = checkboxSysNotify;
    this.pushSetting = pushSetting;
    this.rlDeviceNotify = rlDeviceNotify;
    this.rlPushEmail = rlPushEmail;
    this.rlPushNotify = rlPushNotify;
    this.tvDeviceMsg = tvDeviceMsg;
    this.tvDeviceMsgSub = tvDeviceMsgSub;
    this.tvPushEmail = tvPushEmail;
    this.tvPushEmailSub = tvPushEmailSub;
    this.tvPushMsg = tvPushMsg;
    this.tvPushMsgSub = tvPushMsgSub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushsettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added to it below when
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_pushsetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushsettingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If the three checkboxes and rlDeviceNotify are found but
    // rlPushEmail is not, the break leaves id at rlPushEmail and the error names it.
    missingId: {
      id = R.id.checkboxDeviceNotify;
      CheckBox checkboxDeviceNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDeviceNotify == null) {
        break missingId;
      }

      id = R.id.checkboxEmail;
      CheckBox checkboxEmail = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEmail == null) {
        break missingId;
      }

      id = R.id.checkboxSysNotify;
      CheckBox checkboxSysNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSysNotify == null) {
        break missingId;
      }

      // The root layout itself is the pushSetting view.
      RelativeLayout pushSetting = (RelativeLayout) rootView;

      // The root is cast just before this, after the three checkbox lookups succeed. A root that
      // is not a RelativeLayout therefore throws ClassCastException before any row is looked up.
      id = R.id.rlDeviceNotify;
      RelativeLayout rlDeviceNotify = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceNotify == null) {
        break missingId;
      }

      id = R.id.rlPushEmail;
      RelativeLayout rlPushEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlPushEmail == null) {
        break missingId;
      }

      id = R.id.rlPushNotify;
      RelativeLayout rlPushNotify = ViewBindings.findChildViewById(rootView, id);
      if (rlPushNotify == null) {
        break missingId;
      }

      // Text views come in title and subtitle pairs, looked up for device, then email, then push;
      // any one absent ends the search.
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

      id = R.id.tvPushEmail;
      TextView tvPushEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvPushEmail == null) {
        break missingId;
      }

      id = R.id.tvPushEmailSub;
      TextView tvPushEmailSub = ViewBindings.findChildViewById(rootView, id);
      if (tvPushEmailSub == null) {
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

      // Reached only when all twelve lookups returned non-null; pushSetting and the root passed
      // here are the same view.
      return new FragmentPushsettingBinding((RelativeLayout) rootView, checkboxDeviceNotify,
          checkboxEmail, checkboxSysNotify, pushSetting, rlDeviceNotify, rlPushEmail, rlPushNotify,
          tvDeviceMsg, tvDeviceMsgSub, tvPushEmail, tvPushEmailSub, tvPushMsg, tvPushMsgSub);
    }
    // Turns the saved id into its full resource name for the message of the NullPointerException
    // thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
