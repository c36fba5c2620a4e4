/*
 * Exposes a TextView field as this binding's root view for the ViewBinding interface.
 */
package com.jalralor.desk.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ClockTimeItemBinding implements ViewBinding {
  private TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
