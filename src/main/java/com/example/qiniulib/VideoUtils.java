/*
 * Transcodes a video with the Qiniu short-video transcoder into a fixed file under the app's
 * storage folder, keeping the source width and height at a bitrate of 800000 bits per second. The
 * calling thread blocks until a listener callback releases a semaphore. The listener writes the
 * outcome into the static cacheFile, which the method then reads to return either the compressed
 * path or the source path. getCacheFile picks the base directory from storage state and two flags.
 * Because cacheFile is static and the output name is fixed, concurrent calls share both.
 */
package com.example.qiniulib;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.util.concurrent.Semaphore;

@SuppressWarnings("all")
public class VideoUtils {
    /**
     * Shared between compressVideoResouce and its listener callbacks: it holds the target path,
     * then the transcoder's output path, or an empty string after a failed save.
     */
    private static String cacheFile = "";
    /**
     * Bitrates in bits per second, from 500000 up to 8000000, at indexes 0 to 8.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY =
            new int[]{500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000,
                    2500 * 1000, 4000 * 1000, 8000 * 1000,};
    /**
     * 将大的视频压缩为小是视频
     * <p>
     * Waits until the transcoding ends, so it is meant to run off the main thread.
     *
     * @return 压缩文件的位置，转码没有成功时为源文件
     */
    public static String compressVideoResouce(Activity mContext,String filepath){
        // An empty path shows a toast and returns an empty string without touching cacheFile.
        if (TextUtils.isEmpty(filepath)) {
            Toast.makeText(mContext, "请先选择转码文件！", Toast.LENGTH_SHORT).show();
            return "";
        }

        // With allowWriteExternal true and isCustomUnique false, this is the app's cache dir
        // (external, or internal when removable storage is unmounted) plus /xiaozi.
        cacheFile = getCacheFile(mContext, true, false);// 压缩后的文件存在应用专属目录下
        cacheFile = cacheFile + "/compress/transcoded.mp4";
        // The transcoder writes straight to this path, so its compress folder must exist first.
        new File(cacheFile).getParentFile().mkdirs();
        // It starts with zero permits, so acquire waits until a save callback releases one.
        final Semaphore done = new Semaphore(0);
        PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(
                mContext, filepath, cacheFile);

        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(filepath);
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Width and height come from the source metadata, so the output keeps the source
        // resolution; level 1 selects 800 * 1000 = 800000 bits per second.
        boolean started = mShortVideoTranscoder.transcode(Integer.parseInt(width), Integer.parseInt(height),//截取整段视频，如果需要截取，则设置相应的参数
                getEncodingBitrateLevel(1), false, new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String destFile) {
                        // The path is set before release, so the waiting thread sees it once
                        // acquire returns.
                        cacheFile = destFile;
                        done.release();
                    }

                    @Override
                    public void onSaveVideoFailed(final int errorCode) {
                        // Clearing the path makes the method fall back to the source file.
                        cacheFile = "";
                        done.release();
                        // The toasts go through runOnUiThread, so they are shown on the main
                        // thread whatever thread delivers this callback.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (errorCode) {
                                    case 13:
                                        Toast.makeText(mContext, "该文件没有视频信息！",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case 14:
                                        Toast.makeText(mContext, "源文件路径和目标路径不能相同！",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case 15:
                                        Toast.makeText(mContext, "手机内存不足，无法对该视频进行时光倒流！",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    // Codes without a message of their own show the raw number.
                                    default:
                                        Toast.makeText(mContext, "transcode failed: " + errorCode,
                                                Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        // A cancel also releases the waiting thread; cacheFile still holds the
                        // target path, so that path is returned.
                        done.release();

                    }

                    @Override
                    public void onProgressUpdate(float percentage) {

                    }


                });
        // Waits only when transcode reports that the transcoding started.
        if (started) {
            // The wait is uninterruptible: interrupting the thread does not end it, and only a
            // save callback does.
            done.acquireUninterruptibly();
        }
        // For example, a failed save leaves cacheFile empty, so the source filepath is returned.
        return TextUtils.isEmpty(cacheFile) ? filepath : cacheFile;//压缩没有成功返回源文件，否则返回压缩文件
    }

    private static int getEncodingBitrateLevel(int level) {
        // level must be between 0 and 8, the indexes of the array.
        return ENCODING_BITRATE_LEVEL_ARRAY[level];
    }

    /**
     * Returns the path of a "xiaozi" folder under a directory chosen by storage state and flags,
     * creating the folder if it is missing.
     */
    public static String getCacheFile(Context context ,boolean allowWriteExternal,
                                      boolean isCustomUnique) {
        File cacheDir;
        // Internal storage is used only when external storage is both unmounted and removable;
        // otherwise the external branch runs.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.isExternalStorageRemovable()) {//SDcard卸载时
            // isCustomUnique picks the files dir over the cache dir.
            cacheDir = isCustomUnique ? context.getFilesDir() : context.getCacheDir();
        } else {//外部存储空间可用时
            if (allowWriteExternal) {
                cacheDir = isCustomUnique ? context.getExternalFilesDir(null) :
                        context.getExternalCacheDir();
            } else {
                // Without allowWriteExternal, the shared external storage root is used rather than
                // an app-specific folder.
                cacheDir = Environment.getExternalStorageDirectory();
            }
        }
        File dir = new File(cacheDir, "xiaozi");
        // The result of mkdirs is ignored, so an existing folder does no harm.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
