/*
 * Binds two TextViews and a Button under a LinearLayout root. Only bind is offered, with no
 * inflate, so the caller must build the tree itself and pass its root. bind looks up btSaveAll,
 * btSaveCurrent and btSaveTitle in that order and throws a NullPointerException naming the first
 * one that is absent.
 */
package com.jalralor.module_healthrecords.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.module_healthrecords.R;

public final class PresaveDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btSaveAll;

  @NonNull
  public final TextView btSaveCurrent;

  /**
   * Typed as Button, unlike the two TextViews; the lookup casts on assignment, so the element with
   * this id must be a Button or a subclass.
   */
  @NonNull
  public final Button btSaveTitle;

  private PresaveDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btSaveAll,
      @NonNull TextView btSaveCurrent, @NonNull Button btSaveTitle) {
    this.rootView = rootView;
    this.btSaveAll = btSaveAll;
    this.btSaveCurrent = btSaveCurrent;
    this.btSaveTitle = btSaveTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresaveDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // id is set before each search, so a break leaves it holding the one id not found. Example:
    // with btSaveAll present and btSaveCurrent absent, the message names btSaveCurrent and
    // btSaveTitle is never searched.
    missingId: {
      id = R.id.btSaveAll;
      TextView btSaveAll = ViewBindings.findChildViewById(rootView, id);
      if (btSaveAll == null) {
        break missingId;
      }

      id = R.id.btSaveCurrent;
      TextView btSaveCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btSaveCurrent == null) {
        break missingId;
      }

      id = R.id.btSaveTitle;
      Button btSaveTitle = ViewBindings.findChildViewById(rootView, id);
      if (btSaveTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed, so a root of another type
      // fails here with a ClassCastException.
      return new PresaveDialogBinding((LinearLayout) rootView, btSaveAll, btSaveCurrent,
          btSaveTitle);
    }
    // Turns the failing int id into its readable resource name; an id unknown to these resources
    // makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
