/*
 * Binds R.layout.activity_first_info_setting to typed fields: three buttons, a ViewPager, eleven
 * text views and four RelativeLayout rows, all found below a ConstraintLayout root. inflate hands
 * the inflated root to bind, which first casts it. bind then resolves the nineteen children by id
 * in a fixed order and throws on the first one absent. The root is exposed twice, through getRoot
 * and through the public field named ConstraintLayout, and both hold the same object.
 */
package com.jalralor.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalralor.account.R;

public final class ActivityFirstInfoSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself rather than a child, so no id check guards it. Because the field shares
   * its type's simple name, that name inside expressions in this class refers to the field; the
   * declared type is spelled out in full.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout ConstraintLayout;

  @NonNull
  public final Button btFirstSetNext;

  @NonNull
  public final Button btGenderFemale;

  @NonNull
  public final Button btGenderMale;

  @NonNull
  public final ViewPager firstViewPager;

  @NonNull
  public final TextView tvBirthdayTitle;

  @NonNull
  public final TextView tvCareerTitle;

  @NonNull
  public final TextView tvFirstCareer;

  @NonNull
  public final TextView tvFirstWeight;

  @NonNull
  public final TextView tvFisrtBirthday;

  @NonNull
  public final TextView tvFisrtHeight;

  @NonNull
  public final TextView tvHeightTitle;

  @NonNull
  public final TextView tvUserInfoSkip;

  @NonNull
  public final TextView tvWeightTitle;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvWelcomeSub;

  @NonNull
  public final RelativeLayout userInfoRlBirthday;

  /**
   * Looked up under R.id.userInfo_rl_carerr. The four row fields drop the underscores of their
   * ids; for example, userInfo_rl_Height becomes userInfoRlHeight.
   */
  @NonNull
  public final RelativeLayout userInfoRlCarerr;

  @NonNull
  public final RelativeLayout userInfoRlHeight;

  @NonNull
  public final RelativeLayout userInfoRlWeight;

  /**
   * Receives the root twice, as rootView and as ConstraintLayout, plus nineteen children, and
   * stores all twenty-one references as given, with no checks of its own.
   */
  private ActivityFirstInfoSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ConstraintLayout, @NonNull Button btFirstSetNext,
      @NonNull Button btGenderFemale, @NonNull Button btGenderMale,
      @NonNull ViewPager firstViewPager, @NonNull TextView tvBirthdayTitle,
      @NonNull TextView tvCareerTitle, @NonNull TextView tvFirstCareer,
      @NonNull TextView tvFirstWeight, @NonNull TextView tvFisrtBirthday,
      @NonNull TextView tvFisrtHeight, @NonNull TextView tvHeightTitle,
      @NonNull TextView tvUserInfoSkip, @NonNull TextView tvWeightTitle,
      @NonNull TextView tvWelcome, @NonNull TextView tvWelcomeSub,
      @NonNull RelativeLayout userInfoRlBirthday, @NonNull RelativeLayout userInfoRlCarerr,
      @NonNull RelativeLayout userInfoRlHeight, @NonNull RelativeLayout userInfoRlWeight) {
    this.rootView = rootView;
    this.ConstraintLayout = ConstraintLayout;
    this.btFirstSetNext = btFirstSetNext;
    this.btGenderFemale = btGenderFemale;
    this.btGenderMale = btGenderMale;
    this.firstViewPager = firstViewPager;
    this.tvBirthdayTitle = tvBirthdayTitle;
    this.tvCareerTitle = tvCareerTitle;
    this.tvFirstCareer = tvFirstCareer;
    this.tvFirstWeight = tvFirstWeight;
    this.tvFisrtBirthday = tvFisrtBirthday;
    this.tvFisrtHeight = tvFisrtHeight;
    this.tvHeightTitle = tvHeightTitle;
    this.tvUserInfoSkip = tvUserInfoSkip;
    this.tvWeightTitle = tvWeightTitle;
    this.tvWelcome = tvWelcome;
    this.tvWelcomeSub = tvWelcomeSub;
    this.userInfoRlBirthday = userInfoRlBirthday;
    this.userInfoRlCarerr = userInfoRlCarerr;
    this.userInfoRlHeight = userInfoRlHeight;
    this.userInfoRlWeight = userInfoRlWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstInfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, returning a binding whose root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root, not parent. parent
    // only shapes layout params, and it must be non-null when attachToParent is true or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_first_info_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstInfoSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // even when every child exists.
      ConstraintLayout ConstraintLayout = (ConstraintLayout) rootView;

      // From here each id is stored before its lookup, so a break out of the block leaves id on
      // the view that was missing.
      id = R.id.btFirstSetNext;
      Button btFirstSetNext = ViewBindings.findChildViewById(rootView, id);
      if (btFirstSetNext == null) {
        break missingId;
      }

      id = R.id.btGenderFemale;
      Button btGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (btGenderFemale == null) {
        break missingId;
      }

      id = R.id.btGenderMale;
      Button btGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (btGenderMale == null) {
        break missingId;
      }

      id = R.id.firstViewPager;
      // A view under R.id.firstViewPager that is not an androidx ViewPager makes this assignment
      // throw ClassCastException rather than take the null branch.
      ViewPager firstViewPager = ViewBindings.findChildViewById(rootView, id);
      if (firstViewPager == null) {
        break missingId;
      }

      id = R.id.tvBirthdayTitle;
      TextView tvBirthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.tvCareerTitle;
      TextView tvCareerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCareerTitle == null) {
        break missingId;
      }

      id = R.id.tvFirstCareer;
      TextView tvFirstCareer = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstCareer == null) {
        break missingId;
      }

      id = R.id.tvFirstWeight;
      TextView tvFirstWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstWeight == null) {
        break missingId;
      }

      id = R.id.tvFisrtBirthday;
      TextView tvFisrtBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvFisrtBirthday == null) {
        break missingId;
      }

      id = R.id.tvFisrtHeight;
      TextView tvFisrtHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvFisrtHeight == null) {
        break missingId;
      }

      id = R.id.tvHeightTitle;
      TextView tvHeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightTitle == null) {
        break missingId;
      }

      id = R.id.tvUserInfoSkip;
      TextView tvUserInfoSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfoSkip == null) {
        break missingId;
      }

      id = R.id.tvWeightTitle;
      TextView tvWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightTitle == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.tvWelcomeSub;
      TextView tvWelcomeSub = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeSub == null) {
        break missingId;
      }

      id = R.id.userInfo_rl_birthday;
      RelativeLayout userInfoRlBirthday = ViewBindings.findChildViewById(rootView, id);
      if (userInfoRlBirthday == null) {
        break missingId;
      }

      id = R.id.userInfo_rl_carerr;
      RelativeLayout userInfoRlCarerr = ViewBindings.findChildViewById(rootView, id);
      if (userInfoRlCarerr == null) {
        break missingId;
      }

      id = R.id.userInfo_rl_Height;
      RelativeLayout userInfoRlHeight = ViewBindings.findChildViewById(rootView, id);
      if (userInfoRlHeight == null) {
        break missingId;
      }

      id = R.id.userInfo_rl_Weight;
      RelativeLayout userInfoRlWeight = ViewBindings.findChildViewById(rootView, id);
      if (userInfoRlWeight == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the first and second arguments are the
      // same root, cast once here and once in the earlier local.
      return new ActivityFirstInfoSettingBinding((ConstraintLayout) rootView, ConstraintLayout,
          btFirstSetNext, btGenderFemale, btGenderMale, firstViewPager, tvBirthdayTitle,
          tvCareerTitle, tvFirstCareer, tvFirstWeight, tvFisrtBirthday, tvFisrtHeight, tvHeightTitle,
          tvUserInfoSkip, tvWeightTitle, tvWelcome, tvWelcomeSub, userInfoRlBirthday,
          userInfoRlCarerr, userInfoRlHeight, userInfoRlWeight);
    }
    // If userInfo_rl_Weight were the only view absent, every earlier lookup passes and id still
    // holds R.id.userInfo_rl_Weight, so the message ends with a name of the form
    // package:id/userInfo_rl_Weight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
