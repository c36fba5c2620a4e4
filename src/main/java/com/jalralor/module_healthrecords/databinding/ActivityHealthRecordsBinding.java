/*
 * Binds the health records list layout. inflate loads activity_health_records, and bind fetches
 * each required child by ID, in order, before calling the private constructor. The empty-state
 * area is not kept as a raw view: bind passes it to RecordsEmptyBinding.bind and stores the nested
 * binding. A view that cannot be found stops the chain, and bind throws a NullPointerException
 * naming the resource of the last ID it tried. The root RelativeLayout is kept both as rootView
 * and as healthRecordsRl.
 */
package com.jalralor.module_healthrecords.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalralor.module_healthrecords.R;

public final class ActivityHealthRecordsBinding implements ViewBinding {
    public final AppBarLayout appBarLayout;

    public final Button btToUpload;

    /**
     * The root itself, not a looked-up child; bind casts rootView to this type.
     */
    public final RelativeLayout healthRecordsRl;

    public final ImageView ivHealthRecordIc;

    public final ImageView ivToPic;

    public final ImageView ivUploadCancel;

    /**
     * Nested binding built from the view under R.id.layoutRecordsEmpty; anything
     * RecordsEmptyBinding.bind throws passes straight out of this bind.
     */
    public final RecordsEmptyBinding layoutRecordsEmpty;

    public final SubtitleCollapsingToolbarLayout subtitleCollapsingToolbarLayout;

    public final TabLayout tabLayoutHealthRecords;

    public final Toolbar toolBar;

    public final ViewPager2 viewPagerHealthRecords;

    private final RelativeLayout rootView;

    private ActivityHealthRecordsBinding(RelativeLayout rootView, AppBarLayout appBarLayout,
            Button btToUpload, RelativeLayout healthRecordsRl, ImageView ivHealthRecordIc,
            ImageView ivToPic, ImageView ivUploadCancel, RecordsEmptyBinding layoutRecordsEmpty,
            SubtitleCollapsingToolbarLayout subtitleCollapsingToolbarLayout,
            TabLayout tabLayoutHealthRecords, Toolbar toolBar, ViewPager2 viewPagerHealthRecords) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btToUpload = btToUpload;
        this.healthRecordsRl = healthRecordsRl;
        this.ivHealthRecordIc = ivHealthRecordIc;
        this.ivToPic = ivToPic;
        this.ivUploadCancel = ivUploadCancel;
        this.layoutRecordsEmpty = layoutRecordsEmpty;
        this.subtitleCollapsingToolbarLayout = subtitleCollapsingToolbarLayout;
        this.tabLayoutHealthRecords = tabLayoutHealthRecords;
        this.toolBar = toolBar;
        this.viewPagerHealthRecords = viewPagerHealthRecords;
    }

    @Override
    public RelativeLayout getRoot() {
        // Declared as RelativeLayout, narrowing the ViewBinding method so callers need no cast.
        return this.rootView;
    }

    public static ActivityHealthRecordsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHealthRecordsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the root by hand, so bind gets the layout root and
        // not the parent; a null parent with attachToParent true throws on addView.
        View root = inflater.inflate(R.layout.activity_health_records, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ActivityHealthRecordsBinding bind(View rootView) {
        // Set before each lookup, so after a failed lookup it names the view that was not found.
        int id;
        AppBarLayout appBarLayout = (AppBarLayout)ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
        if (appBarLayout != null) {
            id = R.id.btToUpload;
            Button btToUpload = (Button)ViewBindings.findChildViewById(rootView, id);
            if (btToUpload != null) {
                // The root is cast rather than looked up; a root of another type throws
                // ClassCastException here.
                RelativeLayout healthRecordsRl = (RelativeLayout)rootView;
                id = R.id.ivHealthRecordIc;
                ImageView ivHealthRecordIc = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (ivHealthRecordIc != null) {
                    id = R.id.ivToPic;
                    ImageView ivToPic = (ImageView)ViewBindings.findChildViewById(rootView, id);
                    if (ivToPic != null) {
                        id = R.id.ivUploadCancel;
                        ImageView ivUploadCancel = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (ivUploadCancel != null) {
                            id = R.id.layoutRecordsEmpty;
                            // Fetched as a plain View because it is converted by
                            // RecordsEmptyBinding.bind rather than cast; that nested bind runs
                            // before the remaining lookups, so its failure surfaces first.
                            View layoutRecordsEmpty = ViewBindings.findChildViewById(rootView, id);
                            if (layoutRecordsEmpty != null) {
                                RecordsEmptyBinding layoutRecordsEmpty_ = RecordsEmptyBinding.bind(layoutRecordsEmpty);
                                id = R.id.subtitleCollapsingToolbarLayout;
                                SubtitleCollapsingToolbarLayout subtitleCollapsingToolbarLayout =
                                        (SubtitleCollapsingToolbarLayout)ViewBindings.findChildViewById(rootView, id);
                                if (subtitleCollapsingToolbarLayout != null) {
                                    id = R.id.tabLayoutHealthRecords;
                                    TabLayout tabLayoutHealthRecords = (TabLayout)ViewBindings.findChildViewById(rootView, id);
                                    if (tabLayoutHealthRecords != null) {
                                        id = R.id.toolBar;
                                        Toolbar toolBar = (Toolbar)ViewBindings.findChildViewById(rootView, id);
                                        if (toolBar != null) {
                                            id = R.id.viewPagerHealthRecords;
                                            ViewPager2 viewPagerHealthRecords = (ViewPager2)ViewBindings.findChildViewById(rootView, id);
                                            // Last of ten child lookups; the binding is built only
                                            // when every one succeeded, with the root passed both
                                            // as rootView and as healthRecordsRl.
                                            if (viewPagerHealthRecords != null)
                                                return new ActivityHealthRecordsBinding(healthRecordsRl, appBarLayout, btToUpload, healthRecordsRl, ivHealthRecordIc, ivToPic, ivUploadCancel, layoutRecordsEmpty_, subtitleCollapsingToolbarLayout, tabLayoutHealthRecords, toolBar, viewPagerHealthRecords);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The first lookup passes R.id.appBarLayout directly without storing it, so this
            // branch stores it for the message.
            id = R.id.appBarLayout;
        }
        // Example: if toolBar is absent, id holds R.id.toolBar, viewPagerHealthRecords is never
        // looked up, and the message names the toolBar resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
