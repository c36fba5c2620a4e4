/*
 * Binds a RelativeLayout root with two Buttons and two TextViews, starting from a view that is
 * already inflated; bind is the only factory. bind searches the four ids in order and either
 * returns a binding with all of them or throws, naming the first one that is absent.
 */
package com.jalralor.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.common.R;

public final class DialogPrivacyUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAppUpdateCancel;

  @NonNull
  public final Button btDisFinish;

  @NonNull
  public final TextView tvAppUpdateTitle;

  @NonNull
  public final TextView tvPrivacyUpdateContent;

  private DialogPrivacyUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btAppUpdateCancel, @NonNull Button btDisFinish,
      @NonNull TextView tvAppUpdateTitle, @NonNull TextView tvPrivacyUpdateContent) {
    this.rootView = rootView;
    this.btAppUpdateCancel = btAppUpdateCancel;
    this.btDisFinish = btDisFinish;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
    this.tvPrivacyUpdateContent = tvPrivacyUpdateContent;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyUpdateBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // Order matters for the error: btAppUpdateCancel, btDisFinish, tvAppUpdateTitle, then
    // tvPrivacyUpdateContent.
    missingId: {
      id = R.id.btAppUpdateCancel;
      Button btAppUpdateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btAppUpdateCancel == null) {
        break missingId;
      }

      id = R.id.btDisFinish;
      Button btDisFinish = ViewBindings.findChildViewById(rootView, id);
      if (btDisFinish == null) {
        break missingId;
      }

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      // Reaching this lookup means the three earlier views were all found.
      id = R.id.tvPrivacyUpdateContent;
      TextView tvPrivacyUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyUpdateContent == null) {
        break missingId;
      }

      // The root itself is not looked up. It is cast to RelativeLayout, which throws
      // ClassCastException for any other root type.
      return new DialogPrivacyUpdateBinding((RelativeLayout) rootView, btAppUpdateCancel,
          btDisFinish, tvAppUpdateTitle, tvPrivacyUpdateContent);
    }
    // For example, if only tvAppUpdateTitle is absent, id holds R.id.tvAppUpdateTitle here and the
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
