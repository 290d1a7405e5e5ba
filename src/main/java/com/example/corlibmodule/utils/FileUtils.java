/*
 * File helpers built around the app context. They choose a cache folder, turn a file or content
 * Uri into a readable path, and copy the content into that cache folder when the provider gives no
 * usable path. They also measure and format sizes, delete trees, save JPEGs and build an
 * ACTION_VIEW intent for a file. Several methods take their context from CorLib.getContext instead
 * of a parameter.
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.example.corlibmodule.CorLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件相关工具
 */
public class FileUtils {

    /**
     * 应用的缓存目录下的 xiaozi 目录（不存在则创建）。
     *
     * @param allowWriteExternal 外部存储可用时是否用应用的外部目录（否则用外部存储根目录）
     * @param isCustomUnique     true 用 files 目录（不会被系统清理），false 用 cache 目录
     */
    public static String getCacheFile(boolean allowWriteExternal, boolean isCustomUnique) {
        Context context = CorLib.getContext();
        File cacheDir;
        // Internal storage is chosen only when external storage is both unmounted and removable.
        // Emulated, non-removable storage therefore always takes one of the external branches.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            cacheDir = isCustomUnique ? context.getFilesDir() : context.getCacheDir();
        } else if (allowWriteExternal) {
            // App-specific external folders, removed with the app; files persist while cache may
            // be cleared by the system.
            cacheDir = isCustomUnique ? context.getExternalFilesDir(null) : context.getExternalCacheDir();
        } else {
            // With allowWriteExternal false, both flag values lead to the shared external storage
            // root.
            cacheDir = Environment.getExternalStorageDirectory();
        }
        // The app-specific external dirs return null when storage is unavailable, so the code
        // falls back to the internal dirs.
        if (cacheDir == null) {
            cacheDir = isCustomUnique ? context.getFilesDir() : context.getCacheDir();
        }
        File dir = new File(cacheDir, "xiaozi");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example, allowWriteExternal true and isCustomUnique false give "<external cache
        // dir>/xiaozi".
        return dir.getAbsolutePath();
    }

    /**
     * Uri（file:// 或 content://）对应的本地文件路径。读不到真实路径的内容会先复制到缓存目录。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri returns its path directly, without checking that the file exists.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // The DATA column can be missing, null or unreadable, depending on the provider and
            // Android version, so the path is checked before use.
            String path = getDataColumn(context, uri);
            if (isReadable(path)) {
                return path;
            }
            // The caller gets the path of a copy inside the xiaozi cache folder; the copy is not
            // removed afterwards.
            return copyToCache(context, uri);
        }
        // Any other scheme, or a Uri with no scheme, gives null.
        return null;
    }

    /**
     * 视频时长（毫秒），读不到返回 0
     */
    public static long getVideoTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path or unsupported file throws here and is reported as 0.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string of milliseconds; a non-numeric value also
            // ends in the catch and returns 0.
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // Native resources are freed on every path. release is wrapped because it can
                // throw.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 文件大小（字节），文件不存在返回 0
     */
    public static long getFileSize(File file) throws Exception {
        // For a directory this is File.length of the entry itself, not the total size of its
        // contents.
        return file.exists() ? file.length() : 0;
    }

    /**
     * 字节数转成 B / KB / MB / GB
     */
    public static String getFileBit(long size) {
        // DecimalFormat uses the default locale's symbols, so the decimal separator can be a
        // comma.
        DecimalFormat df = new DecimalFormat("0.00");
        // Examples: 512 gives "512B", 1536 gives "1.50KB" and 5242880 gives "5.00MB". Negative
        // sizes fall into the first branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 读取本地图片，文件不存在返回 null
     */
    public static Bitmap getBitmapFromSDCard(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        // Decodes at full size with no sampling, and returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把图片存成 jpg，位置与 CommonDialogUtils 读取二维码缓存的位置相同：
     * getExternalFilesDir(PICTURES) + name + ".jpg"。
     *
     * @return 保存的路径，失败返回 null
     */
    public static String saveTempBitmap(Bitmap bitmap, String name) {
        // name is appended to the directory path with no separator, so it must start with one to
        // land inside that folder; for example "/qr" gives ".../Pictures/qr.jpg".
        File file = new File(CorLib.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + name + ".jpg");
        File parent = file.getParentFile();
        // Creates missing parent folders so the output stream can be opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return saveJpeg(bitmap, file, 100);
    }

    /**
     * 把图片以给定质量写成 jpg 文件
     *
     * @return 保存的路径，失败返回 null
     */
    static String saveJpeg(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG discards any alpha channel; quality runs from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream on success and on failure; close errors are only logged.
            closeQuietly(out);
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // Children are deleted first because File.delete only removes an empty directory.
        if (dir.isDirectory()) {
            // list() returns null on an I/O error. The loop is then skipped, and the delete below
            // fails if the directory is not empty.
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        // Stops at the first failure and leaves the remaining entries in place.
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * 缓存大小（内部缓存目录 + 外部缓存目录），格式见 getFileBit
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted; getFolderSize treats a null
        // dir as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFileBit(size);
    }

    /**
     * 用其它应用打开文件的 Intent（按扩展名判断类型）
     */
    public static Intent getFileIntent(File file) {
        Context context = CorLib.getContext();
        Uri uri;
        // From Android N, passing a file Uri to another app throws FileUriExposedException, so a
        // content Uri from FileProvider is used. The authority must match a provider declared in
        // the manifest, and the file must lie under one of its configured paths, otherwise
        // getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        // The extension is lower-cased before lookup, so "report.PDF" still maps through "pdf" to
        // "application/pdf".
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        if (TextUtils.isEmpty(type)) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK allows the intent to be started from a non-Activity context such as the one
        // from CorLib.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the content Uri produced by FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * Recursive byte total. A null or missing file counts as 0, and a directory whose listing
     * fails contributes 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column. Errors such as a missing column or a
            // SecurityException are logged and produce null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // Only the first row is read; an empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isReadable(String path) {
        // canRead tests real access, so a path that exists but is not readable still triggers a
        // copy.
        return !TextUtils.isEmpty(path) && new File(path).canRead();
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        // An empty last segment, or one containing a decoded "/", would break the file name, so
        // the timestamp is used instead.
        if (TextUtils.isEmpty(name) || name.contains("/")) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // A timestamp prefix keeps names unique and ":" is replaced; the segment "image:1234"
        // becomes "<millis>_image_1234".
        File file = new File(getCacheFile(true, false), System.currentTimeMillis() + "_" + name.replace(":", "_"));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null for some providers, which is treated as a failed
            // copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed on every path; closeQuietly ignores nulls, so a failure
            // before opening is fine.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are logged rather than thrown, so they never replace the caller's result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
