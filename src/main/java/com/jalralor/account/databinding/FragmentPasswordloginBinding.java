/*
 * Inflates or binds the password login fragment layout, whose root is a RelativeLayout, and
 * exposes fourteen of its views as public final fields. inflate creates the tree without attaching
 * it, optionally adds it to parent, and calls bind. bind finds each required child by id in a
 * fixed order, leaving the labeled block with the id of the first one absent so the thrown
 * NullPointerException can name it. When all are present, bind passes them to the private
 * constructor. The passwordLogin field is not looked up by id but is the root itself.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.EditTextWithDelete;
import com.jalralor.account.R;

public final class FragmentPasswordloginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btPasswordLogin;

  @NonNull
  public final CheckBox checkboxShowPwd;

  @NonNull
  public final EditTextWithDelete editLoginEmail;

  @NonNull
  public final EditTextWithDelete editLoginPhone;

  @NonNull
  public final EditTextWithDelete editLoginPwd;

  @NonNull
  public final ImageView ivLoginMore;

  /**
   * Holds the same RelativeLayout object as rootView and getRoot, so changes made through either
   * reference affect one view.
   */
  @NonNull
  public final RelativeLayout passwordLogin;

  @NonNull
  public final RelativeLayout rlLoginPhone;

  @NonNull
  public final RelativeLayout rlLoginPwd;

  @NonNull
  public final RelativeLayout rlVerifyEmail;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvResetPwd;

  @NonNull
  public final TextView tvToSmsCodeLogin;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewAreaCode;

  /**
   * Private, so instances come only from bind, and each argument was non-null when bind reached
   * it.
   */
  private FragmentPasswordloginBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btPasswordLogin, @NonNull CheckBox checkboxShowPwd,
      @NonNull EditTextWithDelete editLoginEmail, @NonNull EditTextWithDelete editLoginPhone,
      @NonNull EditTextWithDelete editLoginPwd, @NonNull ImageView ivLoginMore,
      @NonNull RelativeLayout passwordLogin, @NonNull RelativeLayout rlLoginPhone,
      @NonNull RelativeLayout rlLoginPwd, @NonNull RelativeLayout rlVerifyEmail,
      @NonNull TextView tvAreaCode, @NonNull TextView tvResetPwd,
      @NonNull TextView tvToSmsCodeLogin, @NonNull View viewAreaCode) {
    this.rootView = rootView;
    this.btPasswordLogin = btPasswordLogin;
    this.checkboxShowPwd = checkboxShowPwd;
    this.editLoginEmail = editLoginEmail;
    this.editLoginPhone = editLoginPhone;
    this.editLoginPwd = editLoginPwd;
    this.ivLoginMore = ivLoginMore;
    this.passwordLogin = passwordLogin;
    this.rlLoginPhone = rlLoginPhone;
    this.rlLoginPwd = rlLoginPwd;
    this.rlVerifyEmail = rlVerifyEmail;
    this.tvAreaCode = tvAreaCode;
    this.tvResetPwd = tvResetPwd;
    this.tvToSmsCodeLogin = tvToSmsCodeLogin;
    this.viewAreaCode = viewAreaCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root rather than parent, which bind requires for its
    // lookups and its RelativeLayout cast.
    View root = inflater.inflate(R.layout.fragment_passwordlogin, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordloginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btPasswordLogin;
      Button btPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (btPasswordLogin == null) {
        break missingId;
      }

      id = R.id.checkboxShowPwd;
      CheckBox checkboxShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (checkboxShowPwd == null) {
        break missingId;
      }

      id = R.id.editLoginEmail;
      EditTextWithDelete editLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (editLoginEmail == null) {
        break missingId;
      }

      id = R.id.editLoginPhone;
      EditTextWithDelete editLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (editLoginPhone == null) {
        break missingId;
      }

      id = R.id.editLoginPwd;
      EditTextWithDelete editLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (editLoginPwd == null) {
        break missingId;
      }

      id = R.id.ivLoginMore;
      ImageView ivLoginMore = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginMore == null) {
        break missingId;
      }

      // The root is used directly for this field, with no lookup and no null check, and id is left
      // unchanged. The cast runs before the remaining lookups, so a root that is not a
      // RelativeLayout throws ClassCastException even if a later child is also missing.
      RelativeLayout passwordLogin = (RelativeLayout) rootView;

      id = R.id.rlLoginPhone;
      RelativeLayout rlLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginPhone == null) {
        break missingId;
      }

      id = R.id.rlLoginPwd;
      RelativeLayout rlLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginPwd == null) {
        break missingId;
      }

      id = R.id.rlVerifyEmail;
      RelativeLayout rlVerifyEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlVerifyEmail == null) {
        break missingId;
      }

      id = R.id.tvAreaCode;
      TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tvResetPwd;
      TextView tvResetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPwd == null) {
        break missingId;
      }

      id = R.id.tvToSmsCodeLogin;
      TextView tvToSmsCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvToSmsCodeLogin == null) {
        break missingId;
      }

      id = R.id.viewAreaCode;
      View viewAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (viewAreaCode == null) {
        break missingId;
      }

      // Reached only after all thirteen id lookups returned views; rootView is cast again for the
      // root field, giving the same object as passwordLogin.
      return new FragmentPasswordloginBinding((RelativeLayout) rootView, btPasswordLogin,
          checkboxShowPwd, editLoginEmail, editLoginPhone, editLoginPwd, ivLoginMore,
          passwordLogin, rlLoginPhone, rlLoginPwd, rlVerifyEmail, tvAreaCode, tvResetPwd,
          tvToSmsCodeLogin, viewAreaCode);
    }
    // Example: if every view through rlLoginPhone is found but rlLoginPwd is not, id still holds
    // R.id.rlLoginPwd here, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
