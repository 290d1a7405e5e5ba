/*
 * Edits the stored user's avatar, real name and sex, then saves them. loadData fills the views
 * from UserManager. Tapping the head row opens the picker, and showSelectedImage previews the
 * chosen image and keeps its local path. On save, a picked image is uploaded first and
 * onUploadImage stores the returned key as the head image before saving; without one, the profile
 * is saved directly. Success shows a toast, posts event_change_user_info and finishes the
 * activity.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.CircleImageView;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.mine.contract.PersonalInformationContract;
import parents.tkb.oldhome.net.mine.presenter.PersonalInformationPresenter;
import parents.tkb.oldhome.net.upImage.UploadImageContract;
import parents.tkb.oldhome.net.upImage.UploadImagePresenter;
import parents.tkb.oldhome.net.utils.AppConstant;
import parents.tkb.oldhome.net.utils.UserManager;

/**
 * 个人信息
 */

public class PersonalInformationFragment extends MyBaseRxFragment<PersonalInformationPresenter> implements PersonalInformationContract.IView, View.OnClickListener, UploadImageContract.IUploadImageView {


    private LinearLayout llHead;
    private CircleImageView civHead;
    private LinearLayout llName;
    private TextView tvName;
    private RadioGroup rgSex;
    private RadioButton rbMan;
    private RadioButton rbWoman;
    private TextView tvSave;
    /**
     * The user object is changed in place by SaveUserInfo and sent as a whole to the presenter.
     */
    private UserInfo userinfo;
    /**
     * Local path of the picked image; when it is non-empty, saving uploads the image first.
     */
    private String pathUrl;
    /**
     * A second presenter for uploads, attached to this view by hand in initView alongside the base
     * presenter.
     */
    private UploadImagePresenter uploadImagePresenter;

    @Override
    protected PersonalInformationPresenter createPresenter() {
        return new PersonalInformationPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_information;
    }

    @Override
    protected void initView() {
        uploadImagePresenter = new UploadImagePresenter();
        uploadImagePresenter.attachView(this);

        llHead=rootView.findViewById(R.id.ll_head);
        civHead=rootView.findViewById(R.id.civ_head);
        llName=rootView.findViewById(R.id.ll_name);
        tvName=rootView.findViewById(R.id.tv_name);
        rgSex=rootView.findViewById(R.id.rg_sex);
        rbMan=rootView.findViewById(R.id.rb_man);
        rbWoman=rootView.findViewById(R.id.rb_woman);
        tvSave=rootView.findViewById(R.id.tv_save);

        setListener();
    }

    private void setListener() {
        llHead.setOnClickListener(this);
        llName.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        userinfo = UserManager.getInstance().getUserInfo();
        // The fields are filled only when a user is stored. Otherwise the screen starts empty, and
        // a save sends what it shows.
        if(userinfo!=null){
            updateView(userinfo);
        }else{
            // A blank user with an empty head image, so that a save sends only what the screen
            // shows.
            userinfo = new UserInfo();
            userinfo.setHeadimg("");
        }
    }

    private void updateView(UserInfo userinfo) {
        String headimg = userinfo.getHeadimg();
        if(!TextUtils.isEmpty(headimg)){
            // The stored head image is turned into a loadable URL, with icon_head as the
            // placeholder.
            headimg = ImageUrlUtils.getImageUrl(headimg, 3);
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(civHead, headimg, R.drawable.icon_head));
            }
        tvName.setText(userinfo.getRealname());
        if(!TextUtils.isEmpty(userinfo.getSex()+"")){
            int sex = userinfo.getSex();
            // Sex is coded 1 for woman and 2 for man, the same as in SaveUserInfo; any other value
            // leaves both buttons unchecked.
            switch (sex) {
                case 1:
                    rbWoman.setChecked(true);
                    break;
                case 2:
                    rbMan.setChecked(true);
                    break;
                }
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_head:
                showCameraOrPicDialog();
                break;
            case R.id.ll_name:
                // The dialog starts with the current name, and its callback only updates the text
                // view; nothing is saved until save is tapped.
                CommonDialogUtils.showNameDialog(true, getActivity(), tvName.getText().toString(),name -> {
                    this.tvName.setText(name);
                });
                break;
            case R.id.tv_save:
                // The upload key is the avatar prefix, the current time in milliseconds and
                // ".jpg"; saving then continues in onUploadImage.
                if(!TextUtils.isEmpty(pathUrl)){
                    //上传头像
                    uploadImagePresenter.uploadImage(pathUrl,AppConstant.Avatar_image+System.currentTimeMillis()+".jpg");
                }else{
                    SaveUserInfo();
                }
                break;
        }
    }

    @Override
    public void saveUserInfoSuccess() {
        UiUtil.showToast("修改成功");
        new UiEvent("event_change_user_info").post();
        getActivity().finish();
    }


    @Override
    protected void showSelectedImage(String path, Uri result) {
        // The path is stored even when result is null, in which case the preview is left as it
        // was.
        if(result!=null){
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getPortraitOptions(civHead, result.toString()));
        }
        pathUrl=path;
    }

    @Override
    public void onUploadImage(String key) {
        LogUtils.i("上传图片成功");
        // The uploaded key replaces headimg, so the saved profile points at the new image.
        userinfo.setHeadimg(key);
        SaveUserInfo();
    }

    private void SaveUserInfo() {
        userinfo.setRealname(tvName.getText().toString());
        // Email and sm_dsc are sent blank on every save.
        userinfo.setEmail("");
        userinfo.setSm_dsc("");
        // If neither button is checked, sex is saved as 0.
        if(rbMan.isChecked()){
            userinfo.setSex(2);
        }else if(rbWoman.isChecked()){
            userinfo.setSex(1);
        }else{
            userinfo.setSex(0);
        }
        presenter.saveUserInfo(userinfo);
    }

    @Override
    public void onUploadImageFailed(String key) {
        // A failed upload stops the save; pathUrl is kept, so the next save tries the upload
        // again.
        UiUtil.showToast("网络错误");
    }
}
