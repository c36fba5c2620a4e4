/*
 * Binds a RelativeLayout root with an ImageFilterView and two TextViews, starting from a view that
 * is already inflated. bind treats the root itself as the background container. It searches below
 * the root for the other three views and throws if any of them is absent.
 */
package com.jalralor.common.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.common.R;

public final class HealthPlanDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field holds the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout ivHealthPlanBg;

  @NonNull
  public final ImageFilterView ivPlan;

  @NonNull
  public final TextView tvPlanSubTitle;

  @NonNull
  public final TextView tvPlanTitle;

  private HealthPlanDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ivHealthPlanBg, @NonNull ImageFilterView ivPlan,
      @NonNull TextView tvPlanSubTitle, @NonNull TextView tvPlanTitle) {
    this.rootView = rootView;
    this.ivHealthPlanBg = ivHealthPlanBg;
    this.ivPlan = ivPlan;
    this.tvPlanSubTitle = tvPlanSubTitle;
    this.tvPlanTitle = tvPlanTitle;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthPlanDialogBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      // The background view is the root itself, so it needs no lookup and cannot be missing. Only
      // the three views after it can break out of the block.
      RelativeLayout ivHealthPlanBg = (RelativeLayout) rootView;

      id = R.id.ivPlan;
      // The lookup is typed by the target variable. A view with this id but of another class
      // therefore throws ClassCastException here rather than returning null.
      ImageFilterView ivPlan = ViewBindings.findChildViewById(rootView, id);
      if (ivPlan == null) {
        break missingId;
      }

      id = R.id.tvPlanSubTitle;
      TextView tvPlanSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanSubTitle == null) {
        break missingId;
      }

      id = R.id.tvPlanTitle;
      TextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      return new HealthPlanDialogBinding((RelativeLayout) rootView, ivHealthPlanBg, ivPlan,
          tvPlanSubTitle, tvPlanTitle);
    }
    // If, say, tvPlanSubTitle is absent, id holds R.id.tvPlanSubTitle and tvPlanTitle is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
