// Stand-in for the PLDroidShortVideo SDK's com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder,
// a plain stand-in for the video encoder: transcode() re-encodes nothing; on a worker thread it
// copies the source file to the destination (reporting progress) and reports success with the
// destination path, or error 13 when the source is missing or empty and 14 when both paths are
// the same file. The listener is called on that worker thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {

    public static final int ERROR_NO_VIDEO_TRACK = 13;
    public static final int ERROR_SRC_DST_SAME_FILE_PATH = 14;
    public static final int ERROR_IO = 2;

    private final String srcFilePath;
    private final String dstFilePath;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        this.srcFilePath = srcFilePath;
        this.dstFilePath = dstFilePath;
    }

    public boolean transcode(int width, int height, int bitrate, boolean reverse, final PLVideoSaveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copy(listener);
            }
        }, "PLShortVideoTranscoder").start();
        return true;
    }

    private void copy(PLVideoSaveListener listener) {
        File src = new File(srcFilePath);
        File dst = new File(dstFilePath);
        try {
            if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
                listener.onSaveVideoFailed(ERROR_SRC_DST_SAME_FILE_PATH);
                return;
            }
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        if (!src.isFile() || src.length() == 0) {
            listener.onSaveVideoFailed(ERROR_NO_VIDEO_TRACK);
            return;
        }
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = src.length();
        long done = 0;
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    listener.onProgressUpdate(done / (float) total);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            dst.delete();
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        listener.onSaveVideoSuccess(dst.getAbsolutePath());
    }
}
