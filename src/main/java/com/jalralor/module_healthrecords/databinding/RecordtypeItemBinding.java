/*
 * Exposes a RelativeLayout root through the ViewBinding interface. It has no `bind` method and no
 * child-view fields, only `getRoot`.
 */
package com.jalralor.module_healthrecords.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RecordtypeItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
