/*
 * Binds the included layout that FragmentModeSettingBinding exposes as layoutModeHot: a
 * RelativeLayout root with a CheckBox, two RadioButtons, a RadioGroup and a TextView. The parent
 * binding calls bind with the included view, so the five ids are searched only beneath that view.
 * Lookups run in field order, and the first absent id ends binding with a NullPointerException
 * carrying its resource name.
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

public final class HotCompressModeLayoutBinding implements ViewBinding {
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
  public final TextView tvHotCompress;

  /**
   * Private; bind is the only way to build one, which keeps every field non-null.
   */
  private HotCompressModeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxSysNotify, @NonNull RadioButton rbMassageLevel1,
      @NonNull RadioButton rbMassageShoulderLevel0, @NonNull RadioGroup rgMassageLevel,
      @NonNull TextView tvHotCompress) {
    this.rootView = rootView;
    this.checkboxSysNotify = checkboxSysNotify;
    this.rbMassageLevel1 = rbMassageLevel1;
    this.rbMassageShoulderLevel0 = rbMassageShoulderLevel0;
    this.rgMassageLevel = rgMassageLevel;
    this.tvHotCompress = tvHotCompress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotCompressModeLayoutBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error after the block reports the failing one; for example,
    // a missing rgMassageLevel leaves id at that value after three successful lookups.
    int id;
    missingId: {
      id = R.id.checkboxSysNotify;
      CheckBox checkboxSysNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSysNotify == null) {
        break missingId;
      }

      id = R.id.rbMassageLevel1;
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

      id = R.id.tvHotCompress;
      TextView tvHotCompress = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCompress == null) {
        break missingId;
      }

      // The parent hands over the include's view as-is, so that view must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new HotCompressModeLayoutBinding((RelativeLayout) rootView, checkboxSysNotify,
          rbMassageLevel1, rbMassageShoulderLevel0, rgMassageLevel, tvHotCompress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
