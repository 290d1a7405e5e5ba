/*
 * Collects feedback text and an optional picture. Picking an image stores its local path in
 * pathUrl and previews it. On confirm, a picked image is first uploaded through a separately
 * attached UploadImagePresenter, and its onUploadImage callback then submits the text with the
 * returned key. Without an image, the text is submitted at once with the empty path.
 * addFeedbackSuccess ends either path by hiding the progress shown on confirm.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.contract.FeedbackContract;
import parents.tkb.oldhome.net.mine.presenter.FeedbackPresenter;
import parents.tkb.oldhome.net.upImage.UploadImageContract;
import parents.tkb.oldhome.net.upImage.UploadImagePresenter;
import parents.tkb.oldhome.net.utils.AppConstant;

public class FeedbackFragment extends MyBaseRxFragment<FeedbackPresenter> implements FeedbackContract.IView,View.OnClickListener, UploadImageContract.IUploadImageView {

    private ImageView ivFeedbackImg;
    /**
     * A second presenter alongside the one from createPresenter. It is created and attached to
     * this view by hand in initView.
     */
    private UploadImagePresenter uploadImagePresenter;
    private TextView tvConfirm;
    private EditText etContent;

    /**
     * An empty value means no image was picked, and onClick uses that to choose between
     * upload-then-submit and direct submit.
     */
    private String pathUrl = "";//本地图片路径

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initView() {
        uploadImagePresenter = new UploadImagePresenter();
        uploadImagePresenter.attachView(this);
        ivFeedbackImg = rootView.findViewById(R.id.iv_feedback_img);
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
        etContent = rootView.findViewById(R.id.et_content);
        // The image view shares the click handler, where a tap opens the picker through
        // selectImage.
        ivFeedbackImg.setOnClickListener(this);
        initListener();
    }

    private void initListener() {
        tvConfirm.setOnClickListener(this);
    }


    @Override
    public void addFeedbackSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            UiUtil.showToast("反馈成功！");
            getActivity().finish();
        } else {
            UiUtil.showToast("网络错误");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feedback_img:
                selectImage();
                break;
            case R.id.tv_confirm:
                if (!TextUtils.isEmpty(pathUrl)) {
                    showProgress();
                    // The upload name is the FaceBack_image prefix followed by the current time in
                    // milliseconds and ".jpg". Repeated submissions therefore get different names
                    // unless they fall in the same millisecond.
                    uploadImagePresenter.uploadImage(pathUrl, AppConstant.FaceBack_image + System.currentTimeMillis() + ".jpg");
                } else {
                    showProgress();
                    String content = etContent.getText().toString().trim();
                    // pathUrl is empty on this branch, so the feedback goes out with an empty
                    // image value. The content is trimmed, so text made only of spaces is sent as
                    // an empty string.
                    presenter.addFeedback(content, pathUrl);
                }
                break;
        }
    }


    @Override
    //选择图片返回结果
    protected void onImageResult(String path, Uri result) {
        super.onImageResult(path, result);
        // The preview is updated only when a Uri came back. pathUrl is assigned regardless, so
        // whatever path arrives replaces the earlier choice.
        if (result != null) {
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(ivFeedbackImg, result.toString(), R.drawable.icon_tupian));
        }
        pathUrl = path;
    }

    @Override
    public void onUploadImage(String key) {
        // The progress shown on confirm stays visible through this second request until
        // addFeedbackSuccess hides it.
        String content = etContent.getText().toString().trim();
        presenter.addFeedback(content, key);
    }

    @Override
    public void onUploadImageFailed(String key) {
        // A failed upload ends the chain without submitting feedback. pathUrl is kept, so tapping
        // confirm again re-uploads the same image.
        hideProgress();
        UiUtil.showToast("图片上传失败，请检查网络或者换张图片重新上传");
    }
}
