/*
 * Binds the score dialog's two buttons, close image and content text to typed fields. bind finds
 * them below the given root in declaration order and builds the binding only when all four exist.
 * Otherwise it throws a NullPointerException naming the first missing id, resolved through the
 * root's resources.
 */
package com.jalralor.setting.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ScoreDialogBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so bind casts its argument. Passing any other root type fails with
   * ClassCastException at the construction step rather than with the missing-id error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAppUpdateCancel;

  @NonNull
  public final Button btDisFinish;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvPrivacyUpdateContent;

  private ScoreDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btAppUpdateCancel,
      @NonNull Button btDisFinish, @NonNull ImageView ivClose,
      @NonNull TextView tvPrivacyUpdateContent) {
    this.rootView = rootView;
    this.btAppUpdateCancel = btAppUpdateCancel;
    this.btDisFinish = btDisFinish;
    this.ivClose = ivClose;
    this.tvPrivacyUpdateContent = tvPrivacyUpdateContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup runs only if the previous one succeeded, so at most four searches happen and id
    // always names the last one tried.
    missingId: {
      id = R.id.btAppUpdateCancel;
      Button btAppUpdateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btAppUpdateCancel == null) {
        break missingId;
      }

      id = R.id.btDisFinish;
      Button btDisFinish = ViewBindings.findChildViewById(rootView, id);
      if (btDisFinish == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvPrivacyUpdateContent;
      TextView tvPrivacyUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyUpdateContent == null) {
        break missingId;
      }

      // The cast happens only after all four children are found. A wrong root type whose tree has
      // every child therefore fails here.
      return new ScoreDialogBinding((RelativeLayout) rootView, btAppUpdateCancel, btDisFinish,
          ivClose, tvPrivacyUpdateContent);
    }
    // Resolves the failing id to its package:id/entry name for the message. This needs the id to
    // exist in the root's resources, or getResourceName throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
