/*
 * Implements ViewBinding for a RelativeLayout-rooted layout: getRoot returns the private rootView
 * field, and no child views are exposed.
 */
package com.jalralor.desk.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeDeskToolBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
