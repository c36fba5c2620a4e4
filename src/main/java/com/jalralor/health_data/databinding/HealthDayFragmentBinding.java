/*
 * Gives typed, non-null references to the 22 child views of the health_day_fragment layout, plus
 * its ConstraintLayout root. inflate builds the view tree from R.layout.health_day_fragment,
 * attaches it to the parent only on request, and passes the root to bind. bind resolves each child
 * by id in a fixed order. It either returns a binding or throws, naming the first id it could not
 * find. All fields are final and set once by the private constructor, so an instance never changes
 * which views it points to.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.jalralor.health_data.R;

public final class HealthDayFragmentBinding implements ViewBinding {
  /**
   * The layout's root. bind casts the view it is given to ConstraintLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView. If the view under R.id.guideline2 has another type, the assignment in bind
   * throws ClassCastException instead of reporting the view as missing.
   */
  @NonNull
  public final ImageView guideline2;

  /**
   * Chart view from the MPAndroidChart library. It is looked up like every other child and is
   * never null once bind returns.
   */
  @NonNull
  public final LineChart healthLineChart;

  @NonNull
  public final ImageView ivMarginChart;

  @NonNull
  public final ImageView ivTrendInfoLast;

  @NonNull
  public final ImageView ivTrendInfoUser;

  @NonNull
  public final RelativeLayout rlVsLast;

  @NonNull
  public final RelativeLayout rlVsUser;

  @NonNull
  public final TextView tvDataLabel;

  @NonNull
  public final TextView tvHealthMaxValue;

  @NonNull
  public final TextView tvHealthMinValue;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvSelectedDate;

  @NonNull
  public final TextView tvSelectedValue;

  @NonNull
  public final TextView tvValueVsLast;

  @NonNull
  public final TextView tvValueVsUser;

  @NonNull
  public final TextView tvVsLastLabel;

  @NonNull
  public final TextView tvVsLastSub;

  @NonNull
  public final TextView tvVsUserLabel;

  @NonNull
  public final TextView tvVsUserSub;

  /**
   * Held as a plain View, so bind accepts any view type under R.id.viewLimit.
   */
  @NonNull
  public final View viewLimit;

  /**
   * Private, so bind is the only path that builds an instance. Arguments are positional, so adding
   * a view means changing this signature, the field list and the call in bind together.
   */
  private HealthDayFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView guideline2,
      @NonNull LineChart healthLineChart, @NonNull ImageView ivMarginChart,
      @NonNull ImageView ivTrendInfoLast, @NonNull ImageView ivTrendInfoUser,
      @NonNull RelativeLayout rlVsLast, @NonNull RelativeLayout rlVsUser,
      @NonNull TextView tvDataLabel, @NonNull TextView tvHealthMaxValue,
      @NonNull TextView tvHealthMinValue, @NonNull TextView tvMax, @NonNull TextView tvMin,
      @NonNull TextView tvNoData, @NonNull TextView tvSelectedDate,
      @NonNull TextView tvSelectedValue, @NonNull TextView tvValueVsLast,
      @NonNull TextView tvValueVsUser, @NonNull TextView tvVsLastLabel,
      @NonNull TextView tvVsLastSub, @NonNull TextView tvVsUserLabel,
      @NonNull TextView tvVsUserSub, @NonNull View viewLimit) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.healthLineChart = healthLineChart;
    this.ivMarginChart = ivMarginChart;
    this.ivTrendInfoLast = ivTrendInfoLast;
    this.ivTrendInfoUser = ivTrendInfoUser;
    this.rlVsLast = rlVsLast;
    this.rlVsUser = rlVsUser;
    this.tvDataLabel = tvDataLabel;
    this.tvHealthMaxValue = tvHealthMaxValue;
    this.tvHealthMinValue = tvHealthMinValue;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvNoData = tvNoData;
    this.tvSelectedDate = tvSelectedDate;
    this.tvSelectedValue = tvSelectedValue;
    this.tvValueVsLast = tvValueVsLast;
    this.tvValueVsUser = tvValueVsUser;
    this.tvVsLastLabel = tvVsLastLabel;
    this.tvVsLastSub = tvVsLastSub;
    this.tvVsUserLabel = tvVsUserLabel;
    this.tvVsUserSub = tvVsUserSub;
    this.viewLimit = viewLimit;
  }

  /**
   * Returns the view bind was given, already cast, so callers need no further cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called on it. With
   * false, parent may be null and the root is left detached.
   */
  @NonNull
  public static HealthDayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs. parent is still passed so the root's layout parameters are built
    // against it.
    View root = inflater.inflate(R.layout.health_day_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all 22 children in a fixed order and builds the binding only if every lookup
   * succeeds; the first null ends the search.
   */
  @NonNull
  public static HealthDayFragmentBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that view's id.
    // Only full success returns from inside the block.
    missingId: {
      id = R.id.guideline2;
      ImageView guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.healthLineChart;
      LineChart healthLineChart = ViewBindings.findChildViewById(rootView, id);
      if (healthLineChart == null) {
        break missingId;
      }

      id = R.id.ivMarginChart;
      ImageView ivMarginChart = ViewBindings.findChildViewById(rootView, id);
      if (ivMarginChart == null) {
        break missingId;
      }

      id = R.id.ivTrendInfoLast;
      ImageView ivTrendInfoLast = ViewBindings.findChildViewById(rootView, id);
      if (ivTrendInfoLast == null) {
        break missingId;
      }

      id = R.id.ivTrendInfoUser;
      ImageView ivTrendInfoUser = ViewBindings.findChildViewById(rootView, id);
      if (ivTrendInfoUser == null) {
        break missingId;
      }

      // The ids rl_VsLast and rl_vsUser differ in case and form from the field names. A rename in
      // the layout must change these constants, not the fields.
      id = R.id.rl_VsLast;
      RelativeLayout rlVsLast = ViewBindings.findChildViewById(rootView, id);
      if (rlVsLast == null) {
        break missingId;
      }

      id = R.id.rl_vsUser;
      RelativeLayout rlVsUser = ViewBindings.findChildViewById(rootView, id);
      if (rlVsUser == null) {
        break missingId;
      }

      id = R.id.tvDataLabel;
      TextView tvDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDataLabel == null) {
        break missingId;
      }

      id = R.id.tvHealthMaxValue;
      TextView tvHealthMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthMaxValue == null) {
        break missingId;
      }

      id = R.id.tvHealthMinValue;
      TextView tvHealthMinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthMinValue == null) {
        break missingId;
      }

      id = R.id.tvMax;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tvMin;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvSelectedDate;
      TextView tvSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDate == null) {
        break missingId;
      }

      id = R.id.tvSelectedValue;
      TextView tvSelectedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedValue == null) {
        break missingId;
      }

      id = R.id.tvValueVsLast;
      TextView tvValueVsLast = ViewBindings.findChildViewById(rootView, id);
      if (tvValueVsLast == null) {
        break missingId;
      }

      id = R.id.tvValueVsUser;
      TextView tvValueVsUser = ViewBindings.findChildViewById(rootView, id);
      if (tvValueVsUser == null) {
        break missingId;
      }

      id = R.id.tvVsLastLabel;
      TextView tvVsLastLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVsLastLabel == null) {
        break missingId;
      }

      id = R.id.tvVsLastSub;
      TextView tvVsLastSub = ViewBindings.findChildViewById(rootView, id);
      if (tvVsLastSub == null) {
        break missingId;
      }

      id = R.id.tvVsUserLabel;
      TextView tvVsUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVsUserLabel == null) {
        break missingId;
      }

      id = R.id.tvVsUserSub;
      TextView tvVsUserSub = ViewBindings.findChildViewById(rootView, id);
      if (tvVsUserSub == null) {
        break missingId;
      }

      id = R.id.viewLimit;
      View viewLimit = ViewBindings.findChildViewById(rootView, id);
      if (viewLimit == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups, so a wrong root type surfaces as
      // ClassCastException only when every child was found.
      return new HealthDayFragmentBinding((ConstraintLayout) rootView, guideline2, healthLineChart,
          ivMarginChart, ivTrendInfoLast, ivTrendInfoUser, rlVsLast, rlVsUser, tvDataLabel,
          tvHealthMaxValue, tvHealthMinValue, tvMax, tvMin, tvNoData, tvSelectedDate,
          tvSelectedValue, tvValueVsLast, tvValueVsUser, tvVsLastLabel, tvVsLastSub, tvVsUserLabel,
          tvVsUserSub, viewLimit);
    }
    // Reached only through a break. Example: if the first 12 lookups succeed and tvNoData is
    // absent, id is R.id.tvNoData, and the message ends with that id's full name in
    // package:id/tvNoData form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a layout mismatch fails at bind time rather than on first
    // use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
