/*
 * Implements ViewBinding over a single RelativeLayout field, which getRoot hands back as the
 * binding's root.
 */
package com.jalralor.account.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AreaCodeItemBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
