/*
 * Binds the fragment_bluetooth_setting layout: two check boxes, three text views and one plain
 * view are fetched by ID and kept as final public fields. inflate creates the tree and then calls
 * bind. bind checks each lookup in a fixed order and constructs the binding only once all six are
 * present. The first absent ID aborts with a NullPointerException that carries the resource name.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class FragmentBluetoothSettingBinding implements ViewBinding {
  /**
   * Layout root exposed through getRoot. It is typed RelativeLayout because bind casts the passed
   * view, so any other root type throws ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxVoiceBluetoothFound;

  @NonNull
  public final CheckBox checkBoxVoiceBluetoothNotify;

  @NonNull
  public final TextView tvSitTimeValue;

  @NonNull
  public final TextView tvVoiceBluetoothFound;

  @NonNull
  public final TextView tvVoiceBluetoothNotify;

  /**
   * Declared as a plain View, so whatever widget carries this ID satisfies the lookup without a
   * narrower type check.
   */
  @NonNull
  public final View viewVoiceCtrl1;

  private FragmentBluetoothSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBoxVoiceBluetoothFound, @NonNull CheckBox checkBoxVoiceBluetoothNotify,
      @NonNull TextView tvSitTimeValue, @NonNull TextView tvVoiceBluetoothFound,
      @NonNull TextView tvVoiceBluetoothNotify, @NonNull View viewVoiceCtrl1) {
    this.rootView = rootView;
    this.checkBoxVoiceBluetoothFound = checkBoxVoiceBluetoothFound;
    this.checkBoxVoiceBluetoothNotify = checkBoxVoiceBluetoothNotify;
    this.tvSitTimeValue = tvSitTimeValue;
    this.tvVoiceBluetoothFound = tvVoiceBluetoothFound;
    this.tvVoiceBluetoothNotify = tvVoiceBluetoothNotify;
    this.viewVoiceCtrl1 = viewVoiceCtrl1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params still apply. Attaching happens
    // next, and only on request. A null parent combined with attachToParent true makes addView
    // throw.
    View root = inflater.inflate(R.layout.fragment_bluetooth_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothSettingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to the ID that failed.
    missingId: {
      id = R.id.checkBoxVoiceBluetoothFound;
      CheckBox checkBoxVoiceBluetoothFound = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxVoiceBluetoothFound == null) {
        break missingId;
      }

      id = R.id.checkBoxVoiceBluetoothNotify;
      CheckBox checkBoxVoiceBluetoothNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxVoiceBluetoothNotify == null) {
        break missingId;
      }

      id = R.id.tvSitTimeValue;
      TextView tvSitTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSitTimeValue == null) {
        break missingId;
      }

      id = R.id.tvVoiceBluetoothFound;
      TextView tvVoiceBluetoothFound = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceBluetoothFound == null) {
        break missingId;
      }

      id = R.id.tvVoiceBluetoothNotify;
      TextView tvVoiceBluetoothNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceBluetoothNotify == null) {
        break missingId;
      }

      id = R.id.viewVoiceCtrl1;
      // Any View type is accepted here, unlike the typed lookups above, whose assignments throw
      // ClassCastException if the found widget has another class.
      View viewVoiceCtrl1 = ViewBindings.findChildViewById(rootView, id);
      if (viewVoiceCtrl1 == null) {
        break missingId;
      }

      // The constructor's arguments are positional, and three of them are TextViews, so swapping
      // two of those compiles but binds the wrong widget to a field.
      return new FragmentBluetoothSettingBinding((RelativeLayout) rootView,
          checkBoxVoiceBluetoothFound, checkBoxVoiceBluetoothNotify, tvSitTimeValue,
          tvVoiceBluetoothFound, tvVoiceBluetoothNotify, viewVoiceCtrl1);
    }
    // getResourceName yields the ID's full name, for example package:id/tvSitTimeValue, which is
    // placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
