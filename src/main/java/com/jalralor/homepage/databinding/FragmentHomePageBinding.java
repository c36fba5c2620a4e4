/*
 * Holds typed references to the views of the fragment_home_page layout, so callers reach them
 * without repeated id lookups. Callers get an instance from inflate, which builds the view tree
 * from the layout, or from bind, which takes a tree that already exists; inflate hands its result
 * to bind. bind finds each required child by resource id and passes them all to the private
 * constructor. If any child is absent, it throws a NullPointerException naming the first missing
 * id. The root must be a RelativeLayout, and that one object is returned by getRoot and also
 * stored as rlHomePage.
 */
package com.jalralor.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.mainPage.view.InnerHorizontalRecycleView;
import com.jalralor.homepage.R;

public final class FragmentHomePageBinding implements ViewBinding {
  /**
   * Root of the tree passed to bind; bind passes the same object again for rlHomePage, so both
   * fields always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name keeps the capital first letter of its id, R.id.RecyclerViewHomeTop, which bind
   * uses to find it.
   */
  @NonNull
  public final InnerHorizontalRecycleView RecyclerViewHomeTop;

  @NonNull
  public final LinearLayout buttonHomeEmptyAddDevice;

  @NonNull
  public final FrameLayout frameLayoutHomeMassage;

  @NonNull
  public final ImageFilterView ivFeedBackNewReply;

  @NonNull
  public final ImageFilterView ivHomeAvatar;

  @NonNull
  public final ImageView ivHomeHelp;

  @NonNull
  public final ImageView ivHomeMassageNext;

  @NonNull
  public final ImageView ivHomeScan;

  @NonNull
  public final ImageView ivHomeSelectedDevice;

  @NonNull
  public final FrameLayout layoutHomeEmptyDevice;

  @NonNull
  public final RecyclerView recyclerViewHomeDevices;

  /**
   * Not looked up by id: bind stores the root view itself here.
   */
  @NonNull
  public final RelativeLayout rlHomePage;

  @NonNull
  public final RelativeLayout rlHomeTitle;

  @NonNull
  public final RelativeLayout rlHomeTool;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmptyAddDevice;

  @NonNull
  public final TextView tvHomeDeviceEnter;

  @NonNull
  public final TextView tvHomeEditDeviceName;

  @NonNull
  public final TextView tvHomeTitle;

  @NonNull
  public final TextView tvHomeWelcome;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewHomeAvatar;

  @NonNull
  public final Button viewHomeChangeDevice;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling; the body only stores references.
   */
  private FragmentHomePageBinding(@NonNull RelativeLayout rootView,
      @NonNull InnerHorizontalRecycleView RecyclerViewHomeTop,
      @NonNull LinearLayout buttonHomeEmptyAddDevice, @NonNull FrameLayout frameLayoutHomeMassage,
      @NonNull ImageFilterView ivFeedBackNewReply, @NonNull ImageFilterView ivHomeAvatar,
      @NonNull ImageView ivHomeHelp, @NonNull ImageView ivHomeMassageNext,
      @NonNull ImageView ivHomeScan, @NonNull ImageView ivHomeSelectedDevice,
      @NonNull FrameLayout layoutHomeEmptyDevice, @NonNull RecyclerView recyclerViewHomeDevices,
      @NonNull RelativeLayout rlHomePage, @NonNull RelativeLayout rlHomeTitle,
      @NonNull RelativeLayout rlHomeTool, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvEmptyAddDevice, @NonNull TextView tvHomeDeviceEnter,
      @NonNull TextView tvHomeEditDeviceName, @NonNull TextView tvHomeTitle,
      @NonNull TextView tvHomeWelcome, @NonNull View viewHomeAvatar,
      @NonNull Button viewHomeChangeDevice) {
    this.rootView = rootView;
    this.RecyclerViewHomeTop = RecyclerViewHomeTop;
    this.buttonHomeEmptyAddDevice = buttonHomeEmptyAddDevice;
    this.frameLayoutHomeMassage = frameLayoutHomeMassage;
    this.ivFeedBackNewReply = ivFeedBackNewReply;
    this.ivHomeAvatar = ivHomeAvatar;
    this.ivHomeHelp = ivHomeHelp;
    this.ivHomeMassageNext = ivHomeMassageNext;
    this.ivHomeScan = ivHomeScan;
    this.ivHomeSelectedDevice = ivHomeSelectedDevice;
    this.layoutHomeEmptyDevice = layoutHomeEmptyDevice;
    this.recyclerViewHomeDevices = recyclerViewHomeDevices;
    this.rlHomePage = rlHomePage;
    this.rlHomeTitle = rlHomeTitle;
    this.rlHomeTool = rlHomeTool;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmptyAddDevice = tvEmptyAddDevice;
    this.tvHomeDeviceEnter = tvHomeDeviceEnter;
    this.tvHomeEditDeviceName = tvHomeEditDeviceName;
    this.tvHomeTitle = tvHomeTitle;
    this.tvHomeWelcome = tvHomeWelcome;
    this.viewHomeAvatar = viewHomeAvatar;
    this.viewHomeChangeDevice = viewHomeChangeDevice;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and adds the view to parent afterwards, because
   * LayoutInflater returns parent instead of the layout's own root when attaching. parent is still
   * passed so the root gets layout params suited to it.
   */
  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_page, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order inside the labeled block, and the first null lookup
   * breaks out with id still holding that child's resource id. For example, if tvHomeTitle is
   * absent, the lookups of earlier views succeed, the break happens at R.id.tvHomeTitle, and the
   * exception message names that resource.
   */
  @NonNull
  public static FragmentHomePageBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break it identifies the view that was not found.
    int id;
    // The label shares its name with the String declared after the block; labels and variables are
    // separate namespaces in Java, so they do not clash.
    missingId: {
      id = R.id.RecyclerViewHomeTop;
      InnerHorizontalRecycleView RecyclerViewHomeTop = ViewBindings.findChildViewById(rootView, id);
      if (RecyclerViewHomeTop == null) {
        break missingId;
      }

      id = R.id.buttonHomeEmptyAddDevice;
      LinearLayout buttonHomeEmptyAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonHomeEmptyAddDevice == null) {
        break missingId;
      }

      id = R.id.frameLayoutHomeMassage;
      FrameLayout frameLayoutHomeMassage = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutHomeMassage == null) {
        break missingId;
      }

