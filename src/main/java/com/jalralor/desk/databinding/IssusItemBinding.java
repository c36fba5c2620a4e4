/*
 * Implements ViewBinding for a LinearLayout-rooted layout: getRoot returns the private rootView
 * field, and no child views are exposed.
 */
package com.jalralor.desk.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IssusItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
