/*
 * Binds a dialog layout whose root is a RelativeLayout holding two RecyclerViews and a TextView,
 * giving typed access to each. The static bind method is the only way to build an instance. It
 * looks up each child by id under the given root and passes them all to the private constructor,
 * or fails naming the first id it could not find.
 */
package com.jalralor.health_data.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class DialogAcCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewDate;

  @NonNull
  public final RecyclerView recyclerViewWeek;

  @NonNull
  public final TextView tvCalendarDate;

  private DialogAcCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewDate, @NonNull RecyclerView recyclerViewWeek,
      @NonNull TextView tvCalendarDate) {
    this.rootView = rootView;
    this.recyclerViewDate = recyclerViewDate;
    this.recyclerViewWeek = recyclerViewWeek;
    this.tvCalendarDate = tvCalendarDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAcCalendarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. If
    // both RecyclerViews are missing, the message names recyclerViewDate, since that check runs
    // first.
    missingId: {
      id = R.id.recyclerViewDate;
      RecyclerView recyclerViewDate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDate == null) {
        break missingId;
      }

      id = R.id.recyclerViewWeek;
      RecyclerView recyclerViewWeek = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWeek == null) {
        break missingId;
      }

      id = R.id.tvCalendarDate;
      TextView tvCalendarDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarDate == null) {
        break missingId;
      }

      // This is reached only after every lookup succeeded, so no field is null; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new DialogAcCalendarBinding((RelativeLayout) rootView, recyclerViewDate,
          recyclerViewWeek, tvCalendarDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
