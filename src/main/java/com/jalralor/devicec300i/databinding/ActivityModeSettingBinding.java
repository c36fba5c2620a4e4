/*
 * Binds the activity_mode_setting layout, exposing its root and nine named views, among them a
 * TabLayout and a ViewPager2, as final typed fields. The inflate overloads produce the tree and
 * hand it to bind. bind checks eight children by ID in a fixed order and stops at the first
 * missing one with a NullPointerException naming it. One field, rlVoiceCtrl, is not looked up at
 * all but is the root itself, so it and getRoot refer to the same object.
 */
package com.jalralor.devicec300i.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalralor.devicec300i.R;

public final class ActivityModeSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivVoiceCtrlIc;

  @NonNull
  public final ImageView ivVoiceTop;

  /**
   * Set in bind to the root view, not to a separate child.
   */
  @NonNull
  public final RelativeLayout rlVoiceCtrl;

  @NonNull
  public final TabLayout tabLayoutVoice;

  @NonNull
  public final TextView tvModeSettingSub;

  /**
   * Typed as Button; since Button extends TextView, text calls on it still work.
   */
  @NonNull
  public final Button tvTitle;

  @NonNull
  public final TextView tvVoiceTitle;

  @NonNull
  public final ViewPager2 viewPagerSoundCtrl;

  private ActivityModeSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivVoiceCtrlIc, @NonNull ImageView ivVoiceTop,
      @NonNull RelativeLayout rlVoiceCtrl, @NonNull TabLayout tabLayoutVoice,
      @NonNull TextView tvModeSettingSub, @NonNull Button tvTitle, @NonNull TextView tvVoiceTitle,
      @NonNull ViewPager2 viewPagerSoundCtrl) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivVoiceCtrlIc = ivVoiceCtrlIc;
    this.ivVoiceTop = ivVoiceTop;
    this.rlVoiceCtrl = rlVoiceCtrl;
    this.tabLayoutVoice = tabLayoutVoice;
    this.tvModeSettingSub = tvModeSettingSub;
    this.tvTitle = tvTitle;
    this.tvVoiceTitle = tvVoiceTitle;
    this.viewPagerSoundCtrl = viewPagerSoundCtrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mode_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModeSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so if several views are absent only the first, starting with
    // ivCancel, appears in the exception.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivVoiceCtrlIc;
      ImageView ivVoiceCtrlIc = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceCtrlIc == null) {
        break missingId;
      }

      id = R.id.ivVoiceTop;
      ImageView ivVoiceTop = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceTop == null) {
        break missingId;
      }

      // No lookup here: rlVoiceCtrl is the root view itself, which findChildViewById could never
      // return because it searches only below the root. The cast requires a RelativeLayout root.
      RelativeLayout rlVoiceCtrl = (RelativeLayout) rootView;

      id = R.id.tabLayoutVoice;
      TabLayout tabLayoutVoice = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutVoice == null) {
        break missingId;
      }

      id = R.id.tvModeSettingSub;
      TextView tvModeSettingSub = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSettingSub == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVoiceTitle;
      TextView tvVoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerSoundCtrl;
      ViewPager2 viewPagerSoundCtrl = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSoundCtrl == null) {
        break missingId;
      }

      return new ActivityModeSettingBinding((RelativeLayout) rootView, ivCancel, ivVoiceCtrlIc,
          ivVoiceTop, rlVoiceCtrl, tabLayoutVoice, tvModeSettingSub, tvTitle, tvVoiceTitle,
          viewPagerSoundCtrl);
    }
    // The resource name follows package:type/entry, e.g.
    // com.jalralor.devicec300i:id/tabLayoutVoice when that tab layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
