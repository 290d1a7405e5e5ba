/*
 * Builds a Qiniu UploadManager that uses HTTPS and a fixed zone. Files above 1 MB are split into
 * 512 KB chunks. Each upload URL has its host rewritten to the configured upload base.
 */
package com.example.qiniulib;

import com.example.corlibmodule.CorLib;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class QiniuHelper {

    public static UploadManager UpInit() {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，秒
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时，秒
                .zone(FixedZone.zone2) // 设置区域
                .urlConverter(url -> url.replaceFirst("^https?://[^/]+/?", CorLib.BaseFile_Up)) // 上传地址取自配置 URL_FILE_API_UP
                .build();
        return new UploadManager(config);
    }


}
