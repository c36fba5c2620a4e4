/*
 * Binds the fragment_user_info_edit layout, a FrameLayout root with a single required
 * RecyclerView, into typed fields. inflate builds the tree and passes it to bind, which throws if
 * the RecyclerView is absent and otherwise builds the binding.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class FragmentUserInfoEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMemberEdit;

  private FragmentUserInfoEditBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewMemberEdit) {
    this.rootView = rootView;
    this.recyclerViewMemberEdit = recyclerViewMemberEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; when attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_user_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; if it is missing, the break goes straight to the exception.
      id = R.id.recyclerViewMemberEdit;
      RecyclerView recyclerViewMemberEdit = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMemberEdit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentUserInfoEditBinding((FrameLayout) rootView, recyclerViewMemberEdit);
    }
    // Turns the int id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
