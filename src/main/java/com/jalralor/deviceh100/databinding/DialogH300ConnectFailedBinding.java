package com.jalralor.deviceh100.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.deviceh100.R;

/**
 * A view binding class for the 'dialog_h300_connect_failed' layout file.
 * <p>
 * This class provides direct references to views from the inflated layout,
 * offering compile-time checked, null-safe code instead of using {@code findViewById}.
 */
public final class DialogH300ConnectFailedBinding implements ViewBinding {
  /**
   * The root view of the inflated 'dialog_h300_connect_failed' layout.
   * This field holds a reference to the top-level layout element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A direct reference to the view with ID 'ivGuide' in the inflated layout.
   */
  @NonNull
  public final ImageView ivGuide;

  /**
   * A direct reference to the view with ID 'layoutButtons' in the inflated layout.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * A direct reference to the view with ID 'layoutGuide' in the inflated layout.
   */
  @NonNull
  public final FrameLayout layoutGuide;

  /**
   * A direct reference to the view with ID 'tvCancel' in the inflated layout.
   */
  @NonNull
  public final TextView tvCancel;

  /**
   * A direct reference to the view with ID 'tvDesc' in the inflated layout.
   */
  @NonNull
  public final TextView tvDesc;

  /**
   * A direct reference to the view with ID 'tvGuideTips' in the inflated layout.
   */
  @NonNull
  public final TextView tvGuideTips;

  /**
   * A direct reference to the view with ID 'tvReconnect' in the inflated layout.
   */
  @NonNull
  public final TextView tvReconnect;

  /**
   * A direct reference to the view with ID 'tvTitle' in the inflated layout.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * There is no inflate method in this class; the caller inflates 'dialog_h300_connect_failed' and
   * passes its root to bind, the only caller of this constructor.
   */
  private DialogH300ConnectFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGuide, @NonNull LinearLayout layoutButtons,
      @NonNull FrameLayout layoutGuide, @NonNull TextView tvCancel, @NonNull TextView tvDesc,
      @NonNull TextView tvGuideTips, @NonNull TextView tvReconnect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivGuide = ivGuide;
    this.layoutButtons = layoutButtons;
    this.layoutGuide = layoutGuide;
    this.tvCancel = tvCancel;
    this.tvDesc = tvDesc;
    this.tvGuideTips = tvGuideTips;
    this.tvReconnect = tvReconnect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the provided root view to a new instance of DialogH300ConnectFailedBinding.
   *
   * @param rootView The root view of the 'dialog_h300_connect_failed' layout.
   * @return A new instance of {@link DialogH300ConnectFailedBinding}.
   */
  @NonNull
  public static DialogH300ConnectFailedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups follow field order and end at the first missing view, so only that id appears in the
    // error even when several are absent.
    missingId: {
      id = R.id.ivGuide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      // Only the presence of these container views is checked here, not their children.
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layoutGuide;
      FrameLayout layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvGuideTips;
      TextView tvGuideTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTips == null) {
        break missingId;
      }

      id = R.id.tvReconnect;
      TextView tvReconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvReconnect == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // The same id is a Button in ActivityH300ConnectGuideBinding; here the view must be a
      // TextView, otherwise the assignment throws ClassCastException.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a ConstraintLayout.
      return new DialogH300ConnectFailedBinding((ConstraintLayout) rootView, ivGuide,
          layoutButtons, layoutGuide, tvCancel, tvDesc, tvGuideTips, tvReconnect, tvTitle);
    }
    // id holds the lookup that failed; getResourceName throws if that id has no name in the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
