/*
 * Binds the activity_b100i_manager layout to 32 typed public fields. inflate builds the view tree
 * and hands its root to bind, which looks up 31 views by ID in a fixed order, wraps each of the
 * seven included layouts in that layout's own binding class, and takes rlDm from the root itself.
 * Each lookup is guarded by a null check nested inside the previous one. bind therefore either
 * returns a binding with every field set or stops at the first absent view and throws. The object
 * only holds final references into the inflated tree.
 */
package com.jalralor.deviceb100i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.DmMassageProgressView;
import com.jalralor.deviceb100i.R;
import com.jalralor.devicec300i.databinding.AtmosphereLightsLayoutBinding;
import com.jalralor.devicec300i.databinding.C300DmTextLayoutBinding;
import com.jalralor.devicec300i.databinding.C300DmTextSubLayoutBinding;
import com.jalralor.devicec300i.databinding.HotCompressTimeLayoutBinding;
import com.jalralor.devicec300i.databinding.MassageLayoutBinding;

import eightbitlab.com.blurview.BlurView;

public final class ActivityB100iManagerBinding implements ViewBinding {
    /**
     * The field name equals its type name; where a bare NestedScrollView could mean either, Java
     * reads it as this field, so use the qualified class name if the type is needed in such a
     * spot.
     */
    public final NestedScrollView NestedScrollView;
    public final BlurView blurView;
    /**
     * A custom view class from com.jalralor.JalralorSmart.view; bind only checks that it is
     * present and casts it.
     */
    public final DmMassageProgressView dmMassageProgressView;
    public final ImageView ivBatteryCharge;
    /**
     * Same ID name as ActivityB100IsettingBinding.ivCancel; each binding searches only its own
     * root, so the two never collide.
     */
    public final ImageView ivCancel;
    public final ImageView ivConnectStates;
    public final ImageView ivDmBattery;
    public final ImageView ivDmChangeMode;
    public final ImageView ivDmToggle;
    public final ImageView ivModePause;
    public final ImageView ivPrd;
    public final ImageView ivToMore;
    /**
     * The seven layout* fields hold binding objects of included layouts rather than views, and the
     * inner views are reached through those objects' own fields. Each one is built by that class's
     * static bind on the view found under the include's ID.
     */
    public final C300DmTextLayoutBinding layoutFeedBack;
    /**
     * Bound with C300DmTextSubLayoutBinding, a different class from the C300DmTextLayoutBinding
     * used for layoutFeedBack, so the two includes expose different fields.
     */
    public final C300DmTextSubLayoutBinding layoutMassage;
    /**
     * Only this include is bound with a class from this module. The other includes use binding
     * classes from com.jalralor.devicec300i.databinding.
     */
    public final B100iHotLayoutBinding layoutModeHot;
    /**
     * Same binding class as layoutModeMassageTime: two includes of one layout, told apart only by
     * their include IDs.
     */
    public final HotCompressTimeLayoutBinding layoutModeHotCompressTime;
    public final AtmosphereLightsLayoutBinding layoutModeLight;
    public final MassageLayoutBinding layoutModeMassage;
    public final HotCompressTimeLayoutBinding layoutModeMassageTime;
    /**
     * Typed RelativeLayout; bind casts to it, so the element with this ID must be one.
     */
    public final RelativeLayout llDmMode;
    public final RelativeLayout rlDeviceManPrd;
    /**
     * Not looked up by ID: bind sets it to rootView cast to RelativeLayout, so rlDm and getRoot()
     * refer to one object.
     */
    public final RelativeLayout rlDm;
    /**
     * The only ConstraintLayout among the bound containers; the cast in bind requires that class
     * or a subclass.
     */
    public final ConstraintLayout rlDmChild;
    public final RelativeLayout rlDmModeName;
    public final RelativeLayout rlManTitle;
    public final RelativeLayout rlModeSwitch;
    /**
     * Kept private and returned by getRoot, the method that ViewBinding requires.
     */
    private final RelativeLayout rootView;
    public final TextView tvBatteryValue;
    public final TextView tvChangeName;
    public final TextView tvDisconnect;
    /**
     * Typed Button, not TextView; the element with this ID must be a Button or a subclass, or the
     * cast in bind throws ClassCastException.
     */
    public final Button tvHistoryTitle;
    public final TextView tvModeName;
    /**
     * A plain View, so a view of any class with the viewScoll ID is accepted without a cast.
     */
    public final View viewScoll;

