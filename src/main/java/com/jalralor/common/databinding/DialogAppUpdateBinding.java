/*
 * Exposes a RelativeLayout as the binding root through getRoot, the only member besides the field
 * that holds it.
 */
package com.jalralor.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
