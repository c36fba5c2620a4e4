/*
 * Binds the fragment_third_auth layout into typed fields for three image views, a LinearLayout and
 * a title TextView under a RelativeLayout root. inflate builds the tree and passes it to bind;
 * bind looks up each child in order and calls the private constructor only when all five are
 * present, otherwise it throws.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class FragmentThirdAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivThirdQQ;

  @NonNull
  public final ImageView ivThirdWeChat;

  @NonNull
  public final ImageView ivThirdWeibo;

  @NonNull
  public final LinearLayout tvThirdAuth;

  @NonNull
  public final TextView tvThirdLoginTitle;

  /**
   * Private; only bind calls it, after checking every child against null.
   */
  private FragmentThirdAuthBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivThirdQQ,
      @NonNull ImageView ivThirdWeChat, @NonNull ImageView ivThirdWeibo,
      @NonNull LinearLayout tvThirdAuth, @NonNull TextView tvThirdLoginTitle) {
    this.rootView = rootView;
    this.ivThirdQQ = ivThirdQQ;
    this.ivThirdWeChat = ivThirdWeChat;
    this.ivThirdWeibo = ivThirdWeibo;
    this.tvThirdAuth = tvThirdAuth;
    this.tvThirdLoginTitle = tvThirdLoginTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThirdAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_third_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThirdAuthBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the first child that was not
    // found.
    missingId: {
      id = R.id.ivThirdQQ;
      ImageView ivThirdQQ = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdQQ == null) {
        break missingId;
      }

      id = R.id.ivThirdWeChat;
      ImageView ivThirdWeChat = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdWeChat == null) {
        break missingId;
      }

      id = R.id.ivThirdWeibo;
      ImageView ivThirdWeibo = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdWeibo == null) {
        break missingId;
      }

      // Despite its tv prefix, this field is typed and checked as a LinearLayout; a view of
      // another class with this id fails with ClassCastException.
      id = R.id.tvThirdAuth;
      LinearLayout tvThirdAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdAuth == null) {
        break missingId;
      }

      id = R.id.tvThirdLoginTitle;
      TextView tvThirdLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdLoginTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentThirdAuthBinding((RelativeLayout) rootView, ivThirdQQ, ivThirdWeChat,
          ivThirdWeibo, tvThirdAuth, tvThirdLoginTitle);
    }
    // Resolves the id to its resource name so the exception message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
