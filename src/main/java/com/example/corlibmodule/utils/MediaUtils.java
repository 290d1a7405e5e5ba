/*
 * Takes one frame from a video file and saves it as a JPEG in the cache directory. The work runs
 * inside an RxJava 1 Observable: decoding and file writing happen on the io scheduler, and the
 * result is delivered on the main thread. The listener hears only about success. Any failure,
 * including a video with no decodable frame, ends in onError and is only logged.
 */
package com.example.corlibmodule.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 音视频相关
 */
public class MediaUtils {

    /**
     * 在后台取视频的第一帧存成 jpg，成功后在主线程回调；取不到则只记日志。
     */
    public static void getImageForVideo(final String videoPath, final OnLoadVideoImageListener listener) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                FileOutputStream out = null;
                try {
                    retriever.setDataSource(videoPath);
                    // With no time argument the retriever returns a representative frame if it
                    // can. Null means no frame could be decoded.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (bitmap == null) {
                        subscriber.onError(new IllegalStateException("no frame in " + videoPath));
                        return;
                    }
                    // The millisecond timestamp gives calls made in different milliseconds
                    // different file names, so earlier thumbnails are not overwritten.
                    File file = new File(FileUtils.getCacheFile(true, false), "VIDEO_" + System.currentTimeMillis() + ".jpg");
                    out = new FileOutputStream(file);
                    // Quality 80 on the JPEG 0–100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.flush();
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    try {
                        retriever.release();
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("获取视频缩略图失败：" + e);
                    }

                    @Override
                    public void onNext(File file) {
                        // A null listener is allowed. The frame is still written to disk, but no
                        // one is told.
                        if (listener != null) {
                            listener.onLoadImage(file);
                        }
                    }
                });
    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }
}
