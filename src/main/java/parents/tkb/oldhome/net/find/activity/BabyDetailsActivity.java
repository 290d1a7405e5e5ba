/*
 * Shows one baby listing fetched by its id and lets the viewer collect it or share it. The viewer
 * can also chat with the owner, or open the edit screen when the viewer owns the listing. initView
 * binds the views and gives the pager adapter an empty image list; initData reads the id and mode
 * extras, asks the presenter for details and sets the button mode. The presenter answers through
 * detailsSuccess and collectionSuccess, which fill babyDetails, type and isCollection. onClick
 * later reads those fields, so the chat and collect actions depend on the details having arrived.
 */
package parents.tkb.oldhome.net.find.activity;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.sharelib.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.adapter.BabyPicAdapter;
import parents.tkb.oldhome.net.find.bean.BabyDetails;
import parents.tkb.oldhome.net.find.contract.BabyDetailsContract;
import parents.tkb.oldhome.net.find.presenter.BabyDetailsPresenter;
import parents.tkb.oldhome.net.message.activity.ChatActivity;
import parents.tkb.oldhome.net.utils.AppConstant;

//宝贝详情
public class BabyDetailsActivity extends MyBaseRxActivity<BabyDetailsPresenter> implements BabyDetailsContract.IView, View.OnClickListener {

    /**
     * Intent extra key for the listing id; without it no details are requested and good_id stays
     * null for collecting, sharing and refreshing.
     */
    public static final String GOODS_ID="goods_id";
    /**
     * Intent extra key for the display mode: "1" selects owner mode, and any other value or no
     * value selects visitor mode.
     */
    public static final String TYPE="type";
    private ImageView iv_share,iv_back,iv_collection;
    private ImageView iv_head;
    private TextView tv_name;
    private LinearLayout ll_my_baby;
    /**
     * Mirrors the server's collected flag and decides whether the next tap on the collect icon
     * sends 1 (add) or 2 (remove).
     */
    private boolean isCollection=false;
    private String good_id;

    private AppBarLayout app_bar_topic;
    private Toolbar toolbar_topic ;
    private ViewPager  iv_src;
    private TextView tv_title,tv_money,tv_content,tv_call;
   /**
    * This same list instance is given to picAdapter, so detailsSuccess edits it in place and then
    * notifies the adapter instead of assigning a new list.
    */
   List<String> imageUrls;
    BabyPicAdapter picAdapter;
    /**
     * Mode string that starts from the TYPE extra; detailsSuccess forces it to "1" when the
     * current user owns the listing, and tv_call clicks branch on it.
     */
    private String type;

    //分享
    private String shareTitle;
    /**
     * Share fields are filled by detailsSuccess and stay null until then; an empty intro is
     * replaced by a fixed description when the dialog is built.
     */
    private String shareContent;
    private String shareLogo;
    /**
     * Last loaded listing; it stays null until detailsSuccess receives a non-null result, and
     * until then the chat button does nothing.
     */
    private BabyDetails babyDetails;
    @Override
    public int getLayout() {
        return R.layout.activity_baby_details;
    }

    @Override
    public void initView() {
        //状态栏背景色
        Window window = getWindow();
        // Gives the status bar the transparent colour resource.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_share = findViewById(R.id.iv_share);
        iv_collection = findViewById(R.id.iv_collection);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        ll_my_baby = findViewById(R.id.ll_my_baby);
        iv_share.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        tv_call = findViewById(R.id.tv_call);
        tv_call.setOnClickListener(this);

        app_bar_topic = findViewById(R.id.app_bar_topic);
        toolbar_topic = findViewById(R.id.toolbar_topic);
        iv_src=findViewById(R.id.iv_src);
        tv_title=findViewById(R.id.tv_title);
        tv_money=findViewById(R.id.tv_money);
        tv_content=findViewById(R.id.tv_content);
        imageUrls=new ArrayList<>();
        picAdapter=new BabyPicAdapter(this, imageUrls);
        iv_src.setAdapter(picAdapter);
        initappBar();
    }