    /**
     * Private, so instances come only from bind, which passes every argument non-null. The
     * argument order must match the call in bind exactly, since many adjacent parameters share a
     * type and a swap would still compile.
     */
    private ActivityB100iManagerBinding(RelativeLayout rootView, NestedScrollView NestedScrollView, BlurView blurView, DmMassageProgressView dmMassageProgressView, ImageView ivBatteryCharge, ImageView ivCancel, ImageView ivConnectStates, ImageView ivDmBattery, ImageView ivDmChangeMode, ImageView ivDmToggle, ImageView ivModePause, ImageView ivPrd, ImageView ivToMore, C300DmTextLayoutBinding layoutFeedBack, C300DmTextSubLayoutBinding layoutMassage, B100iHotLayoutBinding layoutModeHot, HotCompressTimeLayoutBinding layoutModeHotCompressTime, AtmosphereLightsLayoutBinding layoutModeLight, MassageLayoutBinding layoutModeMassage, HotCompressTimeLayoutBinding layoutModeMassageTime, RelativeLayout llDmMode, RelativeLayout rlDeviceManPrd, RelativeLayout rlDm, ConstraintLayout rlDmChild, RelativeLayout rlDmModeName, RelativeLayout rlManTitle, RelativeLayout rlModeSwitch, TextView tvBatteryValue, TextView tvChangeName, TextView tvDisconnect, Button tvHistoryTitle, TextView tvModeName, View viewScoll) {
        // Each parameter is stored as given with no checks of its own; because all fields are
        // final and bind passes no nulls, every public field stays non-null for the binding's
        // life.
        this.rootView = rootView;
        this.NestedScrollView = NestedScrollView;
        this.blurView = blurView;
        this.dmMassageProgressView = dmMassageProgressView;
        this.ivBatteryCharge = ivBatteryCharge;
        this.ivCancel = ivCancel;
        this.ivConnectStates = ivConnectStates;
        this.ivDmBattery = ivDmBattery;
        this.ivDmChangeMode = ivDmChangeMode;
        this.ivDmToggle = ivDmToggle;
        this.ivModePause = ivModePause;
        this.ivPrd = ivPrd;
        this.ivToMore = ivToMore;
        this.layoutFeedBack = layoutFeedBack;
        this.layoutMassage = layoutMassage;
        this.layoutModeHot = layoutModeHot;
        this.layoutModeHotCompressTime = layoutModeHotCompressTime;
        this.layoutModeLight = layoutModeLight;
        this.layoutModeMassage = layoutModeMassage;
        this.layoutModeMassageTime = layoutModeMassageTime;
        this.llDmMode = llDmMode;
        this.rlDeviceManPrd = rlDeviceManPrd;
        this.rlDm = rlDm;
        this.rlDmChild = rlDmChild;
        this.rlDmModeName = rlDmModeName;
        this.rlManTitle = rlManTitle;
        this.rlModeSwitch = rlModeSwitch;
        this.tvBatteryValue = tvBatteryValue;
        this.tvChangeName = tvChangeName;
        this.tvDisconnect = tvDisconnect;
        this.tvHistoryTitle = tvHistoryTitle;
        this.tvModeName = tvModeName;
        this.viewScoll = viewScoll;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the root's layout attributes are not
     * resolved against any container.
     */
    public static ActivityB100iManagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ActivityB100iManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false, so inflate returns the layout's root rather
        // than parent, and the root is added afterward when requested. A true flag with a null
        // parent throws from addView.
        View root = inflater.inflate(R.layout.activity_b100i_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs in both cases, so a layout that lacks a required view fails here even after
        // the root has already been added to parent.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a RelativeLayout whose descendants carry all 31 looked-up
     * IDs. If it is another class, the cast to RelativeLayout throws ClassCastException, but only
     * after every lookup has passed.
     */
    public static ActivityB100iManagerBinding bind(View rootView) {
        // i is reassigned before each lookup and read only by the throw at the end, so it always
        // names the lookup that failed.
        int i = R.id.NestedScrollView;
        // findChildViewById searches the root's descendants, not the root itself. Each cast here
        // assumes the class of the layout element and throws ClassCastException on a mismatch
        // instead of reaching the missing-view error.
        NestedScrollView NestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, i);
        // Each following if nests inside the previous one, so a null result skips every later
        // lookup and falls out to the throw.
        if (NestedScrollView != null) {
            i = R.id.blurView;
            BlurView blurView = (BlurView) ViewBindings.findChildViewById(rootView, i);
            if (blurView != null) {
                i = R.id.dmMassageProgressView;
                DmMassageProgressView dmMassageProgressView = (DmMassageProgressView) ViewBindings.findChildViewById(rootView, i);
                if (dmMassageProgressView != null) {
                    i = R.id.ivBatteryCharge;
                    ImageView ivBatteryCharge = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (ivBatteryCharge != null) {
                        i = R.id.ivCancel;
                        ImageView ivCancel = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (ivCancel != null) {
                            i = R.id.ivConnectStates;
                            ImageView ivConnectStates = (ImageView) ViewBindings.findChildViewById(rootView, i);
                            if (ivConnectStates != null) {
                                i = R.id.ivDmBattery;
                                ImageView ivDmBattery = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                if (ivDmBattery != null) {
                                    i = R.id.ivDmChangeMode;
                                    ImageView ivDmChangeMode = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                    if (ivDmChangeMode != null) {
                                        i = R.id.ivDmToggle;
                                        ImageView ivDmToggle = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                        if (ivDmToggle != null) {
                                            i = R.id.ivModePause;
                                            ImageView ivModePause = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                            if (ivModePause != null) {
                                                i = R.id.ivPrd;
                                                ImageView ivPrd = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                if (ivPrd != null) {
                                                    i = R.id.ivToMore;
                                                    ImageView ivToMore = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                    if (ivToMore != null) {
                                                        i = R.id.layoutFeedBack;
                                                        // Include lookups keep the plain View and hand it to
                                                        // the included layout's binding class instead of
                                                        // casting it.
                                                        View findChildViewById = ViewBindings.findChildViewById(rootView, i);
                                                        if (findChildViewById != null) {
                                                            // The include is bound at once, before the next
                                                            // lookup. An exception thrown by
                                                            // C300DmTextLayoutBinding.bind propagates out of
                                                            // this method, so a fault inside an include can
                                                            // surface before later missing views are checked.
                                                            C300DmTextLayoutBinding bindings = C300DmTextLayoutBinding.bind(findChildViewById);
                                                            i = R.id.layoutMassage;
                                                            View findChildViewById2 = ViewBindings.findChildViewById(rootView, i);
                                                            if (findChildViewById2 != null) {
                                                                C300DmTextSubLayoutBinding bindings2 = C300DmTextSubLayoutBinding.bind(findChildViewById2);
                                                                i = R.id.layoutModeHot;
                                                                View findChildViewById3 = ViewBindings.findChildViewById(rootView, i);
                                                                if (findChildViewById3 != null) {
                                                                    B100iHotLayoutBinding bindings3 = B100iHotLayoutBinding.bind(findChildViewById3);
                                                                    i = R.id.layoutModeHotCompressTime;
                                                                    View findChildViewById4 = ViewBindings.findChildViewById(rootView, i);
                                                                    if (findChildViewById4 != null) {
                                                                        HotCompressTimeLayoutBinding bindings4 = HotCompressTimeLayoutBinding.bind(findChildViewById4);
                                                                        i = R.id.layoutModeLight;
                                                                        View findChildViewById5 = ViewBindings.findChildViewById(rootView, i);
                                                                        if (findChildViewById5 != null) {
                                                                            AtmosphereLightsLayoutBinding bindings5 = AtmosphereLightsLayoutBinding.bind(findChildViewById5);
                                                                            i = R.id.layoutModeMassage;
                                                                            View findChildViewById6 = ViewBindings.findChildViewById(rootView, i);
                                                                            if (findChildViewById6 != null) {
                                                                                MassageLayoutBinding bindings6 = MassageLayoutBinding.bind(findChildViewById6);
                                                                                i = R.id.layoutModeMassageTime;
                                                                                View findChildViewById7 = ViewBindings.findChildViewById(rootView, i);
                                                                                if (findChildViewById7 != null) {
                                                                                    // A fresh instance: layoutModeHotCompressTime and
                                                                                    // layoutModeMassageTime get separate
                                                                                    // HotCompressTimeLayoutBinding objects over their
                                                                                    // own subtrees.
                                                                                    HotCompressTimeLayoutBinding bindings7 = HotCompressTimeLayoutBinding.bind(findChildViewById7);
                                                                                    // After the seven includes, lookups go back to plain
                                                                                    // casts for the RelativeLayout containers.
                                                                                    i = R.id.llDmMode;
                                                                                    RelativeLayout llDmMode = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (llDmMode != null) {
                                                                                        i = R.id.rlDeviceManPrd;
                                                                                        RelativeLayout rlDeviceManPrd = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                        if (rlDeviceManPrd != null) {
                                                                                            // rlDm needs no null check: it is rootView itself,
                                                                                            // and the cast is the same one applied to the root
                                                                                            // argument when the binding is built.
                                                                                            RelativeLayout rlDm = (RelativeLayout) rootView;
                                                                                            i = R.id.rlDmChild;
                                                                                            // ViewBindings returns a View, so a different
                                                                                            // container class under this ID throws
                                                                                            // ClassCastException rather than the missing-view
                                                                                            // NullPointerException.
                                                                                            ConstraintLayout rlDmChild = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (rlDmChild != null) {
                                                                                                i = R.id.rlDmModeName;
                                                                                                RelativeLayout rlDmModeName = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                if (rlDmModeName != null) {
                                                                                                    i = R.id.rlManTitle;
                                                                                                    RelativeLayout rlManTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                    if (rlManTitle != null) {
                                                                                                        i = R.id.rlModeSwitch;
                                                                                                        RelativeLayout rlModeSwitch = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                        if (rlModeSwitch != null) {
                                                                                                            i = R.id.tvBatteryValue;
                                                                                                            TextView tvBatteryValue = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                            if (tvBatteryValue != null) {
                                                                                                                i = R.id.tvChangeName;
                                                                                                                TextView tvChangeName = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                if (tvChangeName != null) {
                                                                                                                    i = R.id.tvDisconnect;
                                                                                                                    TextView tvDisconnect = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                    if (tvDisconnect != null) {
                                                                                                                        i = R.id.tvHistoryTitle;
                                                                                                                        Button tvHistoryTitle = (Button) ViewBindings.findChildViewById(rootView, i);
                                                                                                                        if (tvHistoryTitle != null) {
                                                                                                                            i = R.id.tvModeName;
                                                                                                                            TextView tvModeName = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                            if (tvModeName != null) {
                                                                                                                                i = R.id.viewScoll;
                                                                                                                                View findChildViewById8 = ViewBindings.findChildViewById(rootView, i);
                                                                                                                                // The last lookup; passing this check is the only
                                                                                                                                // path to a returned binding.
                                                                                                                                if (findChildViewById8 != null) {
                                                                                                                                    // Reached only when all 31 lookups succeeded. The
                                                                                                                                    // argument order follows the constructor, with
                                                                                                                                    // bindings through bindings7 in the include order
                                                                                                                                    // from layoutFeedBack to layoutModeMassageTime.
                                                                                                                                    return new ActivityB100iManagerBinding((RelativeLayout) rootView, NestedScrollView, blurView, dmMassageProgressView, ivBatteryCharge, ivCancel, ivConnectStates, ivDmBattery, ivDmChangeMode, ivDmToggle, ivModePause, ivPrd, ivToMore, bindings, bindings2, bindings3, bindings4, bindings5, bindings6, bindings7, llDmMode, rlDeviceManPrd, rlDm, rlDmChild, rlDmModeName, rlManTitle, rlModeSwitch, tvBatteryValue, tvChangeName, tvDisconnect, tvHistoryTitle, tvModeName, findChildViewById8);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any null check fails, since the failing block falls through every closing
        // brace to here. Example: if rlModeSwitch is absent, i was set to R.id.rlModeSwitch just
        // before the check, no lookup after it runs, and the message ends with that ID's full
        // resource name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
