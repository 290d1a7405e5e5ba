/*
 * Glide-backed image loader behind a lazily created singleton. showImage turns an
 * ImageLoaderOptions into a Glide request, applies the placeholder and error resources only when
 * they are non-zero, and can report start and finish to a listener. hideImage cancels a view's
 * request and shows a fallback, and pause and resume pass through to Glide's request tracking for
 * a context.
 */
package com.example.corlibmodule.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.corlibmodule.image.listener.ImageLoaderListener;

/**
 * 图片加载（Glide 实现），单例，由 CorLib.initLib 初始化。
 */
public class ImageLoaderManager implements IImageLoaderstrategy {

    /**
     * Volatile so that double-checked locking never hands out a partly constructed instance.
     */
    private static volatile ImageLoaderManager instance;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * 先把 Glide 建好（否则在第一次加载时才建）。
     */
    @Override
    public void init(Context context) {
        // Glide.get builds the process-wide Glide on the first call; later calls return the same
        // object.
        Glide.get(context.getApplicationContext());
    }

    @Override
    public void showImage(@NonNull ImageLoaderOptions options) {
        showImage(options, null);
    }

    /**
     * 目标 view 必须是 ImageView，其它 view 不加载。
     */
    @Override
    public void showImage(@NonNull ImageLoaderOptions options, final ImageLoaderListener imageLoaderListener) {
        View view = options.getViewContainer();
        // A null view or a non-ImageView returns silently, before onLoadStart, so the listener
        // hears nothing in that case.
        if (!(view instanceof ImageView)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        // A value of 0 means the option was not set, so Glide's default behaviour is kept.
        if (options.getHolderDrawable() != 0) {
            requestOptions = requestOptions.placeholder(options.getHolderDrawable());
        }
        if (options.getErrorDrawable() != 0) {
            requestOptions = requestOptions.error(options.getErrorDrawable());
        }
        // Glide.with(view) ties the request to the lifecycle of whatever hosts the view.
        RequestBuilder<Drawable> request = Glide.with(view).load(options.getUrl()).apply(requestOptions);
        if (imageLoaderListener != null) {
            // onLoadStart runs synchronously, before the request is started by into().
            imageLoaderListener.onLoadStart();
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Failure and success both end in onLoadFinish, so the listener cannot tell
                    // which happened.
                    imageLoaderListener.onLoadFinish();
                    // Returning false lets Glide continue and show the error drawable; true would
                    // tell Glide the listener handled the failure itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageLoaderListener.onLoadFinish();
                    return false;
                }
            });
        }
        request.into((ImageView) view);
    }

    @Override
    public void cleanMemory(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 取消 view 上的加载，改显示资源图 imgId（0 则清空）。
     */
    @Override
    public void hideImage(@NonNull View view, int imgId) {
        // Cancels any pending load and releases the bitmap held for this view, whatever the view
        // type.
        Glide.with(view).clear(view);
        if (view instanceof ImageView) {
            if (imgId != 0) {
                ((ImageView) view).setImageResource(imgId);
            } else {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }

    @Override
    public void pause(Context context) {
        // Paused requests stay queued until resume is called for the same context, so the two
        // calls should be paired.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }
}
