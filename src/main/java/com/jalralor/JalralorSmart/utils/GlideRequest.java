/*
 * Subclasses Glide's RequestBuilder so that the option, listener and load methods it overrides
 * return GlideRequest rather than the base type, which keeps chained calls typed to this class.
 * Each override only delegates to the superclass and casts the result, and no state is added here.
 * Builders are created by GlideRequests.as with the class of the result to produce. A chain then
 * picks options, sets the model with load, and starts the request through the inherited into or
 * submit.
 */
package com.jalralor.JalralorSmart.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * RequestBuilder whose option and load methods return GlideRequest, so calls can be
 * chained without losing the return type.
 */
public
class GlideRequest extends RequestBuilder implements Cloneable {
    /**
     * Package-private, so builders come from GlideRequests.as. transcodeClass is the result type,
     * such as Bitmap for asBitmap, and requestManager is the manager whose lifecycle the request
     * follows.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @Override
    public
    GlideRequest sizeMultiplier(float value) {
        // The casts here and below hold because the superclass returns either this builder or,
        // with auto-cloning on, a clone of it, and Object.clone keeps the runtime class
        // GlideRequest. Glide accepts only values from 0 to 1: 0.5 decodes at half the target's
        // width and height.
        return (GlideRequest) super.sizeMultiplier(value);
    }

    @CheckResult
    @Override
    public
    GlideRequest useAnimationPool(boolean flag) {
        return (GlideRequest) super.useAnimationPool(flag);
    }

    @CheckResult
    @Override
    public
    GlideRequest diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    public
    GlideRequest priority(@NonNull Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @CheckResult
    @Override
    public
    GlideRequest placeholder(@Nullable Drawable drawable) {
        return (GlideRequest) super.placeholder(drawable);
    }

    @CheckResult
    @Override
    public
    GlideRequest placeholder(@DrawableRes int resourceId) {
        return (GlideRequest) super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    public
    GlideRequest fallback(@DrawableRes int resourceId) {
        // The placeholder is shown while loading, the fallback when the model given to load is
        // null, and the error drawable when the load fails.
        return (GlideRequest) super.fallback(resourceId);
    }

    @CheckResult
    @Override
    public
    GlideRequest error(@DrawableRes int resourceId) {
        return (GlideRequest) super.error(resourceId);
    }

    @CheckResult
    @Override
    public
    GlideRequest theme(@Nullable Resources.Theme theme) {
        return (GlideRequest) super.theme(theme);
    }

    @CheckResult
    @Override
    public
    GlideRequest skipMemoryCache(boolean skip) {
        return (GlideRequest) super.skipMemoryCache(skip);
    }

    @CheckResult
    @Override
    public
    GlideRequest override(int width, int height) {
        // Fixes the decoded size in pixels instead of using the target's measured size. The
        // single-argument overload passes its value as both width and height, so override(200)
        // equals override(200, 200).
        return (GlideRequest) super.override(width, height);
    }

    @CheckResult
    @Override
    public
    GlideRequest override(int size) {
        return (GlideRequest) super.override(size);
    }

    @CheckResult
    @Override
    public
    GlideRequest signature(@NonNull Key key) {
        // The key is mixed into the cache key, so changing it forces a fresh load even when the
        // model's URL or path is unchanged.
        return (GlideRequest) super.signature(key);
    }

    @CheckResult
    @Override
    public
    GlideRequest set(@NonNull Option option, @NonNull Object obj) {
        return (GlideRequest) super.set(option, obj);
    }

    @CheckResult
    @Override
    public
    GlideRequest decode(@NonNull Class resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    public
    GlideRequest downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    @CheckResult
    @Override
    public
    GlideRequest optionalCenterCrop() {
        // The optional forms are skipped for resource types that have no registered
        // transformation. centerCrop and the other non-optional forms fail for such types.
        return (GlideRequest) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    public
    GlideRequest centerCrop() {
        return (GlideRequest) super.centerCrop();
    }

    @CheckResult
    @Override
    public
    GlideRequest optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    @CheckResult
    @Override
    public
    GlideRequest fitCenter() {
        return (GlideRequest) super.fitCenter();
    }

    @CheckResult
    @Override
    public
    GlideRequest optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    public
    GlideRequest circleCrop() {
        return (GlideRequest) super.circleCrop();
    }

    @CheckResult
    @Override
    public
    GlideRequest transform(@NonNull Transformation transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    @CheckResult
    @Override
    public
    GlideRequest dontTransform() {
        return (GlideRequest) super.dontTransform();
    }

    @CheckResult
    @Override
    public
    GlideRequest dontAnimate() {
        return (GlideRequest) super.dontAnimate();
    }

    @CheckResult
    @Override
    public
    GlideRequest lock() {
        // After lock, option methods on this builder throw IllegalStateException; change a copy
        // from clone instead.
        return (GlideRequest) super.lock();
    }

    @CheckResult
    @Override
    public
    GlideRequest apply(@NonNull BaseRequestOptions options) {
        return (GlideRequest) super.apply(options);
    }

    @Override
    public
    GlideRequest listener(RequestListener requestListener) {
        // listener replaces every listener set so far, while addListener appends, so calling
        // listener after addListener drops the added ones.
        return (GlideRequest) super.listener(requestListener);
    }

    @Override
    public
    GlideRequest addListener(RequestListener requestListener) {
        return (GlideRequest) super.addListener(requestListener);
    }

    @Override
    public
    GlideRequest load(Object model) {
        // The model's class selects the loader Glide uses. A null model shows the fallback
        // drawable, or the error drawable when no fallback is set.
        return (GlideRequest) super.load(model);
    }

    @Override
    public
    GlideRequest load(Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @Override
    public
    GlideRequest load(String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public
    GlideRequest load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public
    GlideRequest load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public
    GlideRequest load(@DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    public GlideRequest clone() {
        // Copies the options and the model, so one configured builder can serve as a template for
        // several loads without those loads changing each other.
        return (GlideRequest) super.clone();
    }
}
