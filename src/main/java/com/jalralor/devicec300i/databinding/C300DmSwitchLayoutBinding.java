/*
 * Binds a RelativeLayout-rooted layout with a CheckBox, an ImageView and two TextViews. Only bind
 * is available, so callers pass in an existing view. bind checks the four IDs in order and builds
 * the binding only when all are found; otherwise it throws a NullPointerException that names the
 * first missing one.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class C300DmSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxSysNotify;

  @NonNull
  public final ImageView ivDmSwitch;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  private C300DmSwitchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxSysNotify, @NonNull ImageView ivDmSwitch, @NonNull TextView tvSub,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.checkboxSysNotify = checkboxSysNotify;
    this.ivDmSwitch = ivDmSwitch;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The argument must be the layout's root itself, since lookups search only its descendants and
   * the cast requires a RelativeLayout.
   */
  @NonNull
  public static C300DmSwitchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup exits this block with id naming that view, e.g. R.id.ivDmSwitch when only that
    // one is absent, and the code after the block reports it.
    missingId: {
      id = R.id.checkboxSysNotify;
      CheckBox checkboxSysNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSysNotify == null) {
        break missingId;
      }

      id = R.id.ivDmSwitch;
      ImageView ivDmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivDmSwitch == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new C300DmSwitchLayoutBinding((RelativeLayout) rootView, checkboxSysNotify, ivDmSwitch,
          tvSub, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
