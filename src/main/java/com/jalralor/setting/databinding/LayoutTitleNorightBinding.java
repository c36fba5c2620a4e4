/*
 * Binds a title bar with only a title button and a cancel image. bind looks up btTitle and then
 * ivCancel below the given root, keeps the root as a plain View, and throws a NullPointerException
 * naming the first id that is missing.
 */
package com.jalralor.setting.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class LayoutTitleNorightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btTitle;

  @NonNull
  public final ImageView ivCancel;

  private LayoutTitleNorightBinding(@NonNull View rootView, @NonNull Button btTitle,
      @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.btTitle = btTitle;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleNorightBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order sets which id is reported: when both views are absent, only btTitle is named,
    // because the block exits at its check.
    missingId: {
      id = R.id.btTitle;
      Button btTitle = ViewBindings.findChildViewById(rootView, id);
      if (btTitle == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      return new LayoutTitleNorightBinding(rootView, btTitle, ivCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
