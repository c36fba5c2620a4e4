/*
 * Binds the views of the fragment_setting_page layout to typed final fields, so callers reach them
 * without repeated findViewById calls. A caller either calls inflate, which builds the view tree
 * and then hands it to bind, or calls bind on a tree that already exists. bind looks up each
 * required child by id in a fixed order and builds the binding only after every lookup has
 * succeeded. The first id that cannot be found stops the search and is reported in a
 * NullPointerException. The root NestedScrollView is held twice: once as rootView for getRoot and
 * once as nestedScrollViewSet.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalralor.setting.R;
import com.youth.banner.Banner;

/**
 * All fields are final and set once by the private constructor, and only bind calls that
 * constructor. So an instance exists only when all 30 public view fields hold views that bind has
 * obtained.
 */
public final class FragmentSettingPageBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so that getRoot can return the narrower type. It is the same object
   * as nestedScrollViewSet.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout CardViewScore;

  @NonNull
  public final LinearLayout CardViewToBuy;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final TextView btHelp;

  @NonNull
  public final TextView btPersimmion;

  @NonNull
  public final TextView btScore;

  @NonNull
  public final TextView btToAbout;

  @NonNull
  public final TextView btToBuy;

  @NonNull
  public final ImageView btToPushInfo;

  @NonNull
  public final TextView btToSetting;

  /**
   * Declared as Button, while the other bt-prefixed fields are TextView or ImageView. The layout's
   * widget must be a Button or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button btToUserInfo;

  @NonNull
  public final TextView btWarranty;

  @NonNull
  public final ImageView ivSettingAvatar;

  @NonNull
  public final ImageView ivSettingFav;

  @NonNull
  public final ImageView ivSettingMedal;

  @NonNull
  public final ImageView ivSettingMedalBg;

  @NonNull
  public final ImageView ivSettingMedalWear;

  @NonNull
  public final LinearLayout llIllustration;

  @NonNull
  public final LinearLayout llSettingHelp;

  /**
   * Not found by a child lookup: bind fills it by casting the root itself. It is therefore the
   * same instance as rootView, and a listener or property set through either name affects both.
   */
  @NonNull
  public final NestedScrollView nestedScrollViewSet;

  @NonNull
  public final RelativeLayout rlFav;

  @NonNull
  public final RelativeLayout rlMedal;

  @NonNull
  public final RelativeLayout rlSettingAvatar;

  @NonNull
  public final TextView tvFav;

  @NonNull
  public final TextView tvMedal;

  @NonNull
  public final TextView tvSettingFavCount;

  @NonNull
  public final TextView tvSettingMedalCount;

  @NonNull
  public final TextView tvUserCreateTime;

  @NonNull
  public final TextView tvUserInfo;

  /**
   * Private, so bind, after its null checks, is the only way to build an instance. The argument
   * order must match the call in bind, because many parameters share a type and a swapped pair
   * would still compile.
   */
  private FragmentSettingPageBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout CardViewScore, @NonNull LinearLayout CardViewToBuy,
      @NonNull Banner banner, @NonNull ViewPager bannerViewPager, @NonNull TextView btHelp,
      @NonNull TextView btPersimmion, @NonNull TextView btScore, @NonNull TextView btToAbout,
      @NonNull TextView btToBuy, @NonNull ImageView btToPushInfo, @NonNull TextView btToSetting,
      @NonNull Button btToUserInfo, @NonNull TextView btWarranty,
      @NonNull ImageView ivSettingAvatar, @NonNull ImageView ivSettingFav,
      @NonNull ImageView ivSettingMedal, @NonNull ImageView ivSettingMedalBg,
      @NonNull ImageView ivSettingMedalWear, @NonNull LinearLayout llIllustration,
      @NonNull LinearLayout llSettingHelp, @NonNull NestedScrollView nestedScrollViewSet,
      @NonNull RelativeLayout rlFav, @NonNull RelativeLayout rlMedal,
      @NonNull RelativeLayout rlSettingAvatar, @NonNull TextView tvFav, @NonNull TextView tvMedal,
      @NonNull TextView tvSettingFavCount, @NonNull TextView tvSettingMedalCount,
      @NonNull TextView tvUserCreateTime, @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.CardViewScore = CardViewScore;
    this.CardViewToBuy = CardViewToBuy;
    this.banner = banner;
    this.bannerViewPager = bannerViewPager;
    this.btHelp = btHelp;
    this.btPersimmion = btPersimmion;
    this.btScore = btScore;
    this.btToAbout = btToAbout;
    this.btToBuy = btToBuy;
    this.btToPushInfo = btToPushInfo;
    this.btToSetting = btToSetting;
    this.btToUserInfo = btToUserInfo;
    this.btWarranty = btWarranty;
    this.ivSettingAvatar = ivSettingAvatar;
    this.ivSettingFav = ivSettingFav;
    this.ivSettingMedal = ivSettingMedal;
    this.ivSettingMedalBg = ivSettingMedalBg;
    this.ivSettingMedalWear = ivSettingMedalWear;
    this.llIllustration = llIllustration;
    this.llSettingHelp = llSettingHelp;
    this.nestedScrollViewSet = nestedScrollViewSet;
    this.rlFav = rlFav;
    this.rlMedal = rlMedal;
    this.rlSettingAvatar = rlSettingAvatar;
    this.tvFav = tvFav;
    this.tvMedal = tvMedal;
    this.tvSettingFavCount = tvSettingFavCount;
    this.tvSettingMedalCount = tvSettingMedalCount;
    this.tvUserCreateTime = tvUserCreateTime;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the root stored at construction, which is the view that was passed to bind.
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because otherwise addView is called on
   * it.
   */
  @NonNull
  public static FragmentSettingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching. With true, LayoutInflater would
    // return parent rather than the layout's own root. A non-null parent still lets the inflater
    // build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_setting_page, parent, false);
    if (attachToParent) {
      // Attaches the root by hand, so the tree that bind receives is rooted at the layout's own
      // root view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingPageBinding bind(@NonNull View rootView) {
    // Always set to the id whose lookup is in progress, so after a break it names the view that
    // was not found.
    int id;
    // The labeled block serves as an early exit: any failed lookup breaks out to the error path
    // after the block and skips construction.
    missingId: {
      id = R.id.CardViewScore;
      // findChildViewById searches the views below rootView and returns null when none has the id.
      // The generic result is cast to the local's declared type, so a widget of another type
      // throws ClassCastException here rather than yielding null.
      LinearLayout CardViewScore = ViewBindings.findChildViewById(rootView, id);
      if (CardViewScore == null) {
        // For example, if the layout has no CardViewScore, id is still R.id.CardViewScore at this
        // break, none of the later lookups run, and the exception names that id.
        break missingId;
      }

      id = R.id.CardViewToBuy;
      LinearLayout CardViewToBuy = ViewBindings.findChildViewById(rootView, id);
      if (CardViewToBuy == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerViewPager;
      ViewPager bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.btHelp;
      TextView btHelp = ViewBindings.findChildViewById(rootView, id);
      if (btHelp == null) {
        break missingId;
      }

      id = R.id.btPersimmion;
      TextView btPersimmion = ViewBindings.findChildViewById(rootView, id);
      if (btPersimmion == null) {
        break missingId;
      }

      id = R.id.btScore;
      TextView btScore = ViewBindings.findChildViewById(rootView, id);
      if (btScore == null) {
        break missingId;
      }

      id = R.id.btToAbout;
      TextView btToAbout = ViewBindings.findChildViewById(rootView, id);
      if (btToAbout == null) {
        break missingId;
      }

      id = R.id.btToBuy;
      TextView btToBuy = ViewBindings.findChildViewById(rootView, id);
      if (btToBuy == null) {
        break missingId;
      }

      id = R.id.btToPushInfo;
      ImageView btToPushInfo = ViewBindings.findChildViewById(rootView, id);
      if (btToPushInfo == null) {
        break missingId;
      }

      id = R.id.btToSetting;
      TextView btToSetting = ViewBindings.findChildViewById(rootView, id);
      if (btToSetting == null) {
        break missingId;
      }

      id = R.id.btToUserInfo;
      Button btToUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (btToUserInfo == null) {
        break missingId;
      }

      id = R.id.btWarranty;
      TextView btWarranty = ViewBindings.findChildViewById(rootView, id);
      if (btWarranty == null) {
        break missingId;
      }

      id = R.id.ivSettingAvatar;
      ImageView ivSettingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingAvatar == null) {
        break missingId;
      }

      id = R.id.ivSettingFav;
      ImageView ivSettingFav = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingFav == null) {
        break missingId;
      }

      id = R.id.ivSettingMedal;
      ImageView ivSettingMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingMedal == null) {
        break missingId;
      }

      id = R.id.ivSettingMedalBg;
      ImageView ivSettingMedalBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingMedalBg == null) {
        break missingId;
      }

      id = R.id.ivSettingMedalWear;
      ImageView ivSettingMedalWear = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingMedalWear == null) {
        break missingId;
      }

      id = R.id.llIllustration;
      LinearLayout llIllustration = ViewBindings.findChildViewById(rootView, id);
      if (llIllustration == null) {
        break missingId;
      }

      id = R.id.llSettingHelp;
      LinearLayout llSettingHelp = ViewBindings.findChildViewById(rootView, id);
      if (llSettingHelp == null) {
        break missingId;
      }

      // Taken from the root itself instead of a child lookup, so this field can never cause a
      // missing-id failure. The cast throws ClassCastException if the root is another view type.
      NestedScrollView nestedScrollViewSet = (NestedScrollView) rootView;

      id = R.id.rlFav;
      RelativeLayout rlFav = ViewBindings.findChildViewById(rootView, id);
      if (rlFav == null) {
        break missingId;
      }

      id = R.id.rlMedal;
      RelativeLayout rlMedal = ViewBindings.findChildViewById(rootView, id);
      if (rlMedal == null) {
        break missingId;
      }

      id = R.id.rlSettingAvatar;
      RelativeLayout rlSettingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingAvatar == null) {
        break missingId;
      }

      id = R.id.tvFav;
      TextView tvFav = ViewBindings.findChildViewById(rootView, id);
      if (tvFav == null) {
        break missingId;
      }

      id = R.id.tvMedal;
      TextView tvMedal = ViewBindings.findChildViewById(rootView, id);
      if (tvMedal == null) {
        break missingId;
      }

      id = R.id.tvSettingFavCount;
      TextView tvSettingFavCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingFavCount == null) {
        break missingId;
      }

      id = R.id.tvSettingMedalCount;
      TextView tvSettingMedalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingMedalCount == null) {
        break missingId;
      }

      id = R.id.tvUserCreateTime;
      TextView tvUserCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCreateTime == null) {
        break missingId;
      }

      id = R.id.tvUserInfo;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // Reached only when all 29 child lookups have returned a view. rootView is cast again for
      // the rootView field, which gives the same object as nestedScrollViewSet.
      return new FragmentSettingPageBinding((NestedScrollView) rootView, CardViewScore,
          CardViewToBuy, banner, bannerViewPager, btHelp, btPersimmion, btScore, btToAbout, btToBuy,
          btToPushInfo, btToSetting, btToUserInfo, btWarranty, ivSettingAvatar, ivSettingFav,
          ivSettingMedal, ivSettingMedalBg, ivSettingMedalWear, llIllustration, llSettingHelp,
          nestedScrollViewSet, rlFav, rlMedal, rlSettingAvatar, tvFav, tvMedal, tvSettingFavCount,
          tvSettingMedalCount, tvUserCreateTime, tvUserInfo);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example ending in id/btHelp. It throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // This message is the only report of which required view was missing, since the search stops
    // at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
