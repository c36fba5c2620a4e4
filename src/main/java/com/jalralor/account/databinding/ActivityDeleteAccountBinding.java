/*
 * Holds typed references to the views of R.layout.activity_delete_account, so callers reach them
 * without repeated id lookups. Either inflate overload inflates that layout and hands its root to
 * bind. bind resolves sixteen child views by id, stops at the first one that is absent, and
 * otherwise passes them with the root to the private constructor. Every field is final and set
 * once there, so a binding always points at the views of the one tree it was built from.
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

import com.jalralor.JalralorSmart.view.VerificationCodeInputView;
import com.jalralor.account.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btDeleteAccount;

  @NonNull
  public final Button btDeleteAccountCheckCode;

  @NonNull
  public final Button btDeleteAccountGetCode;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivDeleteAccount;

  @NonNull
  public final RelativeLayout rlCheckCode;

  @NonNull
  public final RelativeLayout rlGetCode;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvDeleteCheckPromtSub;

  @NonNull
  public final TextView tvDeletePromt;

  @NonNull
  public final TextView tvDeletePromtSub;

  @NonNull
  public final TextView tvDeleteTipsLong;

  @NonNull
  public final TextView tvDeleteTipsShort;

  @NonNull
  public final TextView tvDeletetCheckTitle;

  /**
   * Holds a Button despite its tv prefix, because bind looks it up as a Button. Code that reads it
   * gets Button methods, and a view of another class under R.id.tvTitle would fail the assignment
   * in bind.
   */
  @NonNull
  public final Button tvTitle;

  /**
   * The only field of a project type. If the view under R.id.verifyEditText is not a
   * VerificationCodeInputView, the assignment in bind throws ClassCastException instead of
   * reaching the null check.
   */
  @NonNull
  public final VerificationCodeInputView verifyEditText;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null; the
   * constructor itself stores the references without checking them.
   */
  private ActivityDeleteAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btDeleteAccount, @NonNull Button btDeleteAccountCheckCode,
      @NonNull Button btDeleteAccountGetCode, @NonNull ImageView ivCancel,
      @NonNull ImageView ivDeleteAccount, @NonNull RelativeLayout rlCheckCode,
      @NonNull RelativeLayout rlGetCode, @NonNull TextView tvDeleteAccount,
      @NonNull TextView tvDeleteCheckPromtSub, @NonNull TextView tvDeletePromt,
      @NonNull TextView tvDeletePromtSub, @NonNull TextView tvDeleteTipsLong,
      @NonNull TextView tvDeleteTipsShort, @NonNull TextView tvDeletetCheckTitle,
      @NonNull Button tvTitle, @NonNull VerificationCodeInputView verifyEditText) {
    this.rootView = rootView;
    this.btDeleteAccount = btDeleteAccount;
    this.btDeleteAccountCheckCode = btDeleteAccountCheckCode;
    this.btDeleteAccountGetCode = btDeleteAccountGetCode;
    this.ivCancel = ivCancel;
    this.ivDeleteAccount = ivDeleteAccount;
    this.rlCheckCode = rlCheckCode;
    this.rlGetCode = rlGetCode;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvDeleteCheckPromtSub = tvDeleteCheckPromtSub;
    this.tvDeletePromt = tvDeletePromt;
    this.tvDeletePromtSub = tvDeletePromtSub;
    this.tvDeleteTipsLong = tvDeleteTipsLong;
    this.tvDeleteTipsShort = tvDeleteTipsShort;
    this.tvDeletetCheckTitle = tvDeletetCheckTitle;
    this.tvTitle = tvTitle;
    this.verifyEditText = verifyEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always tells the inflater not to attach, so it returns the layout's own root rather than
    // parent, while parent still supplies layout params. Attaching is then done by hand, and
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its id before searching, so a break out of this labeled block leaves id
    // on the view that was not found. Lookups run in field order, and only the first absent view
    // is reported.
    missingId: {
      id = R.id.btDeleteAccount;
      Button btDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btDeleteAccountCheckCode;
      Button btDeleteAccountCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteAccountCheckCode == null) {
        break missingId;
      }

      id = R.id.btDeleteAccountGetCode;
      Button btDeleteAccountGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteAccountGetCode == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivDeleteAccount;
      ImageView ivDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAccount == null) {
        break missingId;
      }

      id = R.id.rlCheckCode;
      RelativeLayout rlCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckCode == null) {
        break missingId;
      }

      id = R.id.rlGetCode;
      RelativeLayout rlGetCode = ViewBindings.findChildViewById(rootView, id);
      if (rlGetCode == null) {
        break missingId;
      }

      id = R.id.tvDeleteAccount;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tvDeleteCheckPromtSub;
      TextView tvDeleteCheckPromtSub = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteCheckPromtSub == null) {
        break missingId;
      }

      id = R.id.tvDeletePromt;
      TextView tvDeletePromt = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletePromt == null) {
        break missingId;
      }

      id = R.id.tvDeletePromtSub;
      TextView tvDeletePromtSub = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletePromtSub == null) {
        break missingId;
      }

      id = R.id.tvDeleteTipsLong;
      TextView tvDeleteTipsLong = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTipsLong == null) {
        break missingId;
      }

      id = R.id.tvDeleteTipsShort;
      TextView tvDeleteTipsShort = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTipsShort == null) {
        break missingId;
      }

      id = R.id.tvDeletetCheckTitle;
      TextView tvDeletetCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletetCheckTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verifyEditText;
      VerificationCodeInputView verifyEditText = ViewBindings.findChildViewById(rootView, id);
      if (verifyEditText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityDeleteAccountBinding((RelativeLayout) rootView, btDeleteAccount,
          btDeleteAccountCheckCode, btDeleteAccountGetCode, ivCancel, ivDeleteAccount, rlCheckCode,
          rlGetCode, tvDeleteAccount, tvDeleteCheckPromtSub, tvDeletePromt, tvDeletePromtSub,
          tvDeleteTipsLong, tvDeleteTipsShort, tvDeletetCheckTitle, tvTitle, verifyEditText);
    }
    // Turns the numeric id into its full resource name. If rlGetCode was the first view absent,
    // the message ends with a name of the form package:id/rlGetCode, which names the entry the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
