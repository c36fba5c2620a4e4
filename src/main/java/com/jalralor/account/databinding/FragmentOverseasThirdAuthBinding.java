/*
 * Inflates or binds a fragment layout rooted in a RelativeLayout that holds three ImageViews, a
 * LinearLayout and a TextView, all required. inflate creates the tree detached, optionally adds it
 * to parent, and passes it to bind. bind looks each child up by id in declaration order, stops at
 * the first one missing and throws a NullPointerException naming it; otherwise it casts the root
 * and builds the binding. The resulting fields are final, so a binding always refers to the views
 * of the one tree it was built from.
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

public final class FragmentOverseasThirdAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivThirdFacebook;

  @NonNull
  public final ImageView ivThirdWeChat;

  @NonNull
  public final ImageView ivThirdX;

  @NonNull
  public final LinearLayout tvThirdAuth;

  @NonNull
  public final TextView tvThirdLoginTitle;

  private FragmentOverseasThirdAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivThirdFacebook, @NonNull ImageView ivThirdWeChat,
      @NonNull ImageView ivThirdX, @NonNull LinearLayout tvThirdAuth,
      @NonNull TextView tvThirdLoginTitle) {
    this.rootView = rootView;
    this.ivThirdFacebook = ivThirdFacebook;
    this.ivThirdWeChat = ivThirdWeChat;
    this.ivThirdX = ivThirdX;
    this.tvThirdAuth = tvThirdAuth;
    this.tvThirdLoginTitle = tvThirdLoginTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverseasThirdAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; inflating attached would return
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_overseas_third_auth, parent, false);
    // A true attachToParent with a null parent fails at addView, since parent is only optional
    // when the view stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverseasThirdAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivThirdFacebook;
      ImageView ivThirdFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdFacebook == null) {
        break missingId;
      }

      id = R.id.ivThirdWeChat;
      ImageView ivThirdWeChat = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdWeChat == null) {
        break missingId;
      }

      id = R.id.ivThirdX;
      ImageView ivThirdX = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdX == null) {
        break missingId;
      }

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

      // Reached only when all five lookups returned non-null views; the cast still needs the root
      // to be a RelativeLayout.
      return new FragmentOverseasThirdAuthBinding((RelativeLayout) rootView, ivThirdFacebook,
          ivThirdWeChat, ivThirdX, tvThirdAuth, tvThirdLoginTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
