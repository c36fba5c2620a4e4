/*
 * Binds the activity_voice_ctrl layout to typed fields: seven child views found by id, including a
 * TabLayout and a ViewPager2, plus the RelativeLayout root, which also serves as rlVoiceCtrl.
 * inflate always ends in bind, and bind can also wrap a tree inflated elsewhere. bind checks ids
 * in a fixed order and stops at the first missing one, throwing a NullPointerException that names
 * it. Every field is final and set once in the private constructor.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalralor.equipment.R;

public final class ActivityVoiceCtrlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivVoiceCtrlIc;

  @NonNull
  public final ImageView ivVoiceTop;

  /**
   * Not found by id: bind casts the root into it, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlVoiceCtrl;

  @NonNull
  public final TabLayout tabLayoutVoice;

  @NonNull
  public final Button tvTitle;

  @NonNull
  public final TextView tvVoiceTitle;

  @NonNull
  public final ViewPager2 viewPagerSoundCtrl;

  private ActivityVoiceCtrlBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull ImageView ivVoiceCtrlIc, @NonNull ImageView ivVoiceTop,
      @NonNull RelativeLayout rlVoiceCtrl, @NonNull TabLayout tabLayoutVoice,
      @NonNull Button tvTitle, @NonNull TextView tvVoiceTitle,
      @NonNull ViewPager2 viewPagerSoundCtrl) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivVoiceCtrlIc = ivVoiceCtrlIc;
    this.ivVoiceTop = ivVoiceTop;
    this.rlVoiceCtrl = rlVoiceCtrl;
    this.tabLayoutVoice = tabLayoutVoice;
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
  public static ActivityVoiceCtrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceCtrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view, with parent giving only layout params.
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_voice_ctrl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceCtrlBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below with id set to that view's id. For example, if
    // only tabLayoutVoice is absent, the message names tabLayoutVoice, and tvTitle, tvVoiceTitle
    // and viewPagerSoundCtrl are never looked up.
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

      // Cast rather than looked up, so id is unchanged here. A root that is not a RelativeLayout
      // throws ClassCastException after the first three lookups have passed.
      RelativeLayout rlVoiceCtrl = (RelativeLayout) rootView;

      id = R.id.tabLayoutVoice;
      TabLayout tabLayoutVoice = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutVoice == null) {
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
      // A view with this id that is not a ViewPager2 throws ClassCastException on assignment; only
      // a missing view reaches the break.
      ViewPager2 viewPagerSoundCtrl = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSoundCtrl == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The root goes in as both rootView and
      // rlVoiceCtrl.
      return new ActivityVoiceCtrlBinding((RelativeLayout) rootView, ivCancel, ivVoiceCtrlIc,
          ivVoiceTop, rlVoiceCtrl, tabLayoutVoice, tvTitle, tvVoiceTitle, viewPagerSoundCtrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
