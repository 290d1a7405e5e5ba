package com.example.updatalib.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.updatalib.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Compares the reported release with the installed one; when it is newer, asks the user, downloads
 * the package into the app's files and hands it to the package installer.
 */
public class UpdateUtil {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    public static void update(final UpdateInfo info, final Activity activity) {
        if (info == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (!isNewer(info, activity)) {
            // Only a check the user asked for says so; the start-up check (type 1) stays silent.
            if (info.getType() != 1) {
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        showUpdateDialog(info, activity);
    }

    private static void showUpdateDialog(final UpdateInfo info, final Activity activity) {
        String title = "发现新版本" + (TextUtils.isEmpty(info.getVersion()) ? "" : " " + info.getVersion());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(info.getContent()) ? "是否更新到新版本？" : info.getContent())
                .setCancelable(!info.isForce())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info, activity);
                    }
                });
        if (!info.isForce()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * Newer by version code.
     */
    static boolean isNewer(UpdateInfo info, Activity activity) {
        int installedCode = 0;
        try {
            installedCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.getVersion_code() > installedCode;
    }

    private static void download(final UpdateInfo info, final Activity activity) {
        final String url = info.getUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载新版本");
        progress.setMax(100);
        progress.setCancelable(false);
        progress.show();

        final File dir = new File(activity.getFilesDir(), "update");
        final File apk = new File(dir, "update_" + (TextUtils.isEmpty(info.getVersion()) ? "new" : info.getVersion()) + ".apk");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    save(url, dir, apk, progress, activity);
                } catch (IOException e) {
                    e.printStackTrace();
                    error = "下载失败";
                }
                final String failure = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (failure != null) {
                            Toast.makeText(activity, failure, Toast.LENGTH_SHORT).show();
                            if (info.isForce()) {
                                showUpdateDialog(info, activity);
                            }
                            return;
                        }
                        install(activity, apk);
                    }
                });
            }
        }, "update-download").start();
    }

    private static void save(String url, File dir, File apk, final ProgressDialog progress, Activity activity) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            File part = new File(dir, apk.getName() + ".part");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        final int percent = (int) (read * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setProgress(percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
            }
            if (apk.exists() && !apk.delete()) {
                throw new IOException("cannot replace " + apk);
            }
            if (!part.renameTo(apk)) {
                throw new IOException("cannot rename " + part);
            }
        } finally {
            response.close();
        }
    }

    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
