/*
 * Binds the activity_history2 layout. inflate builds the view tree and passes its root to bind,
 * which resolves fifteen descendants by id, one after another, and returns a binding only if none
 * is missing. The first absent id is reported by resource name in a NullPointerException. No
 * public field refers to the root, so the root is reachable solely through getRoot.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class ActivityHistory2Binding implements ViewBinding {
  /**
   * The only reference to the root view; bind sets it by casting the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivAcDevice;

  @NonNull
  public final ImageView ivAcNoDevice;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final RadioButton rbReportDay;

  @NonNull
  public final RadioButton rbReportMonth;

  @NonNull
  public final RadioButton rbReportWeek;

  @NonNull
  public final RadioGroup reportPeriodGroup;

  @NonNull
  public final RelativeLayout rlAcWeekDate;

  @NonNull
  public final TextView tvAcWeekDate;

  @NonNull
  public final Button tvBackToday;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHistoryTitle;

  /**
   * Private; instances come only from bind, after every reference has been found non-null.
   */
  private ActivityHistory2Binding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView ivAcDevice, @NonNull ImageView ivAcNoDevice, @NonNull ImageView ivCalendar,
      @NonNull ImageView ivCancel, @NonNull ImageView ivHistory, @NonNull RadioButton rbReportDay,
      @NonNull RadioButton rbReportMonth, @NonNull RadioButton rbReportWeek,
      @NonNull RadioGroup reportPeriodGroup, @NonNull RelativeLayout rlAcWeekDate,
      @NonNull TextView tvAcWeekDate, @NonNull Button tvBackToday, @NonNull TextView tvDate,
      @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivAcDevice = ivAcDevice;
    this.ivAcNoDevice = ivAcNoDevice;
    this.ivCalendar = ivCalendar;
    this.ivCancel = ivCancel;
    this.ivHistory = ivHistory;
    this.rbReportDay = rbReportDay;
    this.rbReportMonth = rbReportMonth;
    this.rbReportWeek = rbReportWeek;
    this.reportPeriodGroup = reportPeriodGroup;
    this.rlAcWeekDate = rlAcWeekDate;
    this.tvAcWeekDate = tvAcWeekDate;
    this.tvBackToday = tvBackToday;
    this.tvDate = tvDate;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistory2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is not attached; the caller
    // must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistory2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the returned view is the layout root that bind
    // needs, while a non-null parent still provides layout params. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_history2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistory2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      // findChildViewById looks only below the root, in child order, and yields null for every id
      // if the root is not a ViewGroup. In that case this first check fails and the message names
      // container.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivAcDevice;
      ImageView ivAcDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAcDevice == null) {
        break missingId;
      }

      id = R.id.ivAcNoDevice;
      ImageView ivAcNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAcNoDevice == null) {
        break missingId;
      }

      id = R.id.ivCalendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivHistory;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      // The three radio buttons and reportPeriodGroup are found independently. bind checks only
      // that each id exists somewhere under the root, not that the buttons sit inside the group.
      id = R.id.rbReportDay;
      RadioButton rbReportDay = ViewBindings.findChildViewById(rootView, id);
      if (rbReportDay == null) {
        break missingId;
      }

      id = R.id.rbReportMonth;
      RadioButton rbReportMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbReportMonth == null) {
        break missingId;
      }

      id = R.id.rbReportWeek;
      RadioButton rbReportWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbReportWeek == null) {
        break missingId;
      }

      id = R.id.reportPeriodGroup;
      RadioGroup reportPeriodGroup = ViewBindings.findChildViewById(rootView, id);
      if (reportPeriodGroup == null) {
        break missingId;
      }

      id = R.id.rlAcWeekDate;
      RelativeLayout rlAcWeekDate = ViewBindings.findChildViewById(rootView, id);
      if (rlAcWeekDate == null) {
        break missingId;
      }

      id = R.id.tvAcWeekDate;
      TextView tvAcWeekDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekDate == null) {
        break missingId;
      }

      id = R.id.tvBackToday;
      Button tvBackToday = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToday == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here, after all lookups. A root of another type
      // with every id present therefore throws ClassCastException instead of returning.
      return new ActivityHistory2Binding((RelativeLayout) rootView, container, ivAcDevice,
          ivAcNoDevice, ivCalendar, ivCancel, ivHistory, rbReportDay, rbReportMonth, rbReportWeek,
          reportPeriodGroup, rlAcWeekDate, tvAcWeekDate, tvBackToday, tvDate, tvHistoryTitle);
    }
    // For example, a layout missing tvBackToday passes twelve checks, breaks at the thirteenth,
    // and the exception message ends with tvBackToday's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
