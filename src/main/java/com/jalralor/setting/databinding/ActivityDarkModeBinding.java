/*
 * Holds typed references to the ten required children of the activity_dark_mode layout under a
 * RelativeLayout root. Among them are a CheckBox, a RadioGroup with two RadioButtons, and two
 * Buttons. inflate produces the tree and passes it to bind. bind resolves each id in declaration
 * order and builds the binding only when all of them are found. A missing view makes bind throw
 * with that view's resource name instead of returning a partly filled object.
 */
package com.jalralor.setting.databinding;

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

import com.jalralor.setting.R;

public final class ActivityDarkModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxDarkMode;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Both radio buttons are looked up from rootView directly rather than from radioGroupDarkMode,
   * so bind does not require them to sit inside that group.
   */
  @NonNull
  public final RadioButton radioButtonDark;

  @NonNull
  public final RadioButton radioButtonNormal;

  @NonNull
  public final RadioGroup radioGroupDarkMode;

  @NonNull
  public final TextView tvDarkModeSys;

  @NonNull
  public final TextView tvDarkModeSysSub;

  /**
   * This field and tvTitle are both typed as Button. bind's lookups are cast to Button, so a view
   * of another class under either id throws ClassCastException.
   */
  @NonNull
  public final Button tvModeSelectTitle;

  @NonNull
  public final Button tvTitle;

  /**
   * Typed as plain View, so any view class under that id satisfies bind.
   */
  @NonNull
  public final View viewDarkBg;

  /**
   * Private, so only bind creates instances. The argument order in bind must match these
   * parameters, since several share a type and a swap would still compile.
   */
  private ActivityDarkModeBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxDarkMode, @NonNull ImageView ivCancel,
      @NonNull RadioButton radioButtonDark, @NonNull RadioButton radioButtonNormal,
      @NonNull RadioGroup radioGroupDarkMode, @NonNull TextView tvDarkModeSys,
      @NonNull TextView tvDarkModeSysSub, @NonNull Button tvModeSelectTitle,
      @NonNull Button tvTitle, @NonNull View viewDarkBg) {
    this.rootView = rootView;
    this.checkboxDarkMode = checkboxDarkMode;
    this.ivCancel = ivCancel;
    this.radioButtonDark = radioButtonDark;
    this.radioButtonNormal = radioButtonNormal;
    this.radioGroupDarkMode = radioGroupDarkMode;
    this.tvDarkModeSys = tvDarkModeSys;
    this.tvDarkModeSysSub = tvDarkModeSysSub;
    this.tvModeSelectTitle = tvModeSelectTitle;
    this.tvTitle = tvTitle;
    this.viewDarkBg = viewDarkBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDarkModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params until the
    // root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDarkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand rather than passed to LayoutInflater, so root is the
    // inflated layout and not parent. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDarkModeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was not found. For example,
    // if radioGroupDarkMode is missing, the four earlier lookups succeeded and the five after it
    // never run.
    missingId: {
      id = R.id.checkboxDarkMode;
      CheckBox checkboxDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDarkMode == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.radioButtonDark;
      RadioButton radioButtonDark = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDark == null) {
        break missingId;
      }

      id = R.id.radioButtonNormal;
      RadioButton radioButtonNormal = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonNormal == null) {
        break missingId;
      }

      id = R.id.radioGroupDarkMode;
      RadioGroup radioGroupDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDarkMode == null) {
        break missingId;
      }

      id = R.id.tvDarkModeSys;
      TextView tvDarkModeSys = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeSys == null) {
        break missingId;
      }

      id = R.id.tvDarkModeSysSub;
      TextView tvDarkModeSysSub = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeSysSub == null) {
        break missingId;
      }

      id = R.id.tvModeSelectTitle;
      Button tvModeSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSelectTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewDarkBg;
      View viewDarkBg = ViewBindings.findChildViewById(rootView, id);
      if (viewDarkBg == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The cast requires rootView itself to
      // be a RelativeLayout.
      return new ActivityDarkModeBinding((RelativeLayout) rootView, checkboxDarkMode, ivCancel,
          radioButtonDark, radioButtonNormal, radioGroupDarkMode, tvDarkModeSys, tvDarkModeSysSub,
          tvModeSelectTitle, tvTitle, viewDarkBg);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
