/*
 * RequestOptions subclass whose overrides each call the superclass and cast the result back, so
 * chained option calls keep the GlideOptions type. The casts hold because Glide returns either
 * this instance or a clone of it.
 */
package com.jalralor.JalralorSmart.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
  @Override
  public GlideOptions sizeMultiplier(float value) {
    // Glide rejects a multiplier outside 0 to 1 with an IllegalArgumentException.
    return (GlideOptions) super.sizeMultiplier(value);
  }

  @Override
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @Override
  public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  public GlideOptions placeholder(Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @Override
  public GlideOptions placeholder(int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @Override
  public GlideOptions fallback(int resourceId) {
    return (GlideOptions) super.fallback(resourceId);
  }

  @Override
  public GlideOptions error(int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @Override
  public GlideOptions theme(Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @Override
  public GlideOptions skipMemoryCache(boolean skip) {
    return (GlideOptions) super.skipMemoryCache(skip);
  }

  @Override
  public GlideOptions override(int width, int height) {
    // Sizes are in pixels; Target.SIZE_ORIGINAL keeps the source dimension.
    return (GlideOptions) super.override(width, height);
  }

  @Override
  public GlideOptions signature(Key key) {
    return (GlideOptions) super.signature(key);
  }

  @Override
  public GlideOptions clone() {
    // The copy is unlocked, so options derived from a locked instance can still be changed.
    return (GlideOptions) super.clone();
  }

  @Override
  public <Y> GlideOptions set(Option<Y> option, Y value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  public GlideOptions decode(Class<?> clazz) {
    return (GlideOptions) super.decode(clazz);
  }

  @Override
  public GlideOptions downsample(DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  public GlideOptions optionalCenterCrop() {
    // Optional variants skip resource types that cannot be transformed; the plain ones mark the
    // transformation required, so such a type fails to load.
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  public GlideOptions transform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @Override
  @SafeVarargs
  @SuppressWarnings("varargs")
  public final GlideOptions transform(Transformation<Bitmap>... transformations) {
    // Several transformations are applied in the given order as one combined transformation.
    return (GlideOptions) super.transform(transformations);
  }

  @Override
  public GlideOptions dontTransform() {
    // Drops every transformation set so far, including earlier centerCrop or fitCenter calls.
    return (GlideOptions) super.dontTransform();
  }

  @Override
  public GlideOptions apply(BaseRequestOptions<?> options) {
    // Copies only the options explicitly set on the argument, overriding matching ones here.
    return (GlideOptions) super.apply(options);
  }

  @Override
  public GlideOptions lock() {
    // Once locked, further changes throw unless autoClone is on, in which case they go to a clone.
    return (GlideOptions) super.lock();
  }

  @Override
  public GlideOptions autoClone() {
    // Turns on auto-cloning and locks, so later calls return changed copies and leave this
    // instance as it is.
    return (GlideOptions) super.autoClone();
  }
}
