/*
 * Binds the activity_scan_device layout to typed fields: six child views found by id, plus the
 * RelativeLayout root, which also serves as rlScanDevice. inflate always hands its freshly
 * inflated tree to bind, and bind can also be called on an existing tree. bind checks the ids in
 * declaration order, and the first missing one ends in a NullPointerException that names it. Every
 * field is final, so one binding always points at the tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalralor.equipment.R;

public final class ActivityScanDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btToWifi;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LottieAnimationView lottieAnimationViewScan;

  @NonNull
  public final RecyclerView recyclerViewScanDevice;

  /**
   * Filled from the root rather than by an id lookup, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rlScanDevice;

  @NonNull
  public final TextView tvScanDeviceTips;

  @NonNull
  public final Button tvTitle;

  private ActivityScanDeviceBinding(@NonNull RelativeLayout rootView, @NonNull Button btToWifi,
      @NonNull ImageView ivCancel, @NonNull LottieAnimationView lottieAnimationViewScan,
      @NonNull RecyclerView recyclerViewScanDevice, @NonNull RelativeLayout rlScanDevice,
      @NonNull TextView tvScanDeviceTips, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btToWifi = btToWifi;
    this.ivCancel = ivCancel;
    this.lottieAnimationViewScan = lottieAnimationViewScan;
    this.recyclerViewScanDevice = recyclerViewScanDevice;
    this.rlScanDevice = rlScanDevice;
    this.tvScanDeviceTips = tvScanDeviceTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself, with parent supplying only layout
    // params. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException, and a later failure in bind leaves the root already added.
    View root = inflater.inflate(R.layout.activity_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Holds the id being looked up when a break leaves this block, so the throw below can name the
    // missing view.
    missingId: {
      id = R.id.btToWifi;
      Button btToWifi = ViewBindings.findChildViewById(rootView, id);
      if (btToWifi == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.lottieAnimationViewScan;
      LottieAnimationView lottieAnimationViewScan = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewScan == null) {
        break missingId;
      }

      id = R.id.recyclerViewScanDevice;
      RecyclerView recyclerViewScanDevice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewScanDevice == null) {
        break missingId;
      }

      // The root is cast instead of looked up, and id stays R.id.recyclerViewScanDevice. A root
      // that is not a RelativeLayout throws ClassCastException here, after four lookups have
      // already succeeded.
      RelativeLayout rlScanDevice = (RelativeLayout) rootView;

      id = R.id.tvScanDeviceTips;
      TextView tvScanDeviceTips = ViewBindings.findChildViewById(rootView, id);
      if (tvScanDeviceTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both rootView and rlScanDevice get the root, so the binding holds two references to one
      // view.
      return new ActivityScanDeviceBinding((RelativeLayout) rootView, btToWifi, ivCancel,
          lottieAnimationViewScan, recyclerViewScanDevice, rlScanDevice, tvScanDeviceTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
