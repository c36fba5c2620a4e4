/*
 * Binds the six child views of a layout whose root is a RelativeLayout to public final fields. The
 * static bind method looks up each child by resource id under the given root, in a fixed order. It
 * calls the private constructor only when every lookup succeeds; otherwise it throws, naming the
 * first id it could not find. getRoot returns the root that was passed to bind.
 */
package com.jalralor.desk.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.desk.R;

public final class DeskClockDialogBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which narrows the return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxSitTime;

  /**
   * Typed as plain View, so the lookup accepts any kind of view that carries this id.
   */
  @NonNull
  public final View clockMaskView;

  @NonNull
  public final RecyclerView recyclerViewClock;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvDeskClockReminder;

  @NonNull
  public final TextView tvSitTimeValue;

  /**
   * Private, so bind is the only way to build an instance, and every field has passed its null
   * check before it gets here.
   */
  private DeskClockDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxSitTime, @NonNull View clockMaskView,
      @NonNull RecyclerView recyclerViewClock, @NonNull TextView tvAppUpdateTitle,
      @NonNull TextView tvDeskClockReminder, @NonNull TextView tvSitTimeValue) {
    this.rootView = rootView;
    this.checkboxSitTime = checkboxSitTime;
    this.clockMaskView = clockMaskView;
    this.recyclerViewClock = recyclerViewClock;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvDeskClockReminder = tvDeskClockReminder;
    this.tvSitTimeValue = tvSitTimeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeskClockDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this block, skipping the return below and leaving id set to
    // the view that was not found. When several views are missing, only the earliest one in this
    // order is reported.
    missingId: {
      id = R.id.checkboxSitTime;
      // findChildViewById searches the views beneath rootView. If a view with this id exists but
      // is not a CheckBox, this assignment throws ClassCastException rather than yielding null.
      CheckBox checkboxSitTime = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSitTime == null) {
        break missingId;
      }

      id = R.id.clockMaskView;
      View clockMaskView = ViewBindings.findChildViewById(rootView, id);
      if (clockMaskView == null) {
        break missingId;
      }

      id = R.id.recyclerViewClock;
      RecyclerView recyclerViewClock = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClock == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvDeskClockReminder;
      TextView tvDeskClockReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskClockReminder == null) {
        break missingId;
      }

      id = R.id.tvSitTimeValue;
      TextView tvSitTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSitTimeValue == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new DeskClockDialogBinding((RelativeLayout) rootView, checkboxSitTime, clockMaskView,
          recyclerViewClock, tvAppUpdateTitle, tvDeskClockReminder, tvSitTimeValue);
    }
    // getResourceName turns the int id into a full name such as package:id/clockMaskView, which
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
