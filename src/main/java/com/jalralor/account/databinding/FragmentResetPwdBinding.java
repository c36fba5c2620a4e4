/*
 * Holds typed references to the views of the fragment_reset_pwd layout, so callers can reach its
 * buttons, inputs, verification code view and containers without looking each one up by id. An
 * instance comes from inflate, which builds the tree and passes it to bind, or from bind directly
 * on an existing tree. bind resolves every child in a fixed order and calls the private
 * constructor only when all of them are found, so every public field is set once and is non-null.
 * The root of the tree must be a RelativeLayout.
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
import com.jalralor.JalralorSmart.view.VerificationCodeInputView;
import com.jalralor.account.R;

public final class FragmentResetPwdBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind passes the same object as verifycode, so the
   * two fields refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btPasswordCountDown;

  @NonNull
  public final Button btPasswordReset;

  @NonNull
  public final CheckBox checkboxShowPwd;

  @NonNull
  public final EditTextWithDelete editLoginEmail;

  @NonNull
  public final EditTextWithDelete editLoginPhone;

  @NonNull
  public final EditTextWithDelete editLoginPwd;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivLoginMore;

  @NonNull
  public final RelativeLayout rlLoginPwd;

  @NonNull
  public final RelativeLayout rlVerifyEmail;

  @NonNull
  public final RelativeLayout rlVerifyPhone;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvPhoneTips;

  @NonNull
  public final TextView tvPsdloginTitle;

  @NonNull
  public final TextView tvSkipPassWordSet;

  @NonNull
  public final TextView tvSmsCodeTips;

  @NonNull
  public final VerificationCodeInputView verifyEditText;

  /**
   * Same object as rootView; bind does not look it up by id, so it has no null check of its own.
   */
  @NonNull
  public final RelativeLayout verifycode;

  @NonNull
  public final View viewAreaCode;

  /**
   * Private, so instances come only from bind, which has already checked each child argument
   * against null.
   */
  private FragmentResetPwdBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btPasswordCountDown, @NonNull Button btPasswordReset,
      @NonNull CheckBox checkboxShowPwd, @NonNull EditTextWithDelete editLoginEmail,
      @NonNull EditTextWithDelete editLoginPhone, @NonNull EditTextWithDelete editLoginPwd,
      @NonNull ImageView ivCancel, @NonNull ImageView ivLoginMore,
      @NonNull RelativeLayout rlLoginPwd, @NonNull RelativeLayout rlVerifyEmail,
      @NonNull RelativeLayout rlVerifyPhone, @NonNull TextView tvAreaCode,
      @NonNull TextView tvPhoneTips, @NonNull TextView tvPsdloginTitle,
      @NonNull TextView tvSkipPassWordSet, @NonNull TextView tvSmsCodeTips,
      @NonNull VerificationCodeInputView verifyEditText, @NonNull RelativeLayout verifycode,
      @NonNull View viewAreaCode) {
    this.rootView = rootView;
    this.btPasswordCountDown = btPasswordCountDown;
    this.btPasswordReset = btPasswordReset;
    this.checkboxShowPwd = checkboxShowPwd;
    this.editLoginEmail = editLoginEmail;
    this.editLoginPhone = editLoginPhone;
    this.editLoginPwd = editLoginPwd;
    this.ivCancel = ivCancel;
    this.ivLoginMore = ivLoginMore;
    this.rlLoginPwd = rlLoginPwd;
    this.rlVerifyEmail = rlVerifyEmail;
    this.rlVerifyPhone = rlVerifyPhone;
    this.tvAreaCode = tvAreaCode;
    this.tvPhoneTips = tvPhoneTips;
    this.tvPsdloginTitle = tvPsdloginTitle;
    this.tvSkipPassWordSet = tvSkipPassWordSet;
    this.tvSmsCodeTips = tvSmsCodeTips;
    this.verifyEditText = verifyEditText;
    this.verifycode = verifycode;
    this.viewAreaCode = viewAreaCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent forced to false, so the parent only supplies layout params, then
   * adds the root itself when asked; a true flag therefore needs a non-null parent, since addView
   * is called on it.
   */
  @NonNull
  public static FragmentResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so inflate and bind fail the same way when a required view is
    // absent.
    return bind(root);
  }

  @NonNull
  public static FragmentResetPwdBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup breaks out, id still holds the id that was not
    // found.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the
    // exception below; lookups stop at the first miss, so only the first absent id in this order
    // is reported.
    missingId: {
      id = R.id.btPasswordCountDown;
      // findChildViewById searches below rootView, and the generic result is cast to the declared
      // type, so a view of another class with this id fails with ClassCastException rather than
      // returning null.
      Button btPasswordCountDown = ViewBindings.findChildViewById(rootView, id);
      if (btPasswordCountDown == null) {
        break missingId;
      }

      id = R.id.btPasswordReset;
      Button btPasswordReset = ViewBindings.findChildViewById(rootView, id);
      if (btPasswordReset == null) {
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

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivLoginMore;
      ImageView ivLoginMore = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginMore == null) {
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

      id = R.id.rlVerifyPhone;
      RelativeLayout rlVerifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlVerifyPhone == null) {
        break missingId;
      }

      id = R.id.tvAreaCode;
      TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      // The field tvPhoneTips is bound to the id tv_PhoneTips, so searching the layout for the
      // field name will not find it.
      id = R.id.tv_PhoneTips;
      TextView tvPhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTips == null) {
        break missingId;
      }

      id = R.id.tvPsdloginTitle;
      TextView tvPsdloginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPsdloginTitle == null) {
        break missingId;
      }

      id = R.id.tvSkipPassWordSet;
      TextView tvSkipPassWordSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipPassWordSet == null) {
        break missingId;
      }

      id = R.id.tvSmsCodeTips;
      TextView tvSmsCodeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsCodeTips == null) {
        break missingId;
      }

      id = R.id.verifyEditText;
      VerificationCodeInputView verifyEditText = ViewBindings.findChildViewById(rootView, id);
      if (verifyEditText == null) {
        break missingId;
      }

      // The root layout itself serves as the verifycode container
      RelativeLayout verifycode = (RelativeLayout) rootView;

      // Last required lookup; once it succeeds, every constructor argument is known to be
      // non-null.
      id = R.id.viewAreaCode;
      View viewAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (viewAreaCode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and this happens
      // only after every child lookup has passed.
      return new FragmentResetPwdBinding((RelativeLayout) rootView, btPasswordCountDown,
          btPasswordReset, checkboxShowPwd, editLoginEmail, editLoginPhone, editLoginPwd, ivCancel,
          ivLoginMore, rlLoginPwd, rlVerifyEmail, rlVerifyPhone, tvAreaCode, tvPhoneTips,
          tvPsdloginTitle, tvSkipPassWordSet, tvSmsCodeTips, verifyEditText, verifycode,
          viewAreaCode);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the absent view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
