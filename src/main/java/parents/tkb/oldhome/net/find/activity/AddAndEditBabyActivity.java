/*
 * Drives one screen that both publishes a new item and edits an existing one, chosen by the TYPE
 * extra: "2" edits and any other value publishes. Edit mode fills the text fields and up to three
 * image slots from a BabyDetails extra, and the category list from the presenter is then
 * preselected by the saved category name. Each picked image is previewed at once and uploaded
 * under a generated name, and the url that comes back is stored in imageUrls by slot. The submit
 * button validates the form, gathers the non-empty slot urls in slot order and calls addBaby or
 * editBaby. On success the screen posts a UI event and closes.
 */
package parents.tkb.oldhome.net.find.activity;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.adapter.TempAdapter;
import parents.tkb.oldhome.net.find.bean.BabyDetails;
import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;
import parents.tkb.oldhome.net.find.contract.AddAndEditBabyContract;
import parents.tkb.oldhome.net.find.presenter.AddAndEditBabyPresenter;
import parents.tkb.oldhome.net.upImage.UploadImageContract;
import parents.tkb.oldhome.net.upImage.UploadImagePresenter;
import parents.tkb.oldhome.net.utils.AppConstant;

//发布宝贝和修改宝贝都是这个界面
public class AddAndEditBabyActivity extends MyBaseRxActivity<AddAndEditBabyPresenter> implements AddAndEditBabyContract.IView, View.OnClickListener, UploadImageContract.IUploadImageView {
    private EditText et_intro;
    private EditText et_name;
    private EditText et_money;
    private TextView tv_add_or_edit;
    private ImageView iv_add_back;
    private RecyclerView rv_baby_type;
    /**
     * Category items shared with tempAdapter; they are cleared and refilled in place so the
     * adapter keeps the same list, and each item's checked flag drives the highlighted selection.
     */
    private List<ShoppingBabyType.ListBean> list;
    private TempAdapter tempAdapter;
    /*
      图片上传成功后返回的图片url
     */
    Map<String, String> imageUrls = new HashMap<>();
    private int index = 1;  //图片上传会把图片地址按照顺序存放imageUrls中
    /** The image view (1 to 3) that each upload, by its key, was started for. */
    private final Map<String, Integer> uploadIndex = new HashMap<>();
    private UploadImagePresenter uploadImagePresenter;
    /**
     * Rebuilt on each submit from the non-empty imageUrls slots, in slot order; this is the list
     * handed to the presenter.
     */
    private List<String> images;
    /**
     * Raw TYPE extra; "2" selects edit mode in both initData and vefiy.
     */
    private String type;
    public static final String TYPE = "type"; //是发布还是修改的标示
    public static final String BEAN = "bean"; //如果是修改，需要传递父item详情bean
    /**
     * Set only by initShow, so it is filled only in edit mode, where editBaby sends it.
     */
    private String good_id;
    ImageView iv_image1;
    ImageView iv_image2;
    ImageView iv_image3;
    /**
     * Category name of the item being edited; babyTypeSuccess matches it against the loaded
     * categories to preselect one.
     */
    private String baby_name;
    /**
     * Selected category id; 0 means none is chosen, and vefiy rejects it.
     */
    private int baby_id;

    @Override
    public int getLayout() {
        return R.layout.activity_add_and_edit_baby;
    }

    @Override
    public void initView() {
        // Image uploads go through a separate presenter attached to this view, so its results
        // arrive in onUploadImage or onUploadImageFailed.
        uploadImagePresenter = new UploadImagePresenter();
        uploadImagePresenter.attachView(this);
        tv_add_or_edit = findViewById(R.id.tv_add_or_edit);
        tv_add_or_edit.setOnClickListener(this);
        iv_add_back = findViewById(R.id.iv_add_back);
        iv_add_back.setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        et_intro = findViewById(R.id.et_intro);
        et_money = findViewById(R.id.et_money);
        iv_image1 = findViewById(R.id.iv_image1);
        iv_image2 = findViewById(R.id.iv_image2);
        iv_image3 = findViewById(R.id.iv_image3);
        iv_image1.setOnClickListener(this);
        iv_image2.setOnClickListener(this);
        iv_image3.setOnClickListener(this);
        rv_baby_type = findViewById(R.id.rv_baby_type);
        list = new ArrayList<>();
        tempAdapter = new TempAdapter(this, list);
        LinearLayoutManager managerWrap = new LinearLayoutManager(this);
        managerWrap.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_baby_type.setLayoutManager(managerWrap);
        rv_baby_type.setAdapter(tempAdapter);
        tempAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Read before the loop below clears every flag, because it decides whether the tap
                // selects or deselects. Example: tapping an unchecked item with cat_id 5 sets
                // baby_id to 5 and leaves only that item checked; tapping it again sets baby_id to
                // 0 and leaves none checked.
                boolean ischecked = list.get(position).isIschecked();
                //先判断点击的是否是选中状态 ，如果不是选中状态则点击后设置选中状态，然后拿到选中item的id
                if (!ischecked){
                    baby_id = list.get(position).getCat_id();
                }else{
                    baby_id = 0;
                }
                for (ShoppingBabyType.ListBean bean : list) {
                    bean.setIschecked(false);
                }
                list.get(position).setIschecked(!ischecked);
                tempAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        images = new ArrayList<>();
        imageUrls.clear();
        setImageLongClick();
    }

