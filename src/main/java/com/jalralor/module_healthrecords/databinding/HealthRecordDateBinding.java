/*
 * Returns the stored RelativeLayout as this binding's root through the ViewBinding getRoot method;
 * no child views, inflate or bind are declared.
 */
package com.jalralor.module_healthrecords.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HealthRecordDateBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
