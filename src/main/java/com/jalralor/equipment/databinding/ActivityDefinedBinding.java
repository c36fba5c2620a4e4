/*
 * Binds the activity_defined layout. inflate builds the view tree, bind finds ten required
 * children by id, and the private constructor keeps them with the root for callers to read as
 * fields. The lookups run in a fixed order, and the first id not found ends bind with a
 * NullPointerException naming that id. No binding exists unless all ten are found.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.MyScanView;
import com.jalralor.equipment.R;

public final class ActivityDefinedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final ImageView flushBtn;

  @NonNull
  public final ImageView imgBtn;

  @NonNull
  public final ImageView ivScanIcon;

  /**
   * This field is a FrameLayout found by the id rim.
   */
  @NonNull
  public final FrameLayout rim;

  @NonNull
  public final RelativeLayout rlScanBottom;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvScanTips;

  @NonNull
  public final TextView tvScanTitle;

  /**
   * This field is held as MyScanView, so the view with id viewfinderView must be that class or a
   * subclass of it.
   */
  @NonNull
  public final MyScanView viewfinderView;

  /**
   * The constructor is private, so bind is the only caller, and it passes only references it has
   * already checked.
   */
  private ActivityDefinedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
      @NonNull ImageView flushBtn, @NonNull ImageView imgBtn, @NonNull ImageView ivScanIcon,
      @NonNull FrameLayout rim, @NonNull RelativeLayout rlScanBottom,
      @NonNull RelativeLayout rlTop, @NonNull TextView tvScanTips, @NonNull TextView tvScanTitle,
      @NonNull MyScanView viewfinderView) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.flushBtn = flushBtn;
    this.imgBtn = imgBtn;
    this.ivScanIcon = ivScanIcon;
    this.rim = rim;
    this.rlScanBottom = rlScanBottom;
    this.rlTop = rlTop;
    this.tvScanTips = tvScanTips;
    this.tvScanTitle = tvScanTitle;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params while the view stays unattached. The root is added to parent
   * only when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static ActivityDefinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is the layout root, not parent, because attaching is left to the next
    // step. That root is what bind later casts.
    View root = inflater.inflate(R.layout.activity_defined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefinedBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      // The resource id keeps the layout's underscore name while the field is camelCase. back_img
      // becomes backImg, and flush_btn and img_btn below follow the same pattern, so search the
      // layout by the underscore name.
      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.flush_btn;
      ImageView flushBtn = ViewBindings.findChildViewById(rootView, id);
      if (flushBtn == null) {
        break missingId;
      }

      id = R.id.img_btn;
      ImageView imgBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBtn == null) {
        break missingId;
      }

      // Each check overwrites id before its lookup. If back_img were found but ivScanIcon were
      // missing, the exception would report ivScanIcon.
      id = R.id.ivScanIcon;
      ImageView ivScanIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScanIcon == null) {
        break missingId;
      }

      id = R.id.rim;
      FrameLayout rim = ViewBindings.findChildViewById(rootView, id);
      if (rim == null) {
        break missingId;
      }

      id = R.id.rlScanBottom;
      RelativeLayout rlScanBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlScanBottom == null) {
        break missingId;
      }

      id = R.id.rlTop;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tvScanTips;
      TextView tvScanTips = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTips == null) {
        break missingId;
      }

      id = R.id.tvScanTitle;
      TextView tvScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTitle == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      MyScanView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // All ten children are non-null at this point. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityDefinedBinding((RelativeLayout) rootView, backImg, flushBtn, imgBtn,
          ivScanIcon, rim, rlScanBottom, rlTop, tvScanTips, tvScanTitle, viewfinderView);
    }
    // getResourceName converts the id of the first failed lookup into its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
