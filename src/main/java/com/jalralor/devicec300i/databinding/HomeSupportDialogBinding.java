/*
 * Binds a RelativeLayout-rooted tree holding one included layout, exposed as a
 * C300DmSwitchLayoutBinding, and a TextView. bind resolves and binds the include first, then the
 * TextView, and throws a NullPointerException naming the first id it cannot find.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class HomeSupportDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final C300DmSwitchLayoutBinding layoutSupport;

  @NonNull
  public final TextView tvAppUpdateTitle;

  private HomeSupportDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull C300DmSwitchLayoutBinding layoutSupport, @NonNull TextView tvAppUpdateTitle) {
    this.rootView = rootView;
    this.layoutSupport = layoutSupport;
    this.tvAppUpdateTitle = tvAppUpdateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSupportDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutSupport;
      View layoutSupport = ViewBindings.findChildViewById(rootView, id);
      if (layoutSupport == null) {
        break missingId;
      }
      // Bound before tvAppUpdateTitle is looked up, so anything thrown from this nested bind comes
      // ahead of the title check.
      C300DmSwitchLayoutBinding binding_layoutSupport = C300DmSwitchLayoutBinding.bind(layoutSupport);

      id = R.id.tvAppUpdateTitle;
      TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateTitle == null) {
        break missingId;
      }

      return new HomeSupportDialogBinding((RelativeLayout) rootView, binding_layoutSupport,
          tvAppUpdateTitle);
    }
    // id still holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