    @Override
    public void initData() {
        // Details are requested only when an id was passed; detailsSuccess can later override the
        // mode chosen below.
        if (getIntent().hasExtra(GOODS_ID)) {
            good_id=getIntent().getStringExtra(GOODS_ID);
            presenter.getBabyDetails(good_id);
        }
        if (getIntent().hasExtra(TYPE)) {
            type=getIntent().getStringExtra(TYPE);
        }
        // Example: TYPE "1" hides the owner bar and the collect icon and labels the button for
        // editing; TYPE "0" or no TYPE shows both and labels it for chatting.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":
                    ll_my_baby.setVisibility(View.GONE);
                    iv_collection.setVisibility(View.GONE);
                    tv_call.setText("修改信息");
                    break;
                default:
                    ll_my_baby.setVisibility(View.VISIBLE);
                    iv_collection.setVisibility(View.VISIBLE);
                    tv_call.setText("立即沟通");
                    break;
            }
        }else {
            ll_my_baby.setVisibility(View.VISIBLE);
            iv_collection.setVisibility(View.VISIBLE);
            tv_call.setText("立即沟通");
        }

    }

    private void initappBar() {
    }


    /**
     * A null result only resets the pager to the placeholder entry; the title, price, name and
     * head image keep their previous content.
     */
    @Override
    public void detailsSuccess(BabyDetails resultBean) {
        if(resultBean!=null){
            babyDetails=resultBean;

            // Ids are compared as text, so a numeric user id 42 matches a current user id "42". A
            // match switches the screen to owner mode, but a non-match never switches it back.
            if (TextUtils.equals(CorLib.getCurrentUserId(), String.valueOf(resultBean.getUser_id()))) {
                type="1";
                ll_my_baby.setVisibility(View.GONE);
                iv_collection.setVisibility(View.GONE);
                tv_call.setText("修改信息");

            }

           shareLogo= resultBean.getLogo();
            if (!TextUtils.isEmpty(shareLogo)) {
                // The logo is expanded to a full image URL only when present; an empty logo makes
                // the share dialog fall back to the launcher icon.
                shareLogo=ImageUrlUtils.getImageUrl(shareLogo,ImageUrlUtils.Baby);
            }

           List<String> imagesUrl= resultBean.getImages();
            if (imagesUrl!=null&&imagesUrl.size()>0) {
                // A non-empty image list replaces the pager contents; an empty or missing list is
                // replaced by one placeholder entry, so the list is never left empty.
                imageUrls.clear();
                imageUrls.addAll(imagesUrl);
                picAdapter.notifyDataSetChanged();
            }else {
                imageUrls.clear();
                imageUrls.add("sss");
                picAdapter.notifyDataSetChanged();
            }

            shareTitle= TextUtils.isEmpty(resultBean.getTitle())?"":resultBean.getTitle();
            tv_title.setText(shareTitle);
            // An is_collect of 1 means collected; any other value is treated as not collected and
            // sets the outline icon.
            switch (resultBean.getIs_collect()) {
                case 1:
                    isCollection=true;
                    iv_collection.setImageResource(R.drawable.icon_baby_yishoucang);
                    break;
                default:
                    iv_collection.setImageResource(R.drawable.find_shoucang);
                    isCollection=false;
                    break;
            }
            shareContent=TextUtils.isEmpty(resultBean.getIntro())?"":resultBean.getIntro();
            tv_content.setText(TextUtils.isEmpty(resultBean.getIntro())?"":resultBean.getIntro());
            // Example: price "25" shows "￥25", while an empty or null price shows "￥0.00"; the
            // text is not reformatted, so "25" gains no decimals.
            tv_money.setText(TextUtils.isEmpty(resultBean.getPrice())?"￥0.00":"￥"+resultBean.getPrice());

            String headimg=resultBean.getHeadimg();
            // Without a head image no load is started, so iv_head keeps what it showed before.
            if (!TextUtils.isEmpty(headimg)) {
                headimg=ImageUrlUtils.getImageUrl(headimg,ImageUrlUtils.Baby);
                ImageLoaderManager.getInstance().showImage(
                        BaseImageOptions.getCommonOption(iv_head,headimg,R.drawable.mine_center_touxiang
                        ));
            }

            tv_name.setText(!TextUtils.isEmpty(resultBean.getRealname())?resultBean.getRealname():"");


        }else {
            imageUrls.clear();
            imageUrls.add("sss");
            picAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onUiEvent(UiEvent event) {
        super.onUiEvent(event);
        String eventName = event.getEvent();
        // After this event the details are requested again with the same id, so the edits made
        // elsewhere appear here.
        switch (eventName) {
            case "event_add_and_edit_baby":
                //刷新
                presenter.getBabyDetails(good_id);
                break;

        }
    }

    @Override
    public void collectionSuccess(boolean isSuccess, int code) {
        // Hides the progress shown by the collect tap, whatever the outcome.
        hideProgress();
        if(isSuccess){
            // Other screens are told that the collected state changed. Code 1 means the listing
            // was added and any other code means it was removed; the icon and flag are switched to
            // match.
            new UiEvent("event_collection_baby").post();
            if(code==1){
                UiUtil.showToast("收藏成功");
                isCollection =true;
                iv_collection.setImageResource(R.drawable.icon_baby_yishoucang);
            }else{
                UiUtil.showToast("取消成功");
                isCollection =false;
                iv_collection.setImageResource(R.drawable.find_shoucang);
            }
        }else{
            UiUtil.showToast("收藏失败,请检查网络");
        }

    }

    @Override
    protected BabyDetailsPresenter createPresenter() {
        return new BabyDetailsPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collection:
                // Example: with isCollection true the tap sends action 2 to remove; with false it
                // sends 1 to add. The flag changes only in collectionSuccess, so repeated taps
                // before the answer send the same action.
                if (isCollection){
                    showProgress();
                    presenter.collectionBaby(good_id,2);
                }else {
                    showProgress();
                    presenter.collectionBaby(good_id,1);
                }
                break;
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog(this);
                // The share link joins the base URL, the share path and the listing id with no
                // separator.
                String shareUrl=CorLib.getBaseUrl()+ AppConstant.Share_Baby+good_id;
                // Without a logo URL the app launcher icon is shared; with one, the remote image
                // is shared.
                if (TextUtils.isEmpty(shareLogo)) {
                    shareDialog.setWebUrl(shareUrl,shareTitle,R.mipmap.ic_mlauncher,
                            !TextUtils.isEmpty(shareContent) ? shareContent : "宝贝详情");

                }else {
                    shareDialog.setWebUrl(shareUrl,shareTitle,shareLogo,
                            !TextUtils.isEmpty(shareContent) ? shareContent : "宝贝详情");

                }

                shareDialog.show();

                break;
            case R.id.tv_call:
                // In owner mode the button opens the add/edit screen with the loaded listing and
                // type "2"; in any other mode it starts a one-to-one chat.
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "1":
                            Intent intent = new Intent(BabyDetailsActivity.this, AddAndEditBabyActivity.class);
                            intent.putExtra("bean",babyDetails);
                            intent.putExtra("type","2");
                            startActivity(intent);
                            break;
                        default:
                            // A chat needs loaded details, so a tap before detailsSuccess is
                            // ignored. Chatting with yourself is refused with a toast, and that
                            // break leaves only the inner switch.
                            if (babyDetails != null) {
                                String userName = babyDetails.getRealname();
                                String currentUserId = CorLib.getCurrentUserId();
                                String hisUserId = String.valueOf(babyDetails.getUser_id());
                                if (TextUtils.equals(currentUserId, hisUserId)) {
                                    UiUtil.showToast(R.string.Cant_chat_with_yourself);
                                    break;
                                }
                                Intent intent1 = new Intent(this, ChatActivity.class);
                                intent1.putExtra("userId", String.valueOf(babyDetails.getUser_id()));
                                // The display name falls back to the user id as text when the real
                                // name is empty; chatType 1 is passed unchanged to ChatActivity.
                                intent1.putExtra("userName", TextUtils.isEmpty(userName) ? String.valueOf(babyDetails.getUser_id()) : userName);
                                intent1.putExtra("chatType", 1);
                                startActivity(intent1);
                            }
                            break;
                    }
                }else {
                    // Same chat path as the default case above, taken when no mode is set.
                    if (babyDetails != null) {
                        String userName = babyDetails.getRealname();
                        String currentUserId = CorLib.getCurrentUserId();
                        String hisUserId = String.valueOf(babyDetails.getUser_id());
                        if (TextUtils.equals(currentUserId, hisUserId)) {
                            UiUtil.showToast(R.string.Cant_chat_with_yourself);
                            break;
                        }
                        Intent intent1 = new Intent(this, ChatActivity.class);
                        intent1.putExtra("userId", String.valueOf(babyDetails.getUser_id()));
                        intent1.putExtra("userName", TextUtils.isEmpty(userName) ? String.valueOf(babyDetails.getUser_id()) : userName);
                        intent1.putExtra("chatType", 1);
                        startActivity(intent1);
                    }

                }
                break;

        }
    }


}
