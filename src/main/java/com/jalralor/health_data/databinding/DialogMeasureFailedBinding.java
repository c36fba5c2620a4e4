/*
 * Binds a dialog layout with a RelativeLayout root holding a Button, two TextViews and two
 * ImageViews, each kept in a public final field. bind is the single entry point: it looks up the
 * five children by id under the root, one after another, and calls the private constructor only
 * when all are found. Otherwise it turns the last tried id into a resource name and throws.
 */
package com.jalralor.health_data.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class DialogMeasureFailedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btReason;

  @NonNull
  public final TextView btVsTips;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivHealthCancel;

  @NonNull
  public final TextView tvMeasureFailedTitle;

  private DialogMeasureFailedBinding(@NonNull RelativeLayout rootView, @NonNull Button btReason,
      @NonNull TextView btVsTips, @NonNull ImageView ivBg, @NonNull ImageView ivHealthCancel,
      @NonNull TextView tvMeasureFailedTitle) {
    this.rootView = rootView;
    this.btReason = btReason;
    this.btVsTips = btVsTips;
    this.ivBg = ivBg;
    this.ivHealthCancel = ivHealthCancel;
    this.tvMeasureFailedTitle = tvMeasureFailedTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeasureFailedBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Checks run in the order btReason, btVsTips, ivBg, ivHealthCancel, tvMeasureFailedTitle. If
    // ivBg and tvMeasureFailedTitle are both missing, the break at ivBg leaves id set to
    // R.id.ivBg, so the message names only that view and later lookups never run.
    missingId: {
      id = R.id.btReason;
      Button btReason = ViewBindings.findChildViewById(rootView, id);
      if (btReason == null) {
        break missingId;
      }

      id = R.id.btVsTips;
      TextView btVsTips = ViewBindings.findChildViewById(rootView, id);
      if (btVsTips == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivHealthCancel;
      ImageView ivHealthCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthCancel == null) {
        break missingId;
      }

      id = R.id.tvMeasureFailedTitle;
      TextView tvMeasureFailedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureFailedTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new DialogMeasureFailedBinding((RelativeLayout) rootView, btReason, btVsTips, ivBg,
          ivHealthCancel, tvMeasureFailedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
