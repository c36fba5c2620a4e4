/*
 * Wraps an already-inflated dialog layout whose root is a RelativeLayout and exposes eighteen of
 * its child views as final fields, so callers can reach them without repeated lookups. The static
 * bind method is the only way to get an instance. It looks up every child id under the given root
 * in a fixed order and then passes the results to the private constructor. If any lookup returns
 * null, bind stops at that view and throws, so every returned binding has all fields set. The
 * caller inflates the layout and hands its root to bind.
 */
package com.jalralor.devicec300i.databinding;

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

import com.jalralor.devicec300i.R;

public final class DialogForceOtaBinding implements ViewBinding {
  /**
   * Root of the bound layout, kept private and exposed through getRoot with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView NestedScrollViewUpdateContent;

  @NonNull
  public final Button btAppUpdateCancel;

  /**
   * Declared as a TextView, so the element with this id must be a TextView or a subclass of it;
   * any other class fails the implicit cast in bind.
   */
  @NonNull
  public final TextView btCancel;

  @NonNull
  public final Button btContinueOta;

  @NonNull
  public final TextView btDisFinish;

  @NonNull
  public final Button btOtaCancel;

  @NonNull
  public final ImageView ivOtaArrow;

  @NonNull
  public final LinearLayout llStopOtaTips;

  /**
   * Filled from the id progress_ota, so an error for this view names progress_ota rather than the
   * field name.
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
   * Only bind calls this constructor, after checking that each view is non-null; it only stores
   * the references it is given.
   */
  private DialogForceOtaBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView NestedScrollViewUpdateContent, @NonNull Button btAppUpdateCancel,
      @NonNull TextView btCancel, @NonNull Button btContinueOta, @NonNull TextView btDisFinish,
      @NonNull Button btOtaCancel, @NonNull ImageView ivOtaArrow,
      @NonNull LinearLayout llStopOtaTips, @NonNull ProgressBar progressOta,
      @NonNull TextView tvAppUpdateForceTitle, @NonNull TextView tvAppUpdateTitle,
      @NonNull TextView tvCancelOtaTip1, @NonNull TextView tvCancelOtaTip2,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvLastVersion,
      @NonNull TextView tvOtaProgress, @NonNull TextView tvUpdateContent, @NonNull Space viewSpace) {
    this.rootView = rootView;
    this.NestedScrollViewUpdateContent = NestedScrollViewUpdateContent;
    this.btAppUpdateCancel = btAppUpdateCancel;
    this.btCancel = btCancel;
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

  /**
   * Returns the same root that was passed to bind, already cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves each required child of rootView and returns a new binding holding them. rootView must
   * be the root of this layout and a RelativeLayout; any other root type makes the final cast
   * throw ClassCastException.
   */
  @NonNull
  public static DialogForceOtaBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Each step sets id before its lookup, so when a lookup returns null and the block is left,
      // id still names exactly that view.
      id = R.id.NestedScrollViewUpdateContent;
      // findChildViewById returns a generic type inferred from the variable, so a view with this
      // id but an incompatible class throws ClassCastException here instead of yielding null.
      NestedScrollView NestedScrollViewUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollViewUpdateContent == null) {
        break missingId;
      }

      id = R.id.btAppUpdateCancel;
      Button btAppUpdateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btAppUpdateCancel == null) {
        break missingId;
      }

      id = R.id.btCancel;
      TextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btContinueOta;
      Button btContinueOta = ViewBindings.findChildViewById(rootView, id);
      if (btContinueOta == null) {
        break missingId;
      }

      id = R.id.btDisFinish;
      TextView btDisFinish = ViewBindings.findChildViewById(rootView, id);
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

      // The resource name here is progress_ota while the field is progressOta, so a layout edit
      // must keep this id spelling.
      id = R.id.progress_ota;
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

      // Reached only when all eighteen lookups succeeded; the root's RelativeLayout type is
      // checked only by this cast.
      return new DialogForceOtaBinding((RelativeLayout) rootView, NestedScrollViewUpdateContent,
          btAppUpdateCancel, btCancel, btContinueOta, btDisFinish, btOtaCancel, ivOtaArrow,
          llStopOtaTips, progressOta, tvAppUpdateForceTitle, tvAppUpdateTitle, tvCancelOtaTip1,
          tvCancelOtaTip2, tvCurrentVersion, tvLastVersion, tvOtaProgress, tvUpdateContent,
          viewSpace);
    }
    // Reached only through a break. getResourceName turns the stored integer id into its full
    // name, for example com.jalralor.devicec300i:id/tvLastVersion if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return contract for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
