/*
 * Binds an already inflated RelativeLayout-rooted layout with two buttons, an image, a text view
 * and a CenterImageView to typed fields. The static bind method looks up each child by resource id
 * and stops at the first lookup that returns null, then throws with that id's resource name.
 * Otherwise it passes the found views and the root to the private constructor, and getRoot hands
 * back that root.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.CenterImageView;
import com.jalralor.equipment.R;

/**
 * Use {@link LayoutWifiConnectFailedBinding#bind} to bind a new instance of
 * {@link LayoutWifiConnectFailedBinding} to an already inflated view.
 *
 * @see LayoutWifiConnectFailedBinding#bind
 */
public final class LayoutWifiConnectFailedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btConfigCancel;

  @NonNull
  public final Button btWifiFailedRetry;

  @NonNull
  public final ImageView ivBgWifiFailed;

  /**
   * This field is not a child lookup: bind fills it with the root view itself, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlWifiFailed;

  @NonNull
  public final TextView tvWifiFailedReason;

  @NonNull
  public final CenterImageView tvWifiFailedTopTitle;

  private LayoutWifiConnectFailedBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btConfigCancel, @NonNull Button btWifiFailedRetry,
      @NonNull ImageView ivBgWifiFailed, @NonNull RelativeLayout rlWifiFailed,
      @NonNull TextView tvWifiFailedReason, @NonNull CenterImageView tvWifiFailedTopTitle) {
    this.rootView = rootView;
    this.btConfigCancel = btConfigCancel;
    this.btWifiFailedRetry = btWifiFailedRetry;
    this.ivBgWifiFailed = ivBgWifiFailed;
    this.rlWifiFailed = rlWifiFailed;
    this.tvWifiFailedReason = tvWifiFailedReason;
    this.tvWifiFailedTopTitle = tvWifiFailedTopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, and the id variable always holds the last id tried. So when a
   * lookup fails and control leaves the labelled block, the error names exactly the view that was
   * absent, and only the first absent view is reported.
   */
  @NonNull
  public static LayoutWifiConnectFailedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btConfigCancel;
      Button btConfigCancel = ViewBindings.findChildViewById(rootView, id);
      if (btConfigCancel == null) {
        break missingId;
      }

      id = R.id.btWifiFailedRetry;
      Button btWifiFailedRetry = ViewBindings.findChildViewById(rootView, id);
      if (btWifiFailedRetry == null) {
        break missingId;
      }

      id = R.id.ivBgWifiFailed;
      ImageView ivBgWifiFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivBgWifiFailed == null) {
        break missingId;
      }

      // Casting the root rather than searching it means a root that is not a RelativeLayout fails
      // here with ClassCastException, not with the missing-view error.
      RelativeLayout rlWifiFailed = (RelativeLayout) rootView;

      id = R.id.tvWifiFailedReason;
      TextView tvWifiFailedReason = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiFailedReason == null) {
        break missingId;
      }

      id = R.id.tvWifiFailedTopTitle;
      CenterImageView tvWifiFailedTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiFailedTopTitle == null) {
        break missingId;
      }

      return new LayoutWifiConnectFailedBinding((RelativeLayout) rootView, btConfigCancel,
          btWifiFailedRetry, ivBgWifiFailed, rlWifiFailed, tvWifiFailedReason, tvWifiFailedTopTitle);
    }
    // Turns the numeric id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
