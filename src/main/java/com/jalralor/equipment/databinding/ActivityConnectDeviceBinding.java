/*
 * Binds the activity_connect_device layout. Seven plain children are found by id, and two included
 * sections are each wrapped in their own binding: LayoutBleConnectFailedBinding and
 * ConnectClassicBlueTipsBinding. inflate builds the tree and passes its root to bind. bind checks
 * the ids in a fixed order and hands the nested views to those classes' bind methods as it meets
 * them. It then creates the binding through the private constructor. The first id not found stops
 * bind with a NullPointerException naming it, and nothing is constructed.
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

public final class ActivityConnectDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBleConnectFinish;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivConnectPrd;

  /**
   * This field holds the binding built from the view with id layoutBleFailed, so views inside that
   * section are reached through it.
   */
  @NonNull
  public final LayoutBleConnectFailedBinding layoutBleFailed;

  @NonNull
  public final LottieAnimationView lottieViewConDevice;

  /**
   * This field is likewise a nested binding, made from the view with id rlConnectClassic by
   * ConnectClassicBlueTipsBinding.bind.
   */
  @NonNull
  public final ConnectClassicBlueTipsBinding rlConnectClassic;

  @NonNull
  public final TextView tvConnectDeviceName;

  @NonNull
  public final TextView tvConnectDeviceTitle;

  @NonNull
  public final Button tvTitle;

  /**
   * The constructor is private, so callers get instances only from bind or inflate, after every
   * reference has been checked non-null.
   */
  private ActivityConnectDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBleConnectFinish, @NonNull ImageView ivCancel,
      @NonNull ImageView ivConnectPrd, @NonNull LayoutBleConnectFailedBinding layoutBleFailed,
      @NonNull LottieAnimationView lottieViewConDevice,
      @NonNull ConnectClassicBlueTipsBinding rlConnectClassic,
      @NonNull TextView tvConnectDeviceName, @NonNull TextView tvConnectDeviceTitle,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.ivBleConnectFinish = ivBleConnectFinish;
    this.ivCancel = ivCancel;
    this.ivConnectPrd = ivConnectPrd;
    this.layoutBleFailed = layoutBleFailed;
    this.lottieViewConDevice = lottieViewConDevice;
    this.rlConnectClassic = rlConnectClassic;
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
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false keeps the layout root as the returned view, so
    // bind can find children under it. Attaching is done afterward, and only when requested.
    View root = inflater.inflate(R.layout.activity_connect_device, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectDeviceBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      // The ids are tried in this order and id records the current one. If ivConnectPrd and
      // tvTitle were both absent, the error would name ivConnectPrd, and tvTitle would never be
      // looked up.
      id = R.id.ivBleConnectFinish;
      ImageView ivBleConnectFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivBleConnectFinish == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivConnectPrd;
      ImageView ivConnectPrd = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectPrd == null) {
        break missingId;
      }

      id = R.id.layoutBleFailed;
      // Only presence is checked for the included view. Its type comes from the nested binding
      // created just below.
      View layoutBleFailed = ViewBindings.findChildViewById(rootView, id);
      if (layoutBleFailed == null) {
        break missingId;
      }
      LayoutBleConnectFailedBinding binding_layoutBleFailed = LayoutBleConnectFailedBinding.bind(layoutBleFailed);

      id = R.id.lottieViewConDevice;
      LottieAnimationView lottieViewConDevice = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewConDevice == null) {
        break missingId;
      }

      id = R.id.rlConnectClassic;
      View rlConnectClassic = ViewBindings.findChildViewById(rootView, id);
      if (rlConnectClassic == null) {
        break missingId;
      }
      // Both nested binds run at their place in the sequence, before tvConnectDeviceName,
      // tvConnectDeviceTitle and tvTitle are searched.
      ConnectClassicBlueTipsBinding binding_rlConnectClassic = ConnectClassicBlueTipsBinding.bind(rlConnectClassic);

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

      // The cast throws ClassCastException unless rootView is a RelativeLayout.
      return new ActivityConnectDeviceBinding((RelativeLayout) rootView, ivBleConnectFinish,
          ivCancel, ivConnectPrd, binding_layoutBleFailed, lottieViewConDevice,
          binding_rlConnectClassic, tvConnectDeviceName, tvConnectDeviceTitle, tvTitle);
    }
    // The resource name of the first id that failed becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
