/*
 * Holds typed references to seventeen views inside a dialog layout whose root is a RelativeLayout,
 * so callers reach each view through a field instead of repeated ID searches. The static bind
 * method is the only way to build an instance. It resolves the children one by one in a fixed
 * order, stops at the first ID that is not found, and reports that ID in a NullPointerException.
 * Only when all seventeen resolve does it cast the root and call the private constructor, which
 * stores each view as given. getRoot then returns that root, so the binding and the view hierarchy
 * refer to the same objects.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class DialogDeviceUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named exactly like the ID R.id.NestedScrollViewUpdateContent that bind looks up, leading
   * capital included.
   */
  @NonNull
  public final NestedScrollView NestedScrollViewUpdateContent;

  @NonNull
  public final Button btAppUpdateCancel;

  @NonNull
  public final Button btContinueOta;

  @NonNull
  public final Button btDisFinish;

  @NonNull
  public final Button btOtaCancel;

  @NonNull
  public final ImageView ivOtaArrow;

  @NonNull
  public final LinearLayout llStopOtaTips;

  /**
   * Unlike the other fields, this one is found under R.id.progress_ota, so searching the layout
   * for the field name will not locate its view.
   */
  @NonNull
  public final ProgressBar progressOta;

  @NonNull
  public final TextView tvAppUpdateForceTitle;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvCancelOtaTip1;

  @NonNull
  public final TextView tvCancelOtaTip2;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvLastVersion;

  @NonNull
  public final TextView tvOtaProgress;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final Space viewSpace;

  /**
   * Stores the views as given with no checks of its own; because it is private, the non-null
   * guarantee on every field rests on bind having checked each lookup first.
   */
  private DialogDeviceUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView NestedScrollViewUpdateContent, @NonNull Button btAppUpdateCancel,
      @NonNull Button btContinueOta, @NonNull Button btDisFinish, @NonNull Button btOtaCancel,
      @NonNull ImageView ivOtaArrow, @NonNull LinearLayout llStopOtaTips,
      @NonNull ProgressBar progressOta, @NonNull TextView tvAppUpdateForceTitle,
      @NonNull TextView tvAppUpdateTitle, @NonNull TextView tvCancelOtaTip1,
      @NonNull TextView tvCancelOtaTip2, @NonNull TextView tvCurrentVersion,
      @NonNull TextView tvLastVersion, @NonNull TextView tvOtaProgress,
      @NonNull TextView tvUpdateContent, @NonNull Space viewSpace) {
    this.rootView = rootView;
    this.NestedScrollViewUpdateContent = NestedScrollViewUpdateContent;
    this.btAppUpdateCancel = btAppUpdateCancel;
    this.btContinueOta = btContinueOta;
    this.btDisFinish = btDisFinish;
    this.btOtaCancel = btOtaCancel;
    this.ivOtaArrow = ivOtaArrow;
    this.llStopOtaTips = llStopOtaTips;
    this.progressOta = progressOta;
    this.tvAppUpdateForceTitle = tvAppUpdateForceTitle;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvCancelOtaTip1 = tvCancelOtaTip1;
    this.tvCancelOtaTip2 = tvCancelOtaTip2;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvLastVersion = tvLastVersion;
    this.tvOtaProgress = tvOtaProgress;
    this.tvUpdateContent = tvUpdateContent;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself, so
   * none of these IDs can match the root; if rootView is not a ViewGroup, the first lookup returns
   * null and bind reports NestedScrollViewUpdateContent as missing.
   */
  @NonNull
  public static DialogDeviceUpdateBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup and read only after a break, so the error names the
    // first missing view in the order below even when several are missing; if both btContinueOta
    // and tvLastVersion are absent, only btContinueOta is reported.
    int id;
    missingId: {
      id = R.id.NestedScrollViewUpdateContent;
      NestedScrollView NestedScrollViewUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollViewUpdateContent == null) {
        break missingId;
      }

      id = R.id.btAppUpdateCancel;
      Button btAppUpdateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btAppUpdateCancel == null) {
        break missingId;
      }

      id = R.id.btContinueOta;
      Button btContinueOta = ViewBindings.findChildViewById(rootView, id);
      if (btContinueOta == null) {
        break missingId;
      }

      id = R.id.btDisFinish;
      Button btDisFinish = ViewBindings.findChildViewById(rootView, id);
      if (btDisFinish == null) {
        break missingId;
      }

      id = R.id.btOtaCancel;
      Button btOtaCancel = ViewBindings.findChildViewById(rootView, id);
      if (btOtaCancel == null) {
        break missingId;
      }

      id = R.id.ivOtaArrow;
      ImageView ivOtaArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOtaArrow == null) {
        break missingId;
      }

      id = R.id.llStopOtaTips;
      LinearLayout llStopOtaTips = ViewBindings.findChildViewById(rootView, id);
      if (llStopOtaTips == null) {
        break missingId;
      }

      id = R.id.progress_ota;
      // The generic lookup's result is cast on assignment, so a view under this ID that is not a
      // ProgressBar raises ClassCastException rather than taking the missing-view path; the same
      // holds for every typed lookup here.
      ProgressBar progressOta = ViewBindings.findChildViewById(rootView, id);
      if (progressOta == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateForceTitle;
      TextView tvAppUpdateForceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateForceTitle == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvCancelOtaTip1;
      TextView tvCancelOtaTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelOtaTip1 == null) {
        break missingId;
      }

      id = R.id.tvCancelOtaTip2;
      TextView tvCancelOtaTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelOtaTip2 == null) {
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

      id = R.id.tvOtaProgress;
      TextView tvOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaProgress == null) {
        break missingId;
      }

      id = R.id.tvUpdateContent;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      Space viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all lookups, so a root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new DialogDeviceUpdateBinding((RelativeLayout) rootView,
          NestedScrollViewUpdateContent, btAppUpdateCancel, btContinueOta, btDisFinish, btOtaCancel,
          ivOtaArrow, llStopOtaTips, progressOta, tvAppUpdateForceTitle, tvAppUpdateTitle,
          tvCancelOtaTip1, tvCancelOtaTip2, tvCurrentVersion, tvLastVersion, tvOtaProgress,
          tvUpdateContent, viewSpace);
    }
    // Reached only by a break, when id still holds the ID that just returned null; getResourceName
    // turns it into the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
