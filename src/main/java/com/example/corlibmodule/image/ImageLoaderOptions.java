/*
 * Immutable set of load parameters built through the nested Builder. The view and url are fixed in
 * the Builder's constructor, while the placeholder and error resources are optional. Unset
 * resources stay 0, which ImageLoaderManager reads as "none".
 */
package com.example.corlibmodule.image;

import android.view.View;

/**
 * 一次图片加载的参数：目标 view、地址、占位图与出错图（0 表示不设置）。
 */
public class ImageLoaderOptions {

    private final View viewContainer;
    private final String url;
    private final int holderDrawable;
    private final int errorDrawable;

    private ImageLoaderOptions(Builder builder) {
        this.viewContainer = builder.viewContainer;
        this.url = builder.url;
        this.holderDrawable = builder.holderDrawable;
        this.errorDrawable = builder.errorDrawable;
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public String getUrl() {
        return url;
    }

    public int getHolderDrawable() {
        return holderDrawable;
    }

    public int getErrorDrawable() {
        return errorDrawable;
    }

    /**
     * Each build() copies the Builder's current values into a new object, so one Builder can
     * produce several variants.
     */
    public static class Builder {
        private final View viewContainer;
        private final String url;
        /**
         * int fields default to 0, so skipping placeholder() or error() leaves that option unset.
         */
        private int holderDrawable;
        private int errorDrawable;

        /**
         * Neither argument is checked here. A null or non-ImageView view is skipped later by
         * showImage.
         */
        public Builder(View view, String url) {
            this.viewContainer = view;
            this.url = url;
        }

        public Builder placeholder(int holderDrawable) {
            this.holderDrawable = holderDrawable;
            return this;
        }

        public Builder error(int errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
