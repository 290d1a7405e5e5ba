/*
 * Callbacks marking when an image load starts and when it finishes.
 */
package com.example.corlibmodule.image.listener;

public interface ImageLoaderListener {

    void onLoadStart();

    void onLoadFinish();

}
