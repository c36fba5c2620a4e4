/*
 * Glide RequestManager whose builders come back typed as GlideRequest and whose default options
 * are stored as GlideOptions. Every builder starts in as, which the inherited asBitmap, asGif,
 * asDrawable and downloadOnly reach, so their casts to GlideRequest hold. The load overloads go
 * through asDrawable first and so produce Drawable requests. The lifecycle passed at construction
 * pauses and resumes the requests this manager hands out.
 */
package com.jalralor.JalralorSmart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * RequestManager that hands out GlideRequest builders and wraps default options
 * in GlideOptions.
 *
 * @see GlideOptions
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public
    GlideRequest as(Class resourceClass) {
        // Passes this manager so it tracks the new request; resourceClass becomes the builder's
        // result type.
        return new GlideRequest(this.glide, this, resourceClass, this.context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public
    synchronized GlideRequests applyDefaultRequestOptions(RequestOptions options) {
        // Merges the options into this manager's defaults, which later builders pick up. The cast
        // holds because the superclass returns this manager.
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Only a GlideOptions is stored: a plain RequestOptions is copied into a new GlideOptions
        // through apply before it is handed up.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @CheckResult
    @Override
    public
    GlideRequest asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @CheckResult
    @Override
    public
    GlideRequest asGif() {
        return (GlideRequest) super.asGif();
    }

    @CheckResult
    @Override
    public
    GlideRequest asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    @CheckResult
    @Override
    public
    GlideRequest load(@Nullable Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @Override
    public
    GlideRequest load(@Nullable String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public
    GlideRequest load(@Nullable Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public
    GlideRequest load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public
    GlideRequest load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    @Override
    public
    GlideRequest load(@Nullable Object model) {
        return (GlideRequest) super.load(model);
    }

    @Override
    public
    GlideRequest downloadOnly() {
        // Builds a File request that fetches the model into the disk cache without decoding it.
        return (GlideRequest) super.downloadOnly();
    }
}