      id = R.id.ivFeedBackNewReply;
      ImageFilterView ivFeedBackNewReply = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedBackNewReply == null) {
        break missingId;
      }

      id = R.id.ivHomeAvatar;
      ImageFilterView ivHomeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAvatar == null) {
        break missingId;
      }

      id = R.id.ivHomeHelp;
      ImageView ivHomeHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeHelp == null) {
        break missingId;
      }

      id = R.id.ivHomeMassageNext;
      ImageView ivHomeMassageNext = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMassageNext == null) {
        break missingId;
      }

      id = R.id.ivHomeScan;
      ImageView ivHomeScan = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeScan == null) {
        break missingId;
      }

      id = R.id.ivHomeSelectedDevice;
      ImageView ivHomeSelectedDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeSelectedDevice == null) {
        break missingId;
      }

      id = R.id.layoutHomeEmptyDevice;
      FrameLayout layoutHomeEmptyDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeEmptyDevice == null) {
        break missingId;
      }

      id = R.id.recyclerViewHomeDevices;
      RecyclerView recyclerViewHomeDevices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHomeDevices == null) {
        break missingId;
      }

      // The root is the rlHomePage view, so it is cast rather than looked up. A root of any other
      // type throws ClassCastException here, not the missing-id exception.
      RelativeLayout rlHomePage = (RelativeLayout) rootView;

      id = R.id.rlHomeTitle;
      RelativeLayout rlHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeTitle == null) {
        break missingId;
      }

      id = R.id.rlHomeTool;
      RelativeLayout rlHomeTool = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeTool == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvEmptyAddDevice;
      TextView tvEmptyAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAddDevice == null) {
        break missingId;
      }

      id = R.id.tvHomeDeviceEnter;
      TextView tvHomeDeviceEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeDeviceEnter == null) {
        break missingId;
      }

      id = R.id.tvHomeEditDeviceName;
      TextView tvHomeEditDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeEditDeviceName == null) {
        break missingId;
      }

      id = R.id.tvHomeTitle;
      TextView tvHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTitle == null) {
        break missingId;
      }

      id = R.id.tvHomeWelcome;
      TextView tvHomeWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWelcome == null) {
        break missingId;
      }

      id = R.id.viewHomeAvatar;
      View viewHomeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeAvatar == null) {
        break missingId;
      }

      id = R.id.viewHomeChangeDevice;
      Button viewHomeChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeChangeDevice == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the argument order must match the
      // constructor's parameter order exactly, since several parameters share a type.
      return new FragmentHomePageBinding((RelativeLayout) rootView, RecyclerViewHomeTop,
          buttonHomeEmptyAddDevice, frameLayoutHomeMassage, ivFeedBackNewReply, ivHomeAvatar,
          ivHomeHelp, ivHomeMassageNext, ivHomeScan, ivHomeSelectedDevice, layoutHomeEmptyDevice,
          recyclerViewHomeDevices, rlHomePage, rlHomeTitle, rlHomeTool, swipeRefreshLayout,
          tvEmptyAddDevice, tvHomeDeviceEnter, tvHomeEditDeviceName, tvHomeTitle, tvHomeWelcome,
          viewHomeAvatar, viewHomeChangeDevice);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
