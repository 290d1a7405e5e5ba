/*
 * Opens the system picker for images in external media storage. The chosen image's Uri comes back
 * in onActivityResult under the given request code.
 */
package com.example.corlibmodule.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 相册 / 相机
 */
public class CameraUtils {

    /**
     * 打开相册选图片，结果在 onActivityResult 的 data.getData()
     */
    public static void openPhotos(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
