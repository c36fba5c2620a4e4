/*
 * Binds the fragment_balanced_tone layout to typed fields so callers avoid repeated view lookups.
 * inflate builds the view tree and passes its root to bind. bind looks up six child views by
 * resource ID and only then calls the private constructor, so an instance either holds every view
 * or is never created. A missing ID becomes a NullPointerException that names the resource.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.BalanceVoiceView;
import com.jalralor.equipment.R;

public final class FragmentBalancedToneBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind casts the passed view to FrameLayout, so a
   * layout whose top element has another type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BalanceVoiceView balanceVoiceView;

  @NonNull
  public final Button btResetBlance;

  @NonNull
  public final TextView tvBalance1;

  @NonNull
  public final TextView tvBalance2;

  @NonNull
  public final TextView tvBalance3;

  @NonNull
  public final RelativeLayout view;

  private FragmentBalancedToneBinding(@NonNull FrameLayout rootView,
      @NonNull BalanceVoiceView balanceVoiceView, @NonNull Button btResetBlance,
      @NonNull TextView tvBalance1, @NonNull TextView tvBalance2, @NonNull TextView tvBalance3,
      @NonNull RelativeLayout view) {
    this.rootView = rootView;
    this.balanceVoiceView = balanceVoiceView;
    this.btResetBlance = btResetBlance;
    this.tvBalance1 = tvBalance1;
    this.tvBalance2 = tvBalance2;
    this.tvBalance3 = tvBalance3;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBalancedToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent's layout params are applied without adding the view
    // yet. When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_balanced_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBalancedToneBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so leaving this block reports the first view, in lookup
    // order, that could not be found.
    missingId: {
      id = R.id.balanceVoiceView;
      BalanceVoiceView balanceVoiceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceVoiceView == null) {
        break missingId;
      }

      id = R.id.btResetBlance;
      Button btResetBlance = ViewBindings.findChildViewById(rootView, id);
      if (btResetBlance == null) {
        break missingId;
      }

      id = R.id.tvBalance1;
      TextView tvBalance1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance1 == null) {
        break missingId;
      }

      id = R.id.tvBalance2;
      TextView tvBalance2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance2 == null) {
        break missingId;
      }

      id = R.id.tvBalance3;
      TextView tvBalance3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance3 == null) {
        break missingId;
      }

      id = R.id.view;
      RelativeLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new FragmentBalancedToneBinding((FrameLayout) rootView, balanceVoiceView,
          btResetBlance, tvBalance1, tvBalance2, tvBalance3, view);
    }
    // Turns the numeric ID into its full resource name, such as package:id/name, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
