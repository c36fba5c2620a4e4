/*
 * Wraps the inflated OTA screen so callers reach its thirteen child views through typed final
 * fields instead of repeated lookups. Both inflate overloads build the view tree from
 * R.layout.activity_c300_ota and hand the root to bind. bind finds every child by ID, stops at the
 * first absent one, and otherwise passes them all to the private constructor. Because the
 * constructor is reached only through bind, an instance exists only when every listed view was
 * found, so no field needs a null check.
 */
package com.jalralor.devicec300i.databinding;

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

import com.jalralor.devicec300i.R;

public final class ActivityC300OtaBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; bind casts it to RelativeLayout, so a
   * layout whose root is another type fails with ClassCastException instead of the missing-view
   * message.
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
   * Declared as Button despite its prefix; bind assigns the found view to this type, so a
   * non-Button view under this ID throws ClassCastException at that assignment.
   */
  @NonNull
  public final Button tvTitle;

  /**
   * Private so that bind is the only way to build an instance, which keeps every field pointing at
   * a view that was actually found.
   */
  private ActivityC300OtaBinding(@NonNull RelativeLayout rootView, @NonNull Button btCheckUpdate,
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

  @NonNull
  public static ActivityC300OtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is attached
    // nowhere; the caller must place it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityC300OtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root;
    // attachToRoot stays false and attaching is done below by addView, so bind sees the same root
    // either way.
    View root = inflater.inflate(R.layout.activity_c300_ota, parent, false);
    // Precondition: a true attachToParent needs a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityC300OtaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, when a break leaves the block, it still holds
      // the ID of the view not found; lookups run in field order, so with both btCheckUpdate and
      // tvTitle missing, btCheckUpdate is the one reported.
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

      // Reached only when all thirteen lookups above returned non-null views.
      return new ActivityC300OtaBinding((RelativeLayout) rootView, btCheckUpdate, btStartUpdate,
          ivCancel, ivOtaArrow, ivToOtaSetting, progressBarOta, tvCurrentVersion, tvLastVersion,
          tvLastVersionState, tvNewVersionDesc, tvOtaFaileReson, tvProgress, tvTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing tvProgress yields a message
    // ending in id/tvProgress; throwing here instead of returning null keeps the @NonNull result
    // of bind true.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
