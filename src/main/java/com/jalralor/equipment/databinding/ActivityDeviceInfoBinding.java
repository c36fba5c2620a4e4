/*
 * Wraps the activity_device_info view tree in an object with one final field per looked-up view,
 * sixteen in all, plus the root. Both inflate overloads funnel into bind, the sole caller of the
 * private constructor, so every instance has all sixteen references non-null. bind looks the ids
 * up in a fixed order and throws on the first that is absent, so a layout edit that removes or
 * renames one of these ids fails when the screen is built, not when a field is first used.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

/**
 * Typed references to the views of activity_device_info, looked up once in bind.
 */
public final class ActivityDeviceInfoBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts to RelativeLayout, so the layout's top
   * element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivDeviceInfoPrd;

  @NonNull
  public final RelativeLayout rlAboutDevice;

  @NonNull
  public final TextView tvDeviceBleName;

  @NonNull
  public final TextView tvDeviceIp;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNameTitle;

  @NonNull
  public final TextView tvDeviceNo;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvIpTitle;

  @NonNull
  public final TextView tvMacTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersionTitle;

  /**
   * Only bind calls this, after every lookup succeeded, so the arguments arrive in field order and
   * none is null.
   */
  private ActivityDeviceInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivDeviceInfoPrd, @NonNull RelativeLayout rlAboutDevice,
      @NonNull TextView tvDeviceBleName, @NonNull TextView tvDeviceIp,
      @NonNull TextView tvDeviceMac, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceNameTitle, @NonNull TextView tvDeviceNo,
      @NonNull TextView tvDeviceSn, @NonNull TextView tvDeviceType,
      @NonNull TextView tvDeviceVersion, @NonNull TextView tvIpTitle, @NonNull TextView tvMacTitle,
      @NonNull TextView tvTitle, @NonNull TextView tvVersionTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivDeviceInfoPrd = ivDeviceInfoPrd;
    this.rlAboutDevice = rlAboutDevice;
    this.tvDeviceBleName = tvDeviceBleName;
    this.tvDeviceIp = tvDeviceIp;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNameTitle = tvDeviceNameTitle;
    this.tvDeviceNo = tvDeviceNo;
    this.tvDeviceSn = tvDeviceSn;
    this.tvDeviceType = tvDeviceType;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvIpTitle = tvIpTitle;
    this.tvMacTitle = tvMacTitle;
    this.tvTitle = tvTitle;
    this.tvVersionTitle = tvVersionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into LayoutParams, so
    // whoever adds the view later decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller asks to attach; the parent still shapes the
    // root's LayoutParams, and the addView below does the attaching, so bind always receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Reaching the return inside this labeled block means all sixteen lookups succeeded; only a
    // break reaches the code after it.
    missingId: {
      id = R.id.ivCancel;
      // findChildViewById searches below rootView and returns null instead of throwing when no
      // view carries the id.
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivDeviceInfoPrd;
      ImageView ivDeviceInfoPrd = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceInfoPrd == null) {
        break missingId;
      }

      id = R.id.rlAboutDevice;
      RelativeLayout rlAboutDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutDevice == null) {
        break missingId;
      }

      id = R.id.tvDeviceBleName;
      TextView tvDeviceBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBleName == null) {
        break missingId;
      }

      id = R.id.tvDeviceIp;
      TextView tvDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIp == null) {
        break missingId;
      }

      id = R.id.tvDeviceMac;
      TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceNameTitle;
      TextView tvDeviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNameTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceNo;
      TextView tvDeviceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNo == null) {
        break missingId;
      }

      id = R.id.tvDeviceSn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tvDeviceType;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tvDeviceVersion;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tvIpTitle;
      TextView tvIpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIpTitle == null) {
        break missingId;
      }

      id = R.id.tvMacTitle;
      TextView tvMacTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMacTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVersionTitle;
      TextView tvVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException rather than the
      // missing-view error.
      return new ActivityDeviceInfoBinding((RelativeLayout) rootView, ivCancel, ivDeviceInfoPrd,
          rlAboutDevice, tvDeviceBleName, tvDeviceIp, tvDeviceMac, tvDeviceName, tvDeviceNameTitle,
          tvDeviceNo, tvDeviceSn, tvDeviceType, tvDeviceVersion, tvIpTitle, tvMacTitle, tvTitle,
          tvVersionTitle);
    }
    // Worked case: if the layout lacks tvDeviceMac, the five checks from ivCancel to tvDeviceIp
    // pass, the sixth breaks, and this name ends in id/tvDeviceMac, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path; the exception reaches whichever inflate or bind caller
    // started the lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
