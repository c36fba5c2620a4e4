/*
 * Gives typed access to the device info layout: its RelativeLayout root and twelve child views
 * found by id. The inflate overloads create the tree and hand it to bind. bind resolves the
 * children in field order and stops at the first absent one, throwing with its resource name;
 * otherwise every final field points into that single tree. rlAboutDevice is not looked up but
 * assigned from the root, so it and getRoot return the same view.
 */
package com.jalralor.desk.databinding;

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

import com.jalralor.desk.R;

public final class ActivityDeskInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAboutDevicePd;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivDeviceInfoPrd;

  /**
   * Same object as rootView: bind casts the root into this field instead of searching the
   * children, so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout rlAboutDevice;

  @NonNull
  public final TextView tvBleName;

  @NonNull
  public final TextView tvDeviceBleName;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceMode;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvDeviceVersionTitle;

  @NonNull
  public final TextView tvMacTitle;

  @NonNull
  public final Button tvTitle;

  /**
   * Private, so instances come only from bind, and only after all twelve lookups have returned
   * non-null views.
   */
  private ActivityDeskInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAboutDevicePd, @NonNull ImageView ivCancel,
      @NonNull ImageView ivDeviceInfoPrd, @NonNull RelativeLayout rlAboutDevice,
      @NonNull TextView tvBleName, @NonNull TextView tvDeviceBleName, @NonNull TextView tvDeviceMac,
      @NonNull TextView tvDeviceMode, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceVersion, @NonNull TextView tvDeviceVersionTitle,
      @NonNull TextView tvMacTitle, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.ivAboutDevicePd = ivAboutDevicePd;
    this.ivCancel = ivCancel;
    this.ivDeviceInfoPrd = ivDeviceInfoPrd;
    this.rlAboutDevice = rlAboutDevice;
    this.tvBleName = tvBleName;
    this.tvDeviceBleName = tvDeviceBleName;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceMode = tvDeviceMode;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvDeviceVersionTitle = tvDeviceVersionTitle;
    this.tvMacTitle = tvMacTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeskInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attaching off, so the caller must place the returned root in a
    // hierarchy, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeskInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the tree is attached below only when
    // attachToParent is true, and a null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.activity_desk_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeskInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which view the error names: if both ivCancel and tvMacTitle are
      // absent, ivCancel is checked first and is the one reported.
      id = R.id.ivAboutDevicePd;
      ImageView ivAboutDevicePd = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutDevicePd == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivDeviceInfoPrd;
      ImageView ivDeviceInfoPrd = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceInfoPrd == null) {
        break missingId;
      }

      // The root cannot be missing, so id is not updated and no null check precedes the cast. A
      // root that is not a RelativeLayout throws ClassCastException here instead of the
      // missing-view error.
      RelativeLayout rlAboutDevice = (RelativeLayout) rootView;

      id = R.id.tvBleName;
      TextView tvBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleName == null) {
        break missingId;
      }

      id = R.id.tvDeviceBleName;
      TextView tvDeviceBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBleName == null) {
        break missingId;
      }

      id = R.id.tvDeviceMac;
      TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tvDeviceMode;
      TextView tvDeviceMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMode == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceVersion;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tvDeviceVersionTitle;
      TextView tvDeviceVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersionTitle == null) {
        break missingId;
      }

      id = R.id.tvMacTitle;
      TextView tvMacTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMacTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // The lookup result is cast to the declared type, so a view that carries this id but is not
      // a Button fails with ClassCastException rather than being reported as missing.
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityDeskInfoBinding((RelativeLayout) rootView, ivAboutDevicePd, ivCancel,
          ivDeviceInfoPrd, rlAboutDevice, tvBleName, tvDeviceBleName, tvDeviceMac, tvDeviceMode,
          tvDeviceName, tvDeviceVersion, tvDeviceVersionTitle, tvMacTitle, tvTitle);
    }
    // id still holds the last value assigned before the break, so the name is that of the failed
    // lookup. For example, tvMacTitle is named when every view before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
