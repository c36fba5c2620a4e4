/*
 * Binds the views of the activity_about layout to typed fields, so callers can reach them without
 * their own findViewById calls. Either inflate overload produces the root view and hands it to
 * bind. bind looks up every required child by id in a fixed order and passes them all to the
 * private constructor. The constructor is reached only when every lookup succeeded, so each public
 * field of an instance refers to a view under the same root. When a child is missing, bind throws
 * instead of returning a partly filled object.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a RelativeLayout; the cast in bind is what
   * guarantees that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor from bind's lookup of the
   * matching R.id. None can be null, because bind throws before construction if any lookup returns
   * null.
   */
  @NonNull
  public final TextView btAboutUpdate;

  @NonNull
  public final TextView btArgrementName;

  @NonNull
  public final TextView btArgrementTime;

  /**
   * Declared as Button rather than TextView. The generic lookup in bind is cast to this type at
   * assignment, so a view of another class under this id fails with ClassCastException during
   * bind.
   */
  @NonNull
  public final Button btNeedUpdate;

  @NonNull
  public final TextView btPrivacyName;

  @NonNull
  public final TextView btPrivacyTime;

  @NonNull
  public final ImageView ivAboutBilibili;

  @NonNull
  public final ImageView ivAboutDouyin;

  @NonNull
  public final ImageView ivAboutWeChat;

  @NonNull
  public final ImageView ivAboutXiaoHongshu;

  @NonNull
  public final ImageView ivArgrementArrow;

  /**
   * ImageFilterView comes from the ConstraintLayout utils package, so that library has to be
   * present for this class to load.
   */
  @NonNull
  public final ImageFilterView ivLogo;

  @NonNull
  public final ImageView ivPrivacyArrow;

  @NonNull
  public final RelativeLayout rlArgrement;

  @NonNull
  public final RelativeLayout rlDeviceManMassage;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final TextView tvAboutCopyright;

  @NonNull
  public final TextView tvAboutCopyrightSub;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppNo;

  /**
   * Typed as ImageView despite the tv prefix; bind looks it up as an ImageView, so that is the
   * type callers get.
   */
  @NonNull
  public final ImageView tvAppNoArrow;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvDeviceToken;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvThirdAuthInfo;

  /**
   * Both divider fields are typed as plain View, so any view class under these ids satisfies bind.
   */
  @NonNull
  public final View viewDividerAgreement;

  @NonNull
  public final View viewDividerPrivacy;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The parameter order must match the argument list in bind. Many parameters share the TextView
   * type, so swapping two there would still compile and bind the wrong view without any error.
   */
  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView btAboutUpdate,
      @NonNull TextView btArgrementName, @NonNull TextView btArgrementTime,
      @NonNull Button btNeedUpdate, @NonNull TextView btPrivacyName,
      @NonNull TextView btPrivacyTime, @NonNull ImageView ivAboutBilibili,
      @NonNull ImageView ivAboutDouyin, @NonNull ImageView ivAboutWeChat,
      @NonNull ImageView ivAboutXiaoHongshu, @NonNull ImageView ivArgrementArrow,
      @NonNull ImageFilterView ivLogo, @NonNull ImageView ivPrivacyArrow,
      @NonNull RelativeLayout rlArgrement, @NonNull RelativeLayout rlDeviceManMassage,
      @NonNull RelativeLayout rlPrivacy, @NonNull TextView tvAboutCopyright,
      @NonNull TextView tvAboutCopyrightSub, @NonNull TextView tvAppName, @NonNull TextView tvAppNo,
      @NonNull ImageView tvAppNoArrow, @NonNull TextView tvAppVersion,
      @NonNull TextView tvDeviceToken, @NonNull TextView tvShare, @NonNull TextView tvThirdAuthInfo,
      @NonNull View viewDividerAgreement, @NonNull View viewDividerPrivacy) {
    this.rootView = rootView;
    this.btAboutUpdate = btAboutUpdate;
    this.btArgrementName = btArgrementName;
    this.btArgrementTime = btArgrementTime;
    this.btNeedUpdate = btNeedUpdate;
    this.btPrivacyName = btPrivacyName;
    this.btPrivacyTime = btPrivacyTime;
    this.ivAboutBilibili = ivAboutBilibili;
    this.ivAboutDouyin = ivAboutDouyin;
    this.ivAboutWeChat = ivAboutWeChat;
    this.ivAboutXiaoHongshu = ivAboutXiaoHongshu;
    this.ivArgrementArrow = ivArgrementArrow;
    this.ivLogo = ivLogo;
    this.ivPrivacyArrow = ivPrivacyArrow;
    this.rlArgrement = rlArgrement;
    this.rlDeviceManMassage = rlDeviceManMassage;
    this.rlPrivacy = rlPrivacy;
    this.tvAboutCopyright = tvAboutCopyright;
    this.tvAboutCopyrightSub = tvAboutCopyrightSub;
    this.tvAppName = tvAppName;
    this.tvAppNo = tvAppNo;
    this.tvAppNoArrow = tvAppNoArrow;
    this.tvAppVersion = tvAppVersion;
    this.tvDeviceToken = tvDeviceToken;
    this.tvShare = tvShare;
    this.tvThirdAuthInfo = tvThirdAuthInfo;
    this.viewDividerAgreement = viewDividerAgreement;
    this.viewDividerPrivacy = viewDividerPrivacy;
  }

  /**
   * Returns the same root view that bind received, narrowed to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. Without a parent, LayoutInflater does
   * not turn the root element's layout_ attributes into layout params, so they take effect only
   * once the root is added to a container.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches by hand below, so root is always the inflated
    // layout itself; passing true to LayoutInflater would return parent instead. parent is still
    // passed so that it generates the root's layout params.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed, which the code after the block turns into the error message.
    int id;
    // Each step sets id, searches the views under rootView with ViewBindings.findChildViewById and
    // breaks out on null. Lookups run in field order and stop at the first missing view, so only
    // that one is reported. For example, if btAboutUpdate and btArgrementName are found but
    // btArgrementTime is not, id equals R.id.btArgrementTime at the break and no later lookup
    // runs.
    missingId: {
      id = R.id.btAboutUpdate;
      TextView btAboutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btAboutUpdate == null) {
        break missingId;
      }

      id = R.id.btArgrementName;
      TextView btArgrementName = ViewBindings.findChildViewById(rootView, id);
      if (btArgrementName == null) {
        break missingId;
      }

      id = R.id.btArgrementTime;
      TextView btArgrementTime = ViewBindings.findChildViewById(rootView, id);
      if (btArgrementTime == null) {
        break missingId;
      }

      id = R.id.btNeedUpdate;
      Button btNeedUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btNeedUpdate == null) {
        break missingId;
      }

      id = R.id.btPrivacyName;
      TextView btPrivacyName = ViewBindings.findChildViewById(rootView, id);
      if (btPrivacyName == null) {
        break missingId;
      }

      id = R.id.btPrivacyTime;
      TextView btPrivacyTime = ViewBindings.findChildViewById(rootView, id);
      if (btPrivacyTime == null) {
        break missingId;
      }

      id = R.id.ivAboutBilibili;
      ImageView ivAboutBilibili = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutBilibili == null) {
        break missingId;
      }

      id = R.id.ivAboutDouyin;
      ImageView ivAboutDouyin = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutDouyin == null) {
        break missingId;
      }

      id = R.id.ivAboutWeChat;
      ImageView ivAboutWeChat = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutWeChat == null) {
        break missingId;
      }

      id = R.id.ivAboutXiaoHongshu;
      ImageView ivAboutXiaoHongshu = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutXiaoHongshu == null) {
        break missingId;
      }

      id = R.id.ivArgrementArrow;
      ImageView ivArgrementArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArgrementArrow == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageFilterView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivPrivacyArrow;
      ImageView ivPrivacyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyArrow == null) {
        break missingId;
      }

      id = R.id.rlArgrement;
      RelativeLayout rlArgrement = ViewBindings.findChildViewById(rootView, id);
      if (rlArgrement == null) {
        break missingId;
      }

      id = R.id.rlDeviceManMassage;
      RelativeLayout rlDeviceManMassage = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceManMassage == null) {
        break missingId;
      }

      id = R.id.rlPrivacy;
      RelativeLayout rlPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.tvAboutCopyright;
      TextView tvAboutCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutCopyright == null) {
        break missingId;
      }

      id = R.id.tvAboutCopyrightSub;
      TextView tvAboutCopyrightSub = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutCopyrightSub == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppNo;
      TextView tvAppNo = ViewBindings.findChildViewById(rootView, id);
      if (tvAppNo == null) {
        break missingId;
      }

      id = R.id.tvAppNoArrow;
      ImageView tvAppNoArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvAppNoArrow == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvDeviceToken;
      TextView tvDeviceToken = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceToken == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvThirdAuthInfo;
      TextView tvThirdAuthInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdAuthInfo == null) {
        break missingId;
      }

      id = R.id.viewDividerAgreement;
      View viewDividerAgreement = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerAgreement == null) {
        break missingId;
      }

      id = R.id.viewDividerPrivacy;
      View viewDividerPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerPrivacy == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned non-null. The cast requires rootView itself to
      // be a RelativeLayout; any other root class throws ClassCastException here, even after every
      // lookup passed.
      return new ActivityAboutBinding((RelativeLayout) rootView, btAboutUpdate, btArgrementName,
          btArgrementTime, btNeedUpdate, btPrivacyName, btPrivacyTime, ivAboutBilibili,
          ivAboutDouyin, ivAboutWeChat, ivAboutXiaoHongshu, ivArgrementArrow, ivLogo,
          ivPrivacyArrow, rlArgrement, rlDeviceManMassage, rlPrivacy, tvAboutCopyright,
          tvAboutCopyrightSub, tvAppName, tvAppNo, tvAppNoArrow, tvAppVersion, tvDeviceToken,
          tvShare, tvThirdAuthInfo, viewDividerAgreement, viewDividerPrivacy);
    }
    // getResourceName turns the failing numeric id into its full name, of the form
    // package:id/entry, so the message points at the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so a caller never holds an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
