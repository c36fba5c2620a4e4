/*
 * Binds the fragment_verifycode layout into typed fields for its countdown and login buttons, the
 * email and phone inputs, the verification code view, the tip texts and their containers. inflate
 * builds the tree and passes it to bind, which looks up each child in a fixed order and calls the
 * private constructor only when all are found, so every public field is non-null. The root must be
 * a RelativeLayout, and it also serves as verifycode.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentVerifycodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is stored in verifycode.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btPasswordCountDown;

  @NonNull
  public final Button btPasswordLogin;

  @NonNull
  public final EditTextWithDelete editLoginEmail;

  @NonNull
  public final EditTextWithDelete editLoginPhone;

  @NonNull
  public final ImageView ivLoginMore;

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
  public final TextView tvSmsCodeTips;

  @NonNull
  public final VerificationCodeInputView verifyEditText;

  /**
   * Same object as rootView and not looked up by id, so no null check guards it.
   */
  @NonNull
  public final RelativeLayout verifycode;

  @NonNull
  public final View viewAreaCode;

  /**
   * Private; only bind reaches it, after every looked-up argument has passed its null check.
   */
  private FragmentVerifycodeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btPasswordCountDown, @NonNull Button btPasswordLogin,
      @NonNull EditTextWithDelete editLoginEmail, @NonNull EditTextWithDelete editLoginPhone,
      @NonNull ImageView ivLoginMore, @NonNull RelativeLayout rlVerifyEmail,
      @NonNull RelativeLayout rlVerifyPhone, @NonNull TextView tvAreaCode,
      @NonNull TextView tvPhoneTips, @NonNull TextView tvPsdloginTitle,
      @NonNull TextView tvSmsCodeTips, @NonNull VerificationCodeInputView verifyEditText,
      @NonNull RelativeLayout verifycode, @NonNull View viewAreaCode) {
    this.rootView = rootView;
    this.btPasswordCountDown = btPasswordCountDown;
    this.btPasswordLogin = btPasswordLogin;
    this.editLoginEmail = editLoginEmail;
    this.editLoginPhone = editLoginPhone;
    this.ivLoginMore = ivLoginMore;
    this.rlVerifyEmail = rlVerifyEmail;
    this.rlVerifyPhone = rlVerifyPhone;
    this.tvAreaCode = tvAreaCode;
    this.tvPhoneTips = tvPhoneTips;
    this.tvPsdloginTitle = tvPsdloginTitle;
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
   * Inflates unattached so the parent only supplies layout params, then adds the root itself;
   * attachToParent true therefore requires a non-null parent.
   */
  @NonNull
  public static FragmentVerifycodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_verifycode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifycodeBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was not found.
    int id;
    // A break from this block skips construction and reaches the throw below; lookups stop at the
    // first miss, so only the first absent id in this order is reported.
    missingId: {
      id = R.id.btPasswordCountDown;
      // findChildViewById searches below rootView and casts the result to the declared type, so a
      // view of the wrong class with this id fails with ClassCastException rather than returning
      // null.
      Button btPasswordCountDown = ViewBindings.findChildViewById(rootView, id);
      if (btPasswordCountDown == null) {
        break missingId;
      }

      id = R.id.btPasswordLogin;
      Button btPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (btPasswordLogin == null) {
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

      id = R.id.ivLoginMore;
      ImageView ivLoginMore = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginMore == null) {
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

      // The field tvPhoneTips is bound to the id tv_PhoneTips, so the layout id does not match the
      // field name.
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

      // Last required lookup; passing it means every constructor argument is non-null.
      id = R.id.viewAreaCode;
      View viewAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (viewAreaCode == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a non-RelativeLayout root, and only after all child
      // lookups have succeeded.
      return new FragmentVerifycodeBinding((RelativeLayout) rootView, btPasswordCountDown,
          btPasswordLogin, editLoginEmail, editLoginPhone, ivLoginMore, rlVerifyEmail, rlVerifyPhone,
          tvAreaCode, tvPhoneTips, tvPsdloginTitle, tvSmsCodeTips, verifyEditText, verifycode,
          viewAreaCode);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the absent
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null ensures no caller gets a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
