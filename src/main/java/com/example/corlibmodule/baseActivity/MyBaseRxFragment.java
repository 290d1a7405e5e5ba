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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.corlibmodule.R;
import com.example.corlibmodule.clipimage.ClipImageActivity1;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.mvp.BaseContract;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.rxpermission.RxPermissions;
import com.example.corlibmodule.utils.BitmapLoader;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.FileUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.refreshAndLoading.MyLoadMoreWrapper;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MVP base fragment: layout, presenter, EventBus, pull-to-refresh, load-more footer, lazy first
 * load and picking an image (camera, or album with a square crop).
 */
public abstract class MyBaseRxFragment<T extends RxPresenter> extends RxFragment
        implements BaseContract.BaseView, MyLoadMoreWrapper.OnLoadMoreListener {

    private static final int REQUEST_CHOOSE_PICTURE_AND_CROP = 0xAC22;
    private static final int REQUEST_CHOOSE_CAMERA = 0xAC24;
    private static final int REQUEST_CLIP_IMAGE = 0x7EC;
    /**
     * Static so the photo path survives the fragment being recreated while the camera is in front.
     */
    private static String mCameraPicturePath;

    protected View rootView;
    public T presenter;

    /**
     * Both names point at the layout's swipe_refresh view.
     */
    protected SwipeRefreshLayout refreshLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One load-more wrapper, under each name the subclasses use.
     */
    protected MyLoadMoreWrapper loadMoreWrapper;
    protected MyLoadMoreWrapper loadMoreAdapter;
    protected MyLoadMoreWrapper wrapperAdapter;

    /**
     * Paging flags kept by the subclasses: true while another page may be requested.
     */
    protected boolean hasMore = false;
    protected boolean canLoadMore = false;
    protected boolean loadOver = false;

    private List<AlertDialog> dialogList;
    private boolean viewCreated;
    private boolean firstVisibleDone;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract T createPresenter();

    protected void initData() {

    }

    /**
     * Runs once per created view, the first time it is visible to the user (after initData).
     */
    protected void loadData() {

    }

    public void onFirstUserVisible() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView(this);
            }
        }
        EventBus.getDefault().register(this);
        initView();
        initBack();
        initSwipeRefresh();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        firstVisibleDone = false;
        initData();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (viewCreated && !firstVisibleDone && getUserVisibleHint()) {
            firstVisibleDone = true;
            onFirstUserVisible();
            loadData();
        }
    }

    private void initBack() {
        View back = rootView.findViewById(R.id.tv_common_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    private void initSwipeRefresh() {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout = refreshLayout;
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setColorSchemeResources(R.color.pink_dark, R.color.pink_light, R.color.colorAccentDark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Subclasses override one of these three hooks.
                MyBaseRxFragment.this.onRefresh();
                onRefreshData();
                refreshData();
            }
        });
    }

    protected void onRefresh() {

    }

    protected void onRefreshData() {

    }

    protected void refreshData() {

    }

    // ----------------------------- load more -----------------------------

    protected void setLoadMoreAdapter(RecyclerView.Adapter adapter) {
        loadMoreWrapper = new MyLoadMoreWrapper(adapter);
        loadMoreWrapper.setLoadMoreView(R.layout.layout_load_more_recycler);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreAdapter = loadMoreWrapper;
        wrapperAdapter = loadMoreWrapper;
    }

    protected void initLoadMoreAdapter(RecyclerView.Adapter adapter) {
        setLoadMoreAdapter(adapter);
    }

    protected void wrapLoadMoreAdapter(RecyclerView.Adapter adapter) {
        setLoadMoreAdapter(adapter);
    }

    /**
     * true: more pages may come, the footer shows; false: the last page is in, the footer goes.
     */
    protected void setLoadOver(boolean isOver) {
        if (loadMoreWrapper == null) {
            return;
        }
        loadMoreWrapper.setLoadOver(isOver);
        loadMoreWrapper.notifyDataSetChanged();
    }

    protected void setLoadFinished(boolean hasMore) {
        setLoadOver(hasMore);
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        setLoadOver(enabled);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    // ----------------------------- view -----------------------------

    @Override
    public void showProgress() {
        AlertDialog dialog = CommonDialogUtils.getProgressDialog(getActivity(), getString(R.string.loading));
        dialog.show();
        if (dialogList == null) {
            dialogList = new ArrayList<>();
        }
        dialogList.add(dialog);
    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (dialogList != null) {
            for (AlertDialog dialog : dialogList) {
                dialog.dismiss();
            }
            dialogList.clear();
        }
    }

    @Override
    public void showError(String msg) {
        UiUtil.showToast(msg);
    }

    @Override
    public <X> LifecycleTransformer<X> bind() {
        return bindToLifecycle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UiEvent uiEvent) {

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    // ----------------------------- image picking -----------------------------

    protected void selectImage() {
        showCameraOrPicDialog();
    }

    /**
     * Camera (no crop) or album (square crop, then a 720x1280 copy); the result goes to
     * onImageResult and showSelectedImage.
     */
    protected void showCameraOrPicDialog() {
        CommonDialogUtils.showCameraAndPicDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(Manifest.permission.CAMERA, "拍照需要相机权限", REQUEST_CHOOSE_CAMERA);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "选取图片需要读取存储卡的权限", REQUEST_CHOOSE_PICTURE_AND_CROP);
            }
        });
    }

    private void requestPermission(String permission, final String tip, final int requestCode) {
        new RxPermissions(getActivity())
                .request(permission)
                .subscribe(new MySubscribe<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        if (!granted) {
                            CommonDialogUtils.showSetPermissionDialog(getActivity(), tip);
                        } else if (requestCode == REQUEST_CHOOSE_CAMERA) {
                            takePhoto();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_CHOOSE_PICTURE_AND_CROP);
                        }
                    }
                });
    }

    private void takePhoto() {
        String dir = FileUtils.getCacheFile(true, false);
        File destDir = new File(dir);
        if (!destDir.exists() && !destDir.mkdirs()) {
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        mCameraPicturePath = file.getAbsolutePath();
        try {
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".FileProvider", file);
            } else {
                contentUri = Uri.fromFile(file);
            }
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, contentUri), REQUEST_CHOOSE_CAMERA);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            UiUtil.showToast("摄像头尚未准备好,发送失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHOOSE_PICTURE_AND_CROP:
                String path = FileUtils.getPath(getActivity(), data.getData());
                String outPath = new File(getActivity().getCacheDir(), "croppedAvatar").getAbsolutePath();
                ClipImageActivity1.prepare()
                        .aspectX(3)
                        .aspectY(3)
                        .inputPath(path)
                        .outputPath(outPath)
                        .startForResult(this, REQUEST_CLIP_IMAGE);
                break;
            case REQUEST_CHOOSE_CAMERA:
                if (TextUtils.isEmpty(mCameraPicturePath)) {
                    UiUtil.showToast("摄像头尚未准备好,发送失败");
                } else {
                    deliverImage(mCameraPicturePath);
                }
                break;
            case REQUEST_CLIP_IMAGE:
                String cropped = new File(getActivity().getCacheDir(), "croppedAvatar").getAbsolutePath();
                // 压缩图片到720x1280 保存本地
                Bitmap bitmap = BitmapLoader.getBitmapFromFile(cropped, 720, 1280);
                deliverImage(BitmapLoader.saveBitmapToLocal(getActivity(), bitmap));
                break;
            default:
                break;
        }
    }

    private void deliverImage(String path) {
        Uri uri = Uri.parse("file://" + path);
        onImageResult(path, uri);
        showSelectedImage(path, uri);
    }

    /**
     * 选择图片返回结果
     */
    protected void onImageResult(String path, Uri uri) {

    }

    protected void showSelectedImage(String path, Uri uri) {

    }
}
