/*
 * Binds three children of a layout, a TextView, an ImageView and a Button, to final fields, while
 * the root stays a plain View. bind looks them up in declaration order and throws with the
 * resource name of the first one it cannot find. Because the constructor is private, bind is the
 * only way to get an instance.
 */
package com.jalralor.health_data.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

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
    // The id of the view being looked up is kept so a missing view can be reported.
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

      // The root is not cast, so any view type can serve as root as long as the three ids resolve
      // beneath it.
      return new LayoutTitleBinding(rootView, btMemberSave, ivCancel, tvHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
