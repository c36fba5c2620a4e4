/*
 * Exposes a ConstraintLayout root through the ViewBinding interface. It has no `bind` method and
 * no child-view fields, only `getRoot`.
 */
package com.jalralor.mqtt.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMactivityBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
