package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

/**
 * A view binding class for the 'ota_stop_dialog' layout file.
 * <p>
 * This class provides direct references to views from the inflated layout,
 * offering compile-time checked, null-safe code instead of using {@code findViewById}.
 */
public final class OtaStopDialogBinding implements ViewBinding {
  /**
   * The root view of the inflated 'ota_stop_dialog' layout.
   * This field holds a reference to the top-level layout element.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A direct reference to the view with ID 'btnCancel' in the inflated layout.
   */
  @NonNull
  public final Button btnCancel;

  /**
   * A direct reference to the view with ID 'btnConfirm' in the inflated layout.
   */
  @NonNull
  public final Button btnConfirm;

  /**
   * A direct reference to the view with ID 'ivOtaStop' in the inflated layout.
   */
  @NonNull
  public final ImageView ivOtaStop;

  /**
   * A direct reference to the view with ID 'tvOtaStopPrompt' in the inflated layout.
   */
  @NonNull
  public final TextView tvOtaStopPrompt;

  /**
   * A direct reference to the view with ID 'tvTitle' in the inflated layout.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which finds every view first.
   */
  private OtaStopDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull ImageView ivOtaStop, @NonNull TextView tvOtaStopPrompt,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivOtaStop = ivOtaStop;
    this.tvOtaStopPrompt = tvOtaStopPrompt;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the provided root view to a new instance of OtaStopDialogBinding.
   *
   * @param rootView The root view of the 'ota_stop_dialog' layout.
   * @return A new instance of {@link OtaStopDialogBinding}.
   */
  @NonNull
  public static OtaStopDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first missing view, so only that id is reported
    // even if several are absent.
    missingId: {
      id = R.id.btnCancel;
      // If the view under this id is not a Button, the assignment throws ClassCastException
      // instead of reporting it missing.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ivOtaStop;
      ImageView ivOtaStop = ViewBindings.findChildViewById(rootView, id);
      if (ivOtaStop == null) {
        break missingId;
      }

      id = R.id.tvOtaStopPrompt;
      TextView tvOtaStopPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaStopPrompt == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout; it runs
      // only after all five children were found.
      return new OtaStopDialogBinding((RelativeLayout) rootView, btnCancel, btnConfirm, ivOtaStop,
          tvOtaStopPrompt, tvTitle);
    }
    // Reached only by a break, so id holds the lookup that failed. getResourceName throws if that
    // id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, never as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
