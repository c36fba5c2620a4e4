/*
 * Binds the one-key login layout, a ConstraintLayout holding two buttons, an agreement checkbox,
 * two images, three fragment containers, six text views and three plain views. inflate creates the
 * tree from R.layout.activity_one_key_login and passes it to bind, and a view inflated elsewhere
 * can go to bind directly. bind resolves seventeen child ids in a fixed order and only then calls
 * the private constructor. A missing child stops construction with a NullPointerException naming
 * its resource, so a returned binding has every field set.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.account.R;

public final class ActivityOneKeyLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btOneKeyLogin;

  @NonNull
  public final Button btPrivacyClickView;

  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final ImageView ivLoginRegion;

  /**
   * loginFragment, thirdAuth and thirdAuthOverSeas are FragmentContainerViews. The binding only
   * holds references to them and does nothing with fragments itself.
   */
  @NonNull
  public final FragmentContainerView loginFragment;

  @NonNull
  public final ImageView loginLogo;

  /**
   * Not a separate child: bind fills this field with the root view itself, so onekeyContent and
   * getRoot return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout onekeyContent;

  @NonNull
  public final FragmentContainerView thirdAuth;

  @NonNull
  public final FragmentContainerView thirdAuthOverSeas;

  @NonNull
  public final TextView tvLoginRegion;

  @NonNull
  public final TextView tvLoginSlogon;

  @NonNull
  public final TextView tvPrivacySub;

  @NonNull
  public final TextView tvPrivacyText;

  @NonNull
  public final TextView tvToPsdLogin;

  @NonNull
  public final TextView tvToSmsCodeLogin;

  /**
   * viewPrivacy, viewPrivacySub and viewRegion are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View viewPrivacy;

  @NonNull
  public final View viewPrivacySub;

  @NonNull
  public final View viewRegion;

  /**
   * Private, so bind is the only path to an instance; it receives views that are already resolved
   * and non-null, and only stores them.
   */
  private ActivityOneKeyLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btOneKeyLogin, @NonNull Button btPrivacyClickView,
      @NonNull CheckBox checkboxAgreement, @NonNull ImageView ivLoginRegion,
      @NonNull FragmentContainerView loginFragment, @NonNull ImageView loginLogo,
      @NonNull ConstraintLayout onekeyContent, @NonNull FragmentContainerView thirdAuth,
      @NonNull FragmentContainerView thirdAuthOverSeas, @NonNull TextView tvLoginRegion,
      @NonNull TextView tvLoginSlogon, @NonNull TextView tvPrivacySub,
      @NonNull TextView tvPrivacyText, @NonNull TextView tvToPsdLogin,
      @NonNull TextView tvToSmsCodeLogin, @NonNull View viewPrivacy, @NonNull View viewPrivacySub,
      @NonNull View viewRegion) {
    this.rootView = rootView;
    this.btOneKeyLogin = btOneKeyLogin;
    this.btPrivacyClickView = btPrivacyClickView;
    this.checkboxAgreement = checkboxAgreement;
    this.ivLoginRegion = ivLoginRegion;
    this.loginFragment = loginFragment;
    this.loginLogo = loginLogo;
    this.onekeyContent = onekeyContent;
    this.thirdAuth = thirdAuth;
    this.thirdAuthOverSeas = thirdAuthOverSeas;
    this.tvLoginRegion = tvLoginRegion;
    this.tvLoginSlogon = tvLoginSlogon;
    this.tvPrivacySub = tvPrivacySub;
    this.tvPrivacyText = tvPrivacyText;
    this.tvToPsdLogin = tvToPsdLogin;
    this.tvToSmsCodeLogin = tvToSmsCodeLogin;
    this.viewPrivacy = viewPrivacy;
    this.viewPrivacySub = viewPrivacySub;
    this.viewRegion = viewRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so layout_ attributes on the layout's root
    // element are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added to parent
    // explicitly afterwards, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_one_key_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOneKeyLoginBinding bind(@NonNull View rootView) {
    // Each lookup sets id before searching. A null result breaks out of the labelled block with id
    // still holding the missing view's id, which the code after the block turns into the error
    // message.
    int id;
    missingId: {
      id = R.id.btOneKeyLogin;
      Button btOneKeyLogin = ViewBindings.findChildViewById(rootView, id);
      if (btOneKeyLogin == null) {
        break missingId;
      }

      id = R.id.btPrivacyClickView;
      Button btPrivacyClickView = ViewBindings.findChildViewById(rootView, id);
      if (btPrivacyClickView == null) {
        break missingId;
      }

      id = R.id.checkboxAgreement;
      CheckBox checkboxAgreement = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.ivLoginRegion;
      ImageView ivLoginRegion = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginRegion == null) {
        break missingId;
      }

      id = R.id.loginFragment;
      FragmentContainerView loginFragment = ViewBindings.findChildViewById(rootView, id);
      if (loginFragment == null) {
        break missingId;
      }

      id = R.id.loginLogo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so it can never be reported missing. A
      // root that is not a ConstraintLayout throws ClassCastException here, before any later
      // lookup runs.
      ConstraintLayout onekeyContent = (ConstraintLayout) rootView;

      id = R.id.thirdAuth;
      FragmentContainerView thirdAuth = ViewBindings.findChildViewById(rootView, id);
      if (thirdAuth == null) {
        break missingId;
      }

      id = R.id.thirdAuthOverSeas;
      FragmentContainerView thirdAuthOverSeas = ViewBindings.findChildViewById(rootView, id);
      if (thirdAuthOverSeas == null) {
        break missingId;
      }

      id = R.id.tvLoginRegion;
      TextView tvLoginRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRegion == null) {
        break missingId;
      }

      id = R.id.tvLoginSlogon;
      TextView tvLoginSlogon = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginSlogon == null) {
        break missingId;
      }

      id = R.id.tvPrivacySub;
      TextView tvPrivacySub = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacySub == null) {
        break missingId;
      }

      id = R.id.tvPrivacyText;
      TextView tvPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyText == null) {
        break missingId;
      }

      id = R.id.tvToPsdLogin;
      TextView tvToPsdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvToPsdLogin == null) {
        break missingId;
      }

      id = R.id.tvToSmsCodeLogin;
      TextView tvToSmsCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvToSmsCodeLogin == null) {
        break missingId;
      }

      id = R.id.viewPrivacy;
      View viewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacy == null) {
        break missingId;
      }

      id = R.id.viewPrivacySub;
      View viewPrivacySub = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacySub == null) {
        break missingId;
      }

      id = R.id.viewRegion;
      View viewRegion = ViewBindings.findChildViewById(rootView, id);
      if (viewRegion == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root is cast again for rootView,
      // giving the same object already stored as onekeyContent.
      return new ActivityOneKeyLoginBinding((ConstraintLayout) rootView, btOneKeyLogin,
          btPrivacyClickView, checkboxAgreement, ivLoginRegion, loginFragment, loginLogo,
          onekeyContent, thirdAuth, thirdAuthOverSeas, tvLoginRegion, tvLoginSlogon, tvPrivacySub,
          tvPrivacyText, tvToPsdLogin, tvToSmsCodeLogin, viewPrivacy, viewPrivacySub, viewRegion);
    }
    // For example, if tvPrivacySub is absent, id still holds R.id.tvPrivacySub and the exception
    // message ends with that resource's package:id/tvPrivacySub name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
