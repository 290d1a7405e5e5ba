/*
 * Static factories that build ImageLoaderOptions for a view and URL through its Builder. They
 * differ only in which placeholder and error drawables they set, and getNoPlaceHolderOption sets
 * neither.
 */
package com.example.corlibmodule.image;

import android.view.View;

import com.example.corlibmodule.R;

public class BaseImageOptions {

    public static ImageLoaderOptions getPortraitOptions(View view, String url) {
        return getCommonOption(view, url, R.drawable.icon_all_sence);
    }

    public static ImageLoaderOptions getCommonOption(View view, String url, int placeImage) {
        // The same drawable serves as both the placeholder and the error image.
        return getCommonOption(view, url, placeImage, placeImage);
    }
    public static ImageLoaderOptions getCommonOption(View view, String url, int placeImage, int errorImage) {
       return  new ImageLoaderOptions.Builder(view, url)
                .placeholder(placeImage)
               .error(errorImage)
                .build();
    }

    public static ImageLoaderOptions getNoPlaceHolderOption(View view, String url){
       return new ImageLoaderOptions.Builder(view, url).build();
    }

}
