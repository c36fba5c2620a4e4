// Stand-in for Skeleton (com.ethanhua.skeleton), which is not served here: puts a placeholder layout in a view's place until hide() (no shimmer animation).
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View view;
    private final int layoutId;
    private View skeleton;

    private ViewSkeletonScreen(View view, int layoutId) {
        this.view = view;
        this.layoutId = layoutId;
    }

    void show() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null || skeleton != null) return;
        skeleton = LayoutInflater.from(view.getContext()).inflate(layoutId, parent, false);
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(skeleton, index, view.getLayoutParams());
    }

    @Override
    public void hide() {
        if (skeleton == null) return;
        ViewGroup parent = (ViewGroup) skeleton.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeleton);
            parent.removeView(skeleton);
            parent.addView(view, index);
        }
        skeleton = null;
    }

    public static class Builder {
        private final View view;
        private int layoutId;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        // Shimmer settings: the stand-in shows the placeholder still.
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        /**
         * Ignored here, like shimmer; in the library, duration, color and angle set the shimmer's
         * speed, tint and sweep angle.
         */
        public Builder color(int colorRes) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(view, layoutId);
            screen.show();
            return screen;
        }
    }
}
