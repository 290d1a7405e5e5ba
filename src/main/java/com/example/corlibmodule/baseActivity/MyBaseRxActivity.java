/*
 * MVP base activity that creates and attaches a presenter, then adds photo, camera and video
 * picking on top of CommBaseActivity. Each pick path first asks for a runtime permission through
 * RxPermissions, then starts a system activity with its own request code, and onActivityResult
 * routes the result by that code. Picks from the gallery, and camera shots marked for cropping, go
 * to ClipImageActivity1, which writes a square crop to a fixed cache file; the REQUEST_CLIP_IMAGE
 * result reloads that file, scales it and saves it. The final paths reach subclasses through
 * onImageSelected and onVideoSelected. The camera output path is kept in a static field and in the
 * saved instance state so a shot can be found after the activity is recreated.
 */
package com.example.corlibmodule.baseActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.example.corlibmodule.clipimage.ClipImageActivity1;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.rxpermission.RxPermissions;
import com.example.corlibmodule.utils.BitmapLoader;
import com.example.corlibmodule.utils.CameraUtils;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.FileUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.MediaUtils;
import com.example.corlibmodule.utils.UiUtil;

import java.io.File;

/**
 * 基类，定义了MVP的基本属性与行为
 * @param <T>
 */
public abstract class MyBaseRxActivity<T extends RxPresenter> extends CommBaseActivity {
    /**
     * Holds the file the camera app was asked to write. onActivityResult reads it back, and an
     * empty value is treated as a failed shot.
     */
    private static String mCameraPicturePath;

    /**
     * Filled only by the base onImageSelected and onVideoSelected, so overrides that skip super
     * leave these fields unset.
     */
    protected String imagePath;
    protected String videoPath;
    /**
     * 选择照片并进行裁剪
     */

    private static final int REQUEST_CHOOSE_PICTURE_AND_CROP = 0xAC22;
    /**
     * 拍照并进行裁剪
     */
    private static final int REQUEST_CHOOSE_CAMERA_AND_CROP = 0xAC23;
    /**
     * 拍照不进行裁剪
     */
    private static final int REQUEST_CHOOSE_CAMERA = 0xAC24;
    /**
     * 选择视频文件
     */
    private static final int REQUEST_VIDEO_CODE = 0xAC25;


    /**
     * 裁剪图片
     */
    private final static int REQUEST_CLIP_IMAGE = 0x7EC;
    /**
     * Bundle key that carries mCameraPicturePath across activity recreation.
     */
    private static final String KEY_TAKE_PICTURE_URL = "key_take_picture_url";


