/*
 * Gives typed, non-null references to the root and three children of the activity_health_plan_list
 * layout. Both inflate overloads build the view tree and pass it to bind, which looks up each
 * child by ID and builds an instance only once all are found. bind can also wrap a tree inflated
 * elsewhere.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class ActivityHealthPlanListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerViewHealthPlan;

  @NonNull
  public final Button tvTitle;

  private ActivityHealthPlanListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull RecyclerView recyclerViewHealthPlan, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.recyclerViewHealthPlan = recyclerViewHealthPlan;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, because attaching here would make inflate return parent instead
    // of the layout root that bind needs. When a parent is given, it only supplies layout params.
    View root = inflater.inflate(R.layout.activity_health_plan_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthPlanListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just tried, so
    // the code below can name the missing view.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerViewHealthPlan;
      RecyclerView recyclerViewHealthPlan = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHealthPlan == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityHealthPlanListBinding((RelativeLayout) rootView, ivCancel,
          recyclerViewHealthPlan, tvTitle);
    }
    // getResourceName gives the package:type/entry form, e.g. com.jalralor.devicec300i:id/ivCancel
    // when ivCancel is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
