/*
 * Binds the activity_sound_setting layout: a CheckBox, three RadioButtons, a RadioGroup, two
 * Buttons, an ImageView and a TextView under a RelativeLayout root. inflate builds the tree
 * detached, optionally adds it to parent, and returns bind's result. bind resolves the nine
 * children one by one and gives up with a NullPointerException at the first missing ID. The fields
 * are final, so each instance stays tied to the views it was bound with.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class ActivitySoundSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxSound;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final Button maskDmTop;

  @NonNull
  public final RadioButton rbSoundHigh;

  @NonNull
  public final RadioButton rbSoundLow;

  @NonNull
  public final RadioButton rbSoundMiddle;

  /**
   * Held as its own field. bind looks it up separately from the three RadioButtons, which are
   * resolved by their own IDs rather than through this group.
   */
  @NonNull
  public final RadioGroup rgAcTrend;

  @NonNull
  public final TextView tvSound;

  @NonNull
  public final Button tvTitle;

  private ActivitySoundSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxSound, @NonNull ImageView ivCancel, @NonNull Button maskDmTop,
      @NonNull RadioButton rbSoundHigh, @NonNull RadioButton rbSoundLow,
      @NonNull RadioButton rbSoundMiddle, @NonNull RadioGroup rgAcTrend, @NonNull TextView tvSound,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.checkboxSound = checkboxSound;
    this.ivCancel = ivCancel;
    this.maskDmTop = maskDmTop;
    this.rbSoundHigh = rbSoundHigh;
    this.rbSoundLow = rbSoundLow;
    this.rbSoundMiddle = rbSoundMiddle;
    this.rgAcTrend = rgAcTrend;
    this.tvSound = tvSound;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the attach flag false so root is the layout's top view; the manual addView
    // below does the attaching instead.
    View root = inflater.inflate(R.layout.activity_sound_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundSettingBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order. On a null result the break skips straight to the error path with
    // id set to that view's ID, so later views are not looked up.
    missingId: {
      id = R.id.checkboxSound;
      CheckBox checkboxSound = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSound == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.maskDmTop;
      Button maskDmTop = ViewBindings.findChildViewById(rootView, id);
      if (maskDmTop == null) {
        break missingId;
      }

      id = R.id.rbSoundHigh;
      RadioButton rbSoundHigh = ViewBindings.findChildViewById(rootView, id);
      if (rbSoundHigh == null) {
        break missingId;
      }

      id = R.id.rbSoundLow;
      RadioButton rbSoundLow = ViewBindings.findChildViewById(rootView, id);
      if (rbSoundLow == null) {
        break missingId;
      }

      id = R.id.rbSoundMiddle;
      RadioButton rbSoundMiddle = ViewBindings.findChildViewById(rootView, id);
      if (rbSoundMiddle == null) {
        break missingId;
      }

      id = R.id.rgAcTrend;
      RadioGroup rgAcTrend = ViewBindings.findChildViewById(rootView, id);
      if (rgAcTrend == null) {
        break missingId;
      }

      id = R.id.tvSound;
      TextView tvSound = ViewBindings.findChildViewById(rootView, id);
      if (tvSound == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // No lookup checks the root's type, so a non-RelativeLayout root throws ClassCastException
      // here instead of the missing-view error.
      return new ActivitySoundSettingBinding((RelativeLayout) rootView, checkboxSound, ivCancel,
          maskDmTop, rbSoundHigh, rbSoundLow, rbSoundMiddle, rgAcTrend, tvSound, tvTitle);
    }
    // Resolves the ID to package:type/entry form, e.g. com.jalralor.devicec300i:id/rgAcTrend when
    // the group is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
