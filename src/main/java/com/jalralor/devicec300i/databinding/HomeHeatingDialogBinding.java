/*
 * Binds a dialog tree rooted at a RelativeLayout, resolving a CheckBox, two RadioButtons, a
 * RadioGroup and two TextViews by id. It has the same five controls as
 * HotCompressModeLayoutBinding plus tvAppUpdateTitle, but looks each up directly under its own
 * root instead of through an include. Only bind creates instances; it checks the views in
 * declaration order and throws a NullPointerException naming the first absent id.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class HomeHeatingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxSysNotify;

  @NonNull
  public final RadioButton rbMassageLevel1;

  @NonNull
  public final RadioButton rbMassageShoulderLevel0;

  @NonNull
  public final RadioGroup rgMassageLevel;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvHotCompress;

  /**
   * Reached only from bind, once all six lookups have returned non-null views.
   */
  private HomeHeatingDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxSysNotify, @NonNull RadioButton rbMassageLevel1,
      @NonNull RadioButton rbMassageShoulderLevel0, @NonNull RadioGroup rgMassageLevel,
      @NonNull TextView tvAppUpdateTitle, @NonNull TextView tvHotCompress) {
    this.rootView = rootView;
    this.checkboxSysNotify = checkboxSysNotify;
    this.rbMassageLevel1 = rbMassageLevel1;
    this.rbMassageShoulderLevel0 = rbMassageShoulderLevel0;
    this.rgMassageLevel = rgMassageLevel;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvHotCompress = tvHotCompress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHeatingDialogBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.checkboxSysNotify;
      CheckBox checkboxSysNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSysNotify == null) {
        break missingId;
      }

      id = R.id.rbMassageLevel1;
      // The RadioButtons and the RadioGroup are each resolved from the root; nothing here checks
      // that the buttons sit inside rgMassageLevel.
      RadioButton rbMassageLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageLevel1 == null) {
        break missingId;
      }

      id = R.id.rbMassageShoulderLevel0;
      RadioButton rbMassageShoulderLevel0 = ViewBindings.findChildViewById(rootView, id);
      if (rbMassageShoulderLevel0 == null) {
        break missingId;
      }

      id = R.id.rgMassageLevel;
      RadioGroup rgMassageLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgMassageLevel == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvHotCompress;
      TextView tvHotCompress = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCompress == null) {
        break missingId;
      }

      // The cast succeeds only if the root is a RelativeLayout; any other type throws
      // ClassCastException, not the missing-id error.
      return new HomeHeatingDialogBinding((RelativeLayout) rootView, checkboxSysNotify,
          rbMassageLevel1, rbMassageShoulderLevel0, rgMassageLevel, tvAppUpdateTitle,
          tvHotCompress);
    }
    // Unreachable when every view is present, since the block ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
