/*
 * Binds the fragment_sound_effects layout, whose single required child is a RecyclerView under a
 * FrameLayout root. inflate creates the tree and passes it to bind, which either builds the
 * binding or throws a NullPointerException naming the missing ID.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class FragmentSoundEffectsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's top element to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewSeSet;

  private FragmentSoundEffectsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewSeSet) {
    this.rootView = rootView;
    this.recyclerViewSeSet = recyclerViewSeSet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply. attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_sound_effects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundEffectsBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a failure always reports recyclerViewSeSet.
    missingId: {
      id = R.id.recyclerViewSeSet;
      RecyclerView recyclerViewSeSet = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSeSet == null) {
        break missingId;
      }

      // The list is stored as found, with no adapter attached.
      return new FragmentSoundEffectsBinding((FrameLayout) rootView, recyclerViewSeSet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
