/*
 * Gives typed access to three child views of a title layout: a TextView, an ImageView and a
 * Button. Instances come only from bind, which takes an existing view, looks up each child by id
 * in order and throws naming the first one that is absent. The root is stored as a plain View, so
 * no cast can fail.
 */
package com.jalralor.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class LayoutTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btMemberSave;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final Button tvHistoryTitle;

  private LayoutTitleBinding(@NonNull View rootView, @NonNull TextView btMemberSave,
      @NonNull ImageView ivCancel, @NonNull Button tvHistoryTitle) {
    this.rootView = rootView;
    this.btMemberSave = btMemberSave;
    this.ivCancel = ivCancel;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so on a break it holds the id of the missing view for the error
    // message.
    int id;
    missingId: {
      id = R.id.btMemberSave;
      TextView btMemberSave = ViewBindings.findChildViewById(rootView, id);
      if (btMemberSave == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view.
      return new LayoutTitleBinding(rootView, btMemberSave, ivCancel, tvHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
