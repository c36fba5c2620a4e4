/*
 * Wraps a layout whose root is a ConstraintLayout and exposes no child views; bind only casts the
 * given view and stores it for getRoot.
 */
package com.jalralor.desk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogEditBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBinding bind(@NonNull View rootView) {
    // No lookups are done, so the only way this can fail is a ClassCastException when rootView is
    // not a ConstraintLayout.
    return new DialogEditBinding((ConstraintLayout) rootView);
  }
}
