/*
 * Binds the activity_config_wifi layout. Six plain children are found by id, plus one included
 * section, which is wrapped in its own LayoutWifiConnectFailedBinding. inflate builds the tree and
 * hands it to bind. bind checks each id in order and passes the results to the private
 * constructor, so callers reach both the plain views and the nested binding through fields. The
 * first id not found stops bind with a NullPointerException naming it.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalralor.equipment.R;

public final class ActivityConfigWifiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConnectFinish;

  /**
   * This field holds the object returned by LayoutWifiConnectFailedBinding.bind for the view with
   * id layoutWifiFailed, not the raw view itself.
   */
  @NonNull
  public final LayoutWifiConnectFailedBinding layoutWifiFailed;

  @NonNull
  public final LottieAnimationView lottieAnimationViewConfigWifi;

  @NonNull
  public final TextView tvConnectDeviceName;

  @NonNull
  public final TextView tvConnectDeviceTitle;

  @NonNull
  public final Button tvTitle;

  /**
   * The constructor is private, so instances come only from bind, once every lookup has succeeded.
   */
  private ActivityConfigWifiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivConnectFinish,
      @NonNull LayoutWifiConnectFailedBinding layoutWifiFailed,
      @NonNull LottieAnimationView lottieAnimationViewConfigWifi,
      @NonNull TextView tvConnectDeviceName, @NonNull TextView tvConnectDeviceTitle,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivConnectFinish = ivConnectFinish;
    this.layoutWifiFailed = layoutWifiFailed;
    this.lottieAnimationViewConfigWifi = lottieAnimationViewConfigWifi;
    this.tvConnectDeviceName = tvConnectDeviceName;
    this.tvConnectDeviceTitle = tvConnectDeviceTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated against parent without attaching, so bind sees the layout root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_config_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigWifiBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      // The ids are checked in this order and id keeps the last one tried. With ivConnectFinish
      // absent, the error names ivConnectFinish, and the include and later views are never
      // searched.
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivConnectFinish;
      ImageView ivConnectFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectFinish == null) {
        break missingId;
      }

      id = R.id.layoutWifiFailed;
      // The included view is found as a plain View, because only its presence is checked before it
      // is handed to the nested bind.
      View layoutWifiFailed = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiFailed == null) {
        break missingId;
      }
      // This runs between the lookups, so it is called before lottieAnimationViewConfigWifi and
      // the later ids are searched. The constructor stores its result, not the raw view.
      LayoutWifiConnectFailedBinding binding_layoutWifiFailed = LayoutWifiConnectFailedBinding.bind(layoutWifiFailed);

      id = R.id.lottieAnimationViewConfigWifi;
      LottieAnimationView lottieAnimationViewConfigWifi = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewConfigWifi == null) {
        break missingId;
      }

      id = R.id.tvConnectDeviceName;
      TextView tvConnectDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDeviceName == null) {
        break missingId;
      }

      id = R.id.tvConnectDeviceTitle;
      TextView tvConnectDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs rootView to be a RelativeLayout. Any other type throws ClassCastException.
      return new ActivityConfigWifiBinding((RelativeLayout) rootView, ivCancel, ivConnectFinish,
          binding_layoutWifiFailed, lottieAnimationViewConfigWifi, tvConnectDeviceName,
          tvConnectDeviceTitle, tvTitle);
    }
    // The id holds the first failed lookup, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
