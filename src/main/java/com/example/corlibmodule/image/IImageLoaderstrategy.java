/*
 * Contract for an image-loading back end: initialise it with a context, show images described by
 * ImageLoaderOptions with an optional start and finish listener, hide an image, free memory, and
 * pause or resume loading.
 */
package com.example.corlibmodule.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.example.corlibmodule.image.listener.ImageLoaderListener;

public interface IImageLoaderstrategy {

    void init(Context context);

    void showImage(@NonNull ImageLoaderOptions options);

    void showImage(@NonNull ImageLoaderOptions options, ImageLoaderListener imageLoaderListener);

    void cleanMemory(Context context);

    void hideImage(@NonNull View view, int imgId);

    void pause(Context context);

    void resume(Context context);

}
