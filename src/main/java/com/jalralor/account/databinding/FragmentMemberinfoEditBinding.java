/*
 * Inflates or binds a fragment layout with a FrameLayout root and one required RecyclerView.
 * inflate builds the view tree and then delegates to bind. bind finds the RecyclerView by id and
 * throws a NullPointerException naming the id if it is absent; otherwise it returns a binding
 * holding the root and the list.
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

public final class FragmentMemberinfoEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMemberEdit;

  private FragmentMemberinfoEditBinding(@NonNull FrameLayout rootView,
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
  public static FragmentMemberinfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than parent, which
    // is what bind needs; the optional attach is then done by hand.
    View root = inflater.inflate(R.layout.fragment_memberinfo_edit, parent, false);
    // When attachToParent is true, parent must not be null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberinfoEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.recyclerViewMemberEdit;
      RecyclerView recyclerViewMemberEdit = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMemberEdit == null) {
        break missingId;
      }

      return new FragmentMemberinfoEditBinding((FrameLayout) rootView, recyclerViewMemberEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
