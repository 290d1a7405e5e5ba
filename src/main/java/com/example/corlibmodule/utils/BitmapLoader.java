/*
 * Loads local images downsampled to roughly the requested size, and saves bitmaps as JPEG into the
 * app's cache, handing the write to FileUtils.saveJpeg.
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片读取与保存
 */
public class BitmapLoader {

    /**
     * 按目标宽高采样读取图片（不超过需要的大小太多，避免内存过大），读不到返回 null
     */
    public static Bitmap getBitmapFromFile(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // Doubles the sample size while the result would still meet both targets. For a 4000×3000
        // image with a 1000×750 target, 2 gives 2000×1500 and 4 gives 1000×750, both large enough,
        // but 8 gives 500 wide, which is too small, so 4 is used. An undecodable file reports
        // negative bounds, the loop is skipped, and the final decode returns null.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 jpg 存到应用缓存目录
     *
     * @return 保存的路径，失败返回 null
     */
    public static String saveBitmapToLocal(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The external cache dir is null when shared storage is unavailable, so internal cache is
        // used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The millisecond timestamp in the name keeps successive saves apart; quality is 80 out of
        // 100.
        return FileUtils.saveJpeg(bitmap, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"), 80);
    }
}