    /**
     * Created in initPresenter and detached in onDestroy. It is null only if createPresenter
     * returns null.
     */
    public T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter must exist before super.onCreate, because that call runs initView and
        // initData, which may already use it.
        initPresenter();
        super.onCreate(savedInstanceState);
    }


    /**
     * 初始化Presenter
     */
    protected final void initPresenter() {
        // The null check means the presenter is created and attached only once, even if
        // initPresenter is reached again.
        if (presenter == null) {
            presenter = createPresenter();
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除注入
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * 由子类实现该方法实例化具体的Presenter
     *
     * @return
     */
    protected abstract T createPresenter();

    /**
     * 显示拍照或选取图片对话框
     */
    protected void showCameraOrPicDialog() {
        // The first listener handles the camera choice, with cropping on; the second handles the
        // gallery choice, whose result is also cropped.
        CommonDialogUtils.showCameraAndPicDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 requestTakePicPermissions(true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChoosePicPermissions();
            }
        });
    }
    /**
     * 显示选择视频对话框
     */
    protected void showVideoChooseDialog(){
        CommonDialogUtils.showBottomChooseDialog("选择视频", "", "取消", this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVideo();
            }
        }, null);
    }
    /**
     * 选取视频
     */
    public void requestVideo() {
        // Asks for storage read access first; the Boolean emitted by the subscription says whether
        // it was granted.
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new MySubscribe<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("video/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent, REQUEST_VIDEO_CODE);
                        } else {
                            //没有权限需要先加权限
                            CommonDialogUtils.showSetPermissionDialog(MyBaseRxActivity.this, "选取视频需要读取存储卡的权限");
                        }
                    }
                });
    }
    /**
     * 申请拍照权限
     */
    public void requestTakePicPermissions(final boolean crop) {
        // Camera permission is checked before takePhoto. A denial shows a dialog pointing to the
        // permission settings instead of opening the camera.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(new MySubscribe<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            takePhoto(crop);
                        } else {
                            //没有权限需要先加权限
                            CommonDialogUtils.showSetPermissionDialog(MyBaseRxActivity.this, "拍照需要相机权限");
                        }
                    }
                });
    }

    /**
     * 申请选取照片权限
     */
    public void requestChoosePicPermissions() {
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new MySubscribe<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Gallery picks always use the crop request code, so a chosen photo is
                            // always sent to the clipper.
                            CameraUtils.openPhotos(MyBaseRxActivity.this, REQUEST_CHOOSE_PICTURE_AND_CROP);
                        } else {
                            //没有权限需要先加权限
                            CommonDialogUtils.showSetPermissionDialog(MyBaseRxActivity.this, "选取图片需要读取存储卡的权限");
                        }
                    }
                });
    }

    // -------------------------私有方法--------------------------

    /**
     * 拍照
     */
    private void takePhoto(boolean crop) {
        // Resolves the cache directory and creates it if needed. If the directory cannot be
        // created, the method returns without opening the camera.
        String dir = FileUtils.getCacheFile(true, false);
        File destDir = new File(dir);
        if (!destDir.exists()) {
            boolean isCreateSuccess = destDir.mkdirs();
            if (!isCreateSuccess) {
                return;
            }
        }
        // The name is the current time in milliseconds plus .jpg, so separate shots do not
        // overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        // Recorded before the camera starts, because the result Intent carries no path when
        // EXTRA_OUTPUT is given.
        mCameraPicturePath = file.getAbsolutePath();
        Uri contentUri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LogUtils.i("地址："+getPackageName() + ".FileProvider");
                contentUri = FileProvider.getUriForFile(
                        this
                        , getPackageName() + ".FileProvider"
                        , file
                );
            } else {
                contentUri = Uri.fromFile(file);
            }
            // The crop flag only chooses the request code, which later decides whether the photo
            // goes to the clipper.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, contentUri), crop ? REQUEST_CHOOSE_CAMERA_AND_CROP : REQUEST_CHOOSE_CAMERA);

        } catch (ActivityNotFoundException anf) {
            // This path is taken when no app can handle ACTION_IMAGE_CAPTURE.
            anf.printStackTrace();
            UiUtil.showToast(MyBaseRxActivity.this, "摄像头尚未准备好,发送失败");
        }
    }

    // -------------------------活动回调--------------------------
    /*  选择照片回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through, so nothing is delivered to subclasses.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VIDEO_CODE://视频
                    // The local videoPath below hides the field of the same name; the field is set
                    // only through onVideoSelected.
                    Uri uri = data.getData();
                    final String videoPath = FileUtils.getPath(this, uri);
                    // Strictly greater than 30*30 = 900 after dividing by 1000.0, so 900500 gives
                    // 900.5 and is rejected, while 900000 passes. This matches the 15-minute toast
                    // if the value is in milliseconds.
                    if (FileUtils.getVideoTime(videoPath) /1000.0 > 30*30  ){
                        UiUtil.showToast("视频不能超过15分钟");
                        return;
                    }
                    // A size read failure leaves 0. The size is used only for the log line.
                    long videoSize = 0;
                    try {
                        videoSize = FileUtils.getFileSize(new File(videoPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String size =FileUtils.getFileBit(videoSize);
                    LogUtils.i("videoPath== " + videoPath+" videoSize== " + size);
                    // The thumbnail arrives through a callback, so onVideoSelected runs only once
                    // MediaUtils reports an image file.
                    MediaUtils.getImageForVideo(videoPath, new MediaUtils.OnLoadVideoImageListener() {
                        @Override
                        public void onLoadImage(File file) {
                            String thumbnailPath=file.getAbsolutePath();
                            LogUtils.i("shipinlijing=="+thumbnailPath);
                            onVideoSelected(videoPath, thumbnailPath, Uri.parse("file://" + thumbnailPath));
                        }
                    });
                    break;
                // The gallery Uri is turned into a file path, because the clipper takes file paths
                // for both input and output.
                case REQUEST_CHOOSE_PICTURE_AND_CROP:// 从相册选择照片返回的
                    Uri imgUri= data.getData();
                    String path = FileUtils.getPath(this, imgUri);
                    // The crop output always goes to the same cache file, croppedAvatar, which the
                    // REQUEST_CLIP_IMAGE branch reads back; each crop overwrites the previous one.
                    String croppedPath = FileUtils.getPath(this, Uri.fromFile(new File(getCacheDir(), "croppedAvatar")));
                    // aspectX and aspectY are both 3, so the crop frame is a square.
                    ClipImageActivity1.prepare()
                            .aspectX(3)     // 裁剪框比例 宽度
                            .aspectY(3)     // 裁剪框比例 高度
                            .inputPath(path)  // 输入图片路径
                            .outputPath(croppedPath)  // 输出保存的地址
                            .startForResult(this, REQUEST_CLIP_IMAGE);
                    break;
                case REQUEST_CHOOSE_CAMERA://拍照没有裁剪
                    // Empty when the activity was recreated without saved state, or restored with
                    // the "" default, so the shot cannot be found.
                    if (TextUtils.isEmpty(mCameraPicturePath)) {
                        UiUtil.showToast(this, "摄像头尚未准备好,发送失败");
                    } else {
                        Uri cameraUri = Uri.parse("file://" + mCameraPicturePath);
                        String photoPath = FileUtils.getPath(this, cameraUri);
                        Uri picUri = Uri.parse("file://" + photoPath);
                            onImageSelected(photoPath, picUri);
                    }
                    break;
                case REQUEST_CHOOSE_CAMERA_AND_CROP://拍照有裁剪
                    // Same path check as the uncropped branch; a missing path shows the camera
                    // error toast instead of opening the clipper.
                    if (TextUtils.isEmpty(mCameraPicturePath)) {
                        UiUtil.showToast(this, "摄像头尚未准备好,发送失败");
                    } else {
                        Uri cameraUri = Uri.parse("file://" + mCameraPicturePath);
                        String photoPath = FileUtils.getPath(this, cameraUri);
                        // Uses the same croppedAvatar target as the gallery branch, so both crop
                        // paths end in the REQUEST_CLIP_IMAGE case.
                        String destPhotoPath = FileUtils.getPath(this, Uri.fromFile(new File(getCacheDir(), "croppedAvatar")));
                        ClipImageActivity1.prepare()
                                .aspectX(3)     // 裁剪框比例 宽度
                                .aspectY(3)     // 裁剪框比例 高度
                                .inputPath(photoPath)  // 输入图片路径
                                .outputPath(destPhotoPath)  // 输出保存的地址
                                .startForResult(this, REQUEST_CLIP_IMAGE);
                    }
                    break;
                case REQUEST_CLIP_IMAGE:
                    // Rebuilt from the fixed cache file, not from the result Intent, which is not
                    // read here.
                    Uri resultUri =  Uri.fromFile(new File(getCacheDir(), "croppedAvatar"));
                    LogUtils.i("clip_debug", "图片Uri: " + resultUri);
                    //压缩图片到720x1280 保存本地
                    Bitmap bitmap=BitmapLoader.getBitmapFromFile(FileUtils.getPath(this,resultUri), 720, 1280);
                    // The scaled bitmap is written to a new local file, and that file's path is
                    // what subclasses receive.
                    String thumbnailPath = BitmapLoader.saveBitmapToLocal(this, bitmap);
                    onImageSelected(thumbnailPath, Uri.parse("file://" + thumbnailPath));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 重建activity时恢复摄像头图片uri
        if (savedInstanceState != null) {
            // Defaults to "" when the key is absent, which makes the camera branches show the
            // error toast instead of using a stale path.
            mCameraPicturePath = savedInstanceState.getString(KEY_TAKE_PICTURE_URL, "");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the activity can be destroyed while the camera app is in front, and the
        // static path is needed again when the result comes back.
        outState.putString(KEY_TAKE_PICTURE_URL, mCameraPicturePath);
    }
    // ----------------------回调给子类实现------------------------

    /**
     * 返回选择好的照片
     *
     * @param imagePath 照片本地路径
     * @param imageUri   照片uri
     */

    protected void onImageSelected(String imagePath, Uri imageUri) {
        // Base behaviour only stores the path; subclasses override this to use the image and
        // should call super to keep imagePath set.
        this.imagePath = imagePath;

    }
    /**
     * 返回选择好的视频
     *
     * @param videoPath 视频本地路径
     * @param thumbnail 视频缩略图路径
     * @param thumbnailUri 视频缩略图uri
     */
    protected void onVideoSelected(String videoPath, String thumbnail, Uri thumbnailUri) {
        // Stores the selected video's path; overrides that skip super leave videoPath unset.
        this.videoPath = videoPath;

    }
}