    /**
     * Long-pressing a slot asks for confirmation, then puts the placeholder back and blanks that
     * slot's key ("0" to "2"), so vefiy leaves the image out.
     */
    private void setImageLongClick() {
        iv_image1.setOnLongClickListener((View v) -> {
            CommonDialogUtils.showConfirmDialog(this, "取消", "删除", "是否删除图片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_image1.setImageResource(R.drawable.add_merchandise_add);
                    imageUrls.put("0", "");
                }
            });
            return true;
        });
        iv_image2.setOnLongClickListener((View v) -> {
            CommonDialogUtils.showConfirmDialog(this, "取消", "删除", "是否删除图片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_image2.setImageResource(R.drawable.add_merchandise_add);
                    imageUrls.put("1", "");
                }
            });
            return true;
        });
        iv_image3.setOnLongClickListener((View v) -> {
            CommonDialogUtils.showConfirmDialog(this, "取消", "删除", "是否删除图片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_image3.setImageResource(R.drawable.add_merchandise_add);
                    imageUrls.put("2", "");
                }
            });
            return true;
        });
    }

    @Override
    public void initData() {
        // Without a TYPE extra neither branch runs, and the button keeps its layout text.
        if (getIntent().hasExtra(TYPE)) {
            type = getIntent().getStringExtra(TYPE);
            switch (type) {
                case "2"://重新编辑状态
                    // initShow accepts a null bean and then fills nothing.
                    BabyDetails details = (BabyDetails) getIntent().getSerializableExtra(BEAN);
                    initShow(details);
                    tv_add_or_edit.setText("保存");
                    break;

                case "1"://发布状态
                default:
                    tv_add_or_edit.setText("发布");
                    break;
            }
        }
        // Requested after initShow so baby_name is already set when babyTypeSuccess looks for the
        // category to preselect.
        presenter.getBabyType();
    }

    //初始化商品信息
    private void initShow(BabyDetails details) {
        if (details != null) {
            good_id = String.valueOf(details.getGoods_id());
            et_name.setText(TextUtils.isEmpty(details.getTitle()) ? "" : details.getTitle());
            et_intro.setText(TextUtils.isEmpty(details.getIntro()) ? "" : details.getIntro());
            et_money.setText(TextUtils.isEmpty(details.getPrice()) ? "" : details.getPrice());
            // baby_id is taken from the details directly, so an edited item passes the category
            // check even before the category list arrives.
            baby_name = !TextUtils.isEmpty(details.getCate_name())? details.getCate_name():"";
            List<String> images = details.getImages();
            baby_id = details.getCate_id();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    String url = images.get(i);
                    // Stores the raw server path, not the display url, under "0", "1" and so on;
                    // only the first three are shown, and vefiy reads back only keys "0" to "2",
                    // so a fourth image is not sent on save.
                    imageUrls.put(String.valueOf(i), url);
                    // Display url derived from the stored path; it is used only for loading the
                    // preview.
                    url = ImageUrlUtils.getImageUrl(url, ImageUrlUtils.Baby);
                    if (i == 0) {
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_image1, url, R.drawable.add_merchandise_add));
                    }
                    if (i == 1) {
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_image2, url, R.drawable.add_merchandise_add));
                    }
                    if (i == 2) {
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_image3, url, R.drawable.add_merchandise_add));
                    }
                }
            }
        }
    }

    @Override
    public void AddSuccess(boolean success) {
        // Progress is hidden on both outcomes; on failure the screen stays open with the input
        // kept.
        hideProgress();
        if (success) {
            //发布或编辑成功发送通知
            new UiEvent("event_add_and_edit_baby").post();
            UiUtil.showToast("添加成功");
            finish();
        }
    }

    @Override
    public void EditSuccess(boolean success) {
        hideProgress();
        if (success) {
            //发布或编辑成功发送通知
            new UiEvent("event_add_and_edit_baby").post();
            UiUtil.showToast("修改成功");
            finish();
        }
    }

    @Override
    public void babyTypeSuccess(List<ShoppingBabyType.ListBean> data) {
        // A null or empty result leaves the current list and selection untouched.
        if (data != null && data.size() > 0) {
            list.clear();
            list.addAll(data);
            for (ShoppingBabyType.ListBean bean : list) {
                // Preselects by name, not id. In publish mode baby_name is null, so
                // TextUtils.equals matches only a category whose name is also null. If several
                // names match, all are checked and the last one's id is kept.
                if (TextUtils.equals(baby_name, bean.getName())){
                    bean.setIschecked(true);
                    baby_id = bean.getCat_id();
                }
            }
            tempAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected AddAndEditBabyPresenter createPresenter() {
        return new AddAndEditBabyPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_back:
                finish();
                break;
            case R.id.tv_add_or_edit:
                vefiy();
                break;
            case R.id.iv_image1://添加图像1

                // index records which slot the next picked image goes to; onImageSelected reads
                // it.
                index = 1;
                showCameraOrPicDialog();
                break;
            case R.id.iv_image2://添加图像2

                index = 2;
                showCameraOrPicDialog();
                break;
            case R.id.iv_image3://添加图像3

                index = 3;
                showCameraOrPicDialog();
                break;
        }
    }

    //验证商品信息
    private void vefiy() {
        // Checks run in the order name, intro, price, category, and only the first failure is
        // shown.
        String money = et_money.getText().toString();
        String name = et_name.getText().toString();
        String intro = et_intro.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UiUtil.showToast("请输入商品名称");
            return;
        } else if (TextUtils.isEmpty(intro)) {
            UiUtil.showToast("请输入商品描述");
            return;
        } else if (TextUtils.isEmpty(money)) {
            UiUtil.showToast("请输入商品价格");
            return;
        } else if (baby_id == 0) {
            UiUtil.showToast("请选择商品分类");
            return;
        }
        // Cleared first so that pressing the button again doesn't add the same urls twice.
        images.clear();
        //将上传之后的图片地址从map中取出来
        if (!TextUtils.isEmpty(imageUrls.get("0"))) {
            images.add(imageUrls.get("0"));
        }
        if (!TextUtils.isEmpty(imageUrls.get("1"))) {
            images.add(imageUrls.get("1"));
        }
        if (!TextUtils.isEmpty(imageUrls.get("2"))) {
            images.add(imageUrls.get("2"));
        }
        LogUtils.d("map.size()==" + imageUrls.size() + "   " + imageUrls.toString());
        LogUtils.d("images.size()==" + images.size() + "   " + images.toString());
        // Both branches show progress, which AddSuccess or EditSuccess hides when the presenter
        // answers.
        switch (type) {
            case "2"://重新编辑状态

                showProgress();
                presenter.editBaby(good_id, name,baby_id, money, intro, images);
                break;
            case "1"://发布状态

            default:
                showProgress();
                presenter.addBaby(name,baby_id , money, intro, images);
                break;
        }
    }

    /**************
     * 选择图片返回的路径，需要上传至服务器，返回url
     *****************/
    @Override
    protected void onImageSelected(String image, Uri result) {
        super.onImageSelected(image, result);
        // Each pick gets a fresh upload name from the current time; the same string is the upload
        // target and the key in uploadIndex that maps the result back to its slot.
        String url = AppConstant.Baby_image + System.currentTimeMillis() + ".jpg";
        LogUtils.i("上传图片地址：" + url);
        // A null Uri or an empty path shows an error and starts no upload.
        if (result != null && !(TextUtils.isEmpty(image))) {
            // A path already present in images is neither shown nor uploaded again.
            if (!images.contains(image)) {
                //上传之前先将图片显示
                switch (index) {
                    case 1:
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_image1, result.toString(), R.drawable.add_merchandise_add));
                        break;
                    case 2:
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_image2, result.toString(), R.drawable.add_merchandise_add));
                        break;
                    case 3:
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_image3, result.toString(), R.drawable.add_merchandise_add));
                        break;
                }
                // Recorded before the upload starts, so the slot is still known if index changes
                // before the result comes back.
                uploadIndex.put(url, index);
                uploadImagePresenter.uploadImage(image, url);
            }
        } else {
            UiUtil.showToast("照片错误");

        }
    }

    @Override
    public void onUploadImage(String url) {
        // The slot is the image view that this upload was started for (another may have been
        // tapped since). index 1 to 3 maps to keys "0" to "2", so index 2 stores under "1" for
        // iv_image2.
        switch (uploadIndex.get(url)) {
            case 1:
                imageUrls.put("0", url);
                break;
            case 2:
                imageUrls.put("1", url);
                break;
            case 3:
                imageUrls.put("2", url);
                break;
        }
    }

    @Override
    public void onUploadImageFailed(String url) {
        UiUtil.showToast("上传图片出错，请检查网络");
        // The failed slot is blanked and its preview reset to the placeholder, so vefiy leaves it
        // out unless a new image is picked.
        switch (uploadIndex.get(url)) {
            case 1:
                imageUrls.put("0", "");
                iv_image1.setImageResource(R.drawable.add_merchandise_add);
                break;
            case 2:
                imageUrls.put("1", "");
                iv_image2.setImageResource(R.drawable.add_merchandise_add);
                break;
            case 3:
                imageUrls.put("2", "");
                iv_image3.setImageResource(R.drawable.add_merchandise_add);
                break;
        }
    }
}
