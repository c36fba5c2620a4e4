/*
 * Binds the recommend screen layout, whose root is a NestedScrollView holding two banners, a view
 * pager, three recycler views and their titles. inflate creates the tree without attaching it,
 * optionally adds it to a parent, and hands it to bind. bind resolves fourteen required children
 * by id in a fixed order and takes the root itself as nestedScrollView. It fails with a
 * NullPointerException naming the first id it could not find.
 */
package com.jalralor.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalralor.recommend.R;
import com.youth.banner.Banner;

public final class ActivityRecommendBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Banner bannerHome;

  @NonNull
  public final Button btToAll;

  @NonNull
  public final ImageView ivRecommendBest;

  @NonNull
  public final ImageView ivRecommendPopular;

  /**
   * This is the same object as rootView, because bind casts the root rather than searching for it,
   * so both getRoot and this field give the scroll view.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerViewBest;

  @NonNull
  public final RecyclerView recyclerViewHome;

  @NonNull
  public final RecyclerView recyclerViewHot;

  @NonNull
  public final RelativeLayout rlRecommendPopular;

  @NonNull
  public final RelativeLayout rlSales;

  @NonNull
  public final TextView tvRecommendHotTitle;

  @NonNull
  public final TextView tvRecommendSaleTitle;

  @NonNull
  public final TextView tvRecommendTitle;

  /**
   * Typed as the banner widget, not ViewPager2, so code using it goes through the Banner API. The
   * layout's view must be that class, or the assignment from findChildViewById in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final Banner viewPagerFeatured;

  /**
   * Unlike viewPagerFeatured, this is a ViewPager2, so it takes a RecyclerView adapter of pages.
   */
  @NonNull
  public final ViewPager2 viewPagerPopular;

  private ActivityRecommendBinding(@NonNull NestedScrollView rootView, @NonNull Banner bannerHome,
      @NonNull Button btToAll, @NonNull ImageView ivRecommendBest, @NonNull ImageView ivRecommendPopular,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerViewBest,
      @NonNull RecyclerView recyclerViewHome, @NonNull RecyclerView recyclerViewHot,
      @NonNull RelativeLayout rlRecommendPopular, @NonNull RelativeLayout rlSales,
      @NonNull TextView tvRecommendHotTitle, @NonNull TextView tvRecommendSaleTitle,
      @NonNull TextView tvRecommendTitle, @NonNull Banner viewPagerFeatured,
      @NonNull ViewPager2 viewPagerPopular) {
    this.rootView = rootView;
    this.bannerHome = bannerHome;
    this.btToAll = btToAll;
    this.ivRecommendBest = ivRecommendBest;
    this.ivRecommendPopular = ivRecommendPopular;
    this.nestedScrollView = nestedScrollView;
    this.recyclerViewBest = recyclerViewBest;
    this.recyclerViewHome = recyclerViewHome;
    this.recyclerViewHot = recyclerViewHot;
    this.rlRecommendPopular = rlRecommendPopular;
    this.rlSales = rlSales;
    this.tvRecommendHotTitle = tvRecommendHotTitle;
    this.tvRecommendSaleTitle = tvRecommendSaleTitle;
    this.tvRecommendTitle = tvRecommendTitle;
    this.viewPagerFeatured = viewPagerFeatured;
    this.viewPagerPopular = viewPagerPopular;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * This class has only the three-argument form, so callers with no parent pass null and false.
   */
  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout's own NestedScrollView
    // root. If attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup sets id before searching, so breaking out leaves id at the failing view. For
    // example, if recyclerViewHot is absent, the six earlier lookups succeed and the seventh
    // breaks out with id equal to R.id.recyclerViewHot. The thrown message then ends with that
    // id's full resource name, in package:id/recyclerViewHot form.
    missingId: {
      id = R.id.bannerHome;
      Banner bannerHome = ViewBindings.findChildViewById(rootView, id);
      if (bannerHome == null) {
        break missingId;
      }

      id = R.id.btToAll;
      Button btToAll = ViewBindings.findChildViewById(rootView, id);
      if (btToAll == null) {
        break missingId;
      }

      id = R.id.ivRecommendBest;
      ImageView ivRecommendBest = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendBest == null) {
        break missingId;
      }

      id = R.id.ivRecommendPopular;
      ImageView ivRecommendPopular = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendPopular == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any other class throws ClassCastException
      // here, before the remaining lookups run.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.recyclerViewBest;
      RecyclerView recyclerViewBest = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBest == null) {
        break missingId;
      }

      id = R.id.recyclerViewHome;
      RecyclerView recyclerViewHome = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHome == null) {
        break missingId;
      }

      id = R.id.recyclerViewHot;
      RecyclerView recyclerViewHot = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHot == null) {
        break missingId;
      }

      id = R.id.rlRecommendPopular;
      RelativeLayout rlRecommendPopular = ViewBindings.findChildViewById(rootView, id);
      if (rlRecommendPopular == null) {
        break missingId;
      }

      id = R.id.rlSales;
      RelativeLayout rlSales = ViewBindings.findChildViewById(rootView, id);
      if (rlSales == null) {
        break missingId;
      }

      id = R.id.tvRecommendHotTitle;
      TextView tvRecommendHotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendHotTitle == null) {
        break missingId;
      }

      id = R.id.tvRecommendSaleTitle;
      TextView tvRecommendSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendSaleTitle == null) {
        break missingId;
      }

      id = R.id.tvRecommendTitle;
      TextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerFeatured;
      Banner viewPagerFeatured = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerFeatured == null) {
        break missingId;
      }

      id = R.id.viewPagerPopular;
      ViewPager2 viewPagerPopular = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPopular == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as the public nestedScrollView
      // field.
      return new ActivityRecommendBinding((NestedScrollView) rootView, bannerHome, btToAll,
          ivRecommendBest, ivRecommendPopular, nestedScrollView, recyclerViewBest, recyclerViewHome,
          recyclerViewHot, rlRecommendPopular, rlSales, tvRecommendHotTitle, tvRecommendSaleTitle,
          tvRecommendTitle, viewPagerFeatured, viewPagerPopular);
    }
    // getResourceName gives the package-qualified name, which is easier to trace back to the
    // layout than the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
