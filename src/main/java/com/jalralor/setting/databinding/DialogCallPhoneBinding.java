/*
 * Binds a call-phone dialog layout: a RelativeLayout root with two buttons, a LinearLayout and
 * three text views. bind is the only factory, so callers must already hold the inflated root view
 * and pass it in. bind resolves the six children in a fixed order and throws, naming the first
 * absent id. Otherwise it returns a binding whose fields never change.
 */
package com.jalralor.setting.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class DialogCallPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCallPhone;

  @NonNull
  public final Button btCallPhoneCancel;

  /**
   * A LinearLayout nested under the RelativeLayout root; bind casts to that type, so the layout
   * must keep it a LinearLayout.
   */
  @NonNull
  public final LinearLayout llCallPhone;

  @NonNull
  public final TextView tvCallPhoneNumber;

  @NonNull
  public final TextView tvHotLineTitle;

  @NonNull
  public final TextView tvPhonePrompt;

  private DialogCallPhoneBinding(@NonNull RelativeLayout rootView, @NonNull Button btCallPhone,
      @NonNull Button btCallPhoneCancel, @NonNull LinearLayout llCallPhone,
      @NonNull TextView tvCallPhoneNumber, @NonNull TextView tvHotLineTitle,
      @NonNull TextView tvPhonePrompt) {
    this.rootView = rootView;
    this.btCallPhone = btCallPhone;
    this.btCallPhoneCancel = btCallPhoneCancel;
    this.llCallPhone = llCallPhone;
    this.tvCallPhoneNumber = tvCallPhoneNumber;
    this.tvHotLineTitle = tvHotLineTitle;
    this.tvPhonePrompt = tvPhonePrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null; id then holds the id of the
    // lookup that failed.
    missingId: {
      id = R.id.btCallPhone;
      Button btCallPhone = ViewBindings.findChildViewById(rootView, id);
      if (btCallPhone == null) {
        break missingId;
      }

      id = R.id.btCallPhoneCancel;
      Button btCallPhoneCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCallPhoneCancel == null) {
        break missingId;
      }

      id = R.id.llCallPhone;
      LinearLayout llCallPhone = ViewBindings.findChildViewById(rootView, id);
      if (llCallPhone == null) {
        break missingId;
      }

      id = R.id.tvCallPhoneNumber;
      TextView tvCallPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCallPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvHotLineTitle;
      TextView tvHotLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotLineTitle == null) {
        break missingId;
      }

      id = R.id.tvPhonePrompt;
      TextView tvPhonePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonePrompt == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a root of any other type throws
      // ClassCastException, but only after all six children were found.
      return new DialogCallPhoneBinding((RelativeLayout) rootView, btCallPhone, btCallPhoneCancel,
          llCallPhone, tvCallPhoneNumber, tvHotLineTitle, tvPhonePrompt);
    }
    // Resolves the failing id to its resource name, for example ending in id/btCallPhoneCancel,
    // and reports it in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
