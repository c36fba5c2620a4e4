/*
 * Binds the views of the activity_bseries_ota layout to typed final fields, so callers reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and hands it
 * to bind. bind looks up each of thirteen required children by id in a fixed order. Only when
 * every lookup succeeds does it build the instance through the private constructor. A missing
 * child ends binding with a NullPointerException naming that id, so a returned binding has every
 * field set.
 */
package com.jalralor.deviceb100i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.deviceb100i.R;

public final class ActivityBseriesOtaBinding implements ViewBinding {
  /**
   * Holds the layout root that getRoot returns. bind casts the view it receives to RelativeLayout
   * only after all lookups succeed, so a root of another type fails with ClassCastException at
   * that point.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCheckUpdate;

  @NonNull
  public final Button btStartUpdate;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivOtaArrow;

  @NonNull
  public final ImageView ivToOtaSetting;

  @NonNull
  public final ProgressBar progressBarOta;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvLastVersion;

  @NonNull
  public final TextView tvLastVersionState;

  @NonNull
  public final TextView tvNewVersionDesc;

  @NonNull
  public final TextView tvOtaFaileReson;

  @NonNull
  public final TextView tvProgress;

  /**
   * Typed as Button despite its prefix. bind assigns the lookup result to a Button variable, so
   * the view with this id must be a Button or subclass, or a ClassCastException is thrown.
   */
  @NonNull
  public final Button tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityBseriesOtaBinding(@NonNull RelativeLayout rootView, @NonNull Button btCheckUpdate,
      @NonNull Button btStartUpdate, @NonNull ImageView ivCancel, @NonNull ImageView ivOtaArrow,
      @NonNull ImageView ivToOtaSetting, @NonNull ProgressBar progressBarOta,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvLastVersion,
      @NonNull TextView tvLastVersionState, @NonNull TextView tvNewVersionDesc,
      @NonNull TextView tvOtaFaileReson, @NonNull TextView tvProgress, @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btCheckUpdate = btCheckUpdate;
    this.btStartUpdate = btStartUpdate;
    this.ivCancel = ivCancel;
    this.ivOtaArrow = ivOtaArrow;
    this.ivToOtaSetting = ivToOtaSetting;
    this.progressBarOta = progressBarOta;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvLastVersion = tvLastVersion;
    this.tvLastVersionState = tvLastVersionState;
    this.tvNewVersionDesc = tvNewVersionDesc;
    this.tvOtaFaileReson = tvOtaFaileReson;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The LayoutInflater then ignores the root element's layout_*
   * attributes, since there is no container to build layout params from.
   */
  @NonNull
  public static ActivityBseriesOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityBseriesOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without adding it. The add below then happens once, and bind gets the inflated root rather
    // than parent, which the inflater returns when told to attach.
    View root = inflater.inflate(R.layout.activity_bseries_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these ids, whether it was inflated here or elsewhere.
   * Lookups stop at the first null. For example, if btCheckUpdate is present and btStartUpdate is
   * absent, the exception names btStartUpdate and no later id is checked.
   */
  @NonNull
  public static ActivityBseriesOtaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btCheckUpdate;
      Button btCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btCheckUpdate == null) {
        break missingId;
      }

      id = R.id.btStartUpdate;
      Button btStartUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btStartUpdate == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivOtaArrow;
      ImageView ivOtaArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOtaArrow == null) {
        break missingId;
      }

      id = R.id.ivToOtaSetting;
      ImageView ivToOtaSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivToOtaSetting == null) {
        break missingId;
      }

      id = R.id.progressBarOta;
      ProgressBar progressBarOta = ViewBindings.findChildViewById(rootView, id);
      if (progressBarOta == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tvLastVersion;
      TextView tvLastVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLastVersion == null) {
        break missingId;
      }

      id = R.id.tvLastVersionState;
      TextView tvLastVersionState = ViewBindings.findChildViewById(rootView, id);
      if (tvLastVersionState == null) {
        break missingId;
      }

      id = R.id.tvNewVersionDesc;
      TextView tvNewVersionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersionDesc == null) {
        break missingId;
      }

      id = R.id.tvOtaFaileReson;
      TextView tvOtaFaileReson = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaFaileReson == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return views. The cast of rootView is the last
      // check made.
      return new ActivityBseriesOtaBinding((RelativeLayout) rootView, btCheckUpdate, btStartUpdate,
          ivCancel, ivOtaArrow, ivToOtaSetting, progressBarOta, tvCurrentVersion, tvLastVersion,
          tvLastVersionState, tvNewVersionDesc, tvOtaFaileReson, tvProgress, tvTitle);
    }
    // id still holds the id whose lookup failed. getResourceName turns it into the
    // package:type/entry string used in the message, which ends in id/btStartUpdate in the example
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
