/*
 * Shows one user's profile, as either a school or a person, with add or delete friend, blacklist,
 * chat and goods-list actions. initData reads the user id from the intent and asks the presenter
 * for the details, the blacklist state and the goods list. The presenter answers through the IView
 * callbacks below, which fill the views. Every action uses the id field, so they all depend on
 * initData having found the extra. After a friend is added or deleted, a UI event is posted so
 * listeners such as the recommend list reload. The details and blacklist state are then fetched
 * again, so the button label and checkbox follow the server.
 */
package parents.tkb.oldhome.net.friend.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.CircleImageView;
import com.example.corlibmodule.view.flowLayout.FlowLayout;
import com.example.immodule.DemoHelper;
import com.example.immodule.domain.EaseUser;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.friend.adapter.FriendBabyAdapter;
import parents.tkb.oldhome.net.friend.bean.FriendBaby;
import parents.tkb.oldhome.net.friend.bean.FriendDetails;
import parents.tkb.oldhome.net.friend.contract.FriendDetailsContract;
import parents.tkb.oldhome.net.friend.presenter.FriendDetailsPresenter;
import parents.tkb.oldhome.net.message.activity.ChatActivity;

public class FriendDetailsActivity extends MyBaseRxActivity<FriendDetailsPresenter> implements FriendDetailsContract.IView {
    /**
     * Intent extra key for the viewed user's id; RecommendFriendFragment passes the same key as a
     * literal.
     */
    public static final String FRIEND_ID = "friend_id";
    public static final String TYPE = "type";
    CheckBox blackListCheckBox;
    TextView tvAddOrSend;
    /**
     * Set from the details reply. Chat falls back to the raw id while this is null or empty.
     */
    String remoteRealName;
    /**
     * One LayoutParams object is shared by every class tag view. Its 15 px right and bottom
     * margins space the tags in the flow layout.
     */
    LinearLayout.LayoutParams tagLayoutParams;
    private LinearLayout ll_school, ll_friend, ll_friend_baby;
    private CircleImageView iv_head, iv_fiend_head;
    private TextView tv_name, tv_school_details, tv_school_address, tv_school_phone, tv_school_zhuye,
            tv_school_information, tv_friend_name;
    private FlowLayout fl_school_class;
    private ImageView iv_sex;
    private String id;
    private String type;

    private RecyclerView rv_baby;
    private FriendBabyAdapter friendBabyAdapter;
    private List<FriendBaby.GoodsListBean> list;

    /**
     * Mirrors is_friend from the last details reply and decides whether the button deletes or
     * adds. It stays false until details arrive, so an early tap adds.
     */
    private boolean isFriend = false;
    /**
     * True only while code sets the checkbox from the server's state.
     */
    private boolean showingBlack;

    @Override
    public void initView() {
        tagLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.setMargins(0, 0, 15, 15);
        ll_school = findViewById(R.id.ll_school);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_school_details = findViewById(R.id.tv_school_details);
        fl_school_class = findViewById(R.id.fl_school_class);
        tv_school_address = findViewById(R.id.tv_school_address);
        tv_school_phone = findViewById(R.id.tv_school_phone);
        tv_school_zhuye = findViewById(R.id.tv_school_zhuye);
        tv_school_information = findViewById(R.id.tv_school_information);
        ll_friend = findViewById(R.id.ll_friend);
        ll_friend_baby = findViewById(R.id.ll_friend_baby);
        rv_baby = findViewById(R.id.rv_baby);
        iv_fiend_head = findViewById(R.id.iv_fiend_head);
        iv_sex = findViewById(R.id.iv_sex);
        tv_friend_name = findViewById(R.id.tv_friend_name);
        list = new ArrayList<>();
        friendBabyAdapter = new FriendBabyAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_baby.setLayoutManager(linearLayoutManager);
        rv_baby.setAdapter(friendBabyAdapter);
        friendBabyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes list, which is the adapter's own instance, so positions match
                // the shown items. The goods id is passed as a string under "goods_id".
                int goods_id = list.get(position).getGoods_id();
                Intent intent = new Intent(FriendDetailsActivity.this, BabyDetailsActivity.class);
                intent.putExtra("goods_id", String.valueOf(goods_id));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        blackListCheckBox = findViewById(R.id.cb_lahei);
        // isBlack and blackSuccess call setChecked too. Those calls only show the state and don't
        // call blackFriend again, since a failing IM service would otherwise toggle the box forever.
        blackListCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!showingBlack) {
                presenter.blackFriend(id, isChecked);
            }
        });
        tvAddOrSend = findViewById(R.id.tv_add_or_send);
        tvAddOrSend.setOnClickListener(v ->
        {
            // This progress indicator is hidden by addFriendSuccess or delFriendSuccess.
            showProgress();
            if (isFriend) {
                presenter.delFriend(id);
            } else {
                presenter.addFriend(id);
            }
        });
        ll_friend_baby.setOnClickListener(v -> {
            Intent intent = new Intent(this, FriendBabyActivity.class);
            intent.putExtra(FriendBabyActivity.ID, id);
            startActivity(intent);
        });
        findViewById(R.id.tv_chat).setOnClickListener(v -> {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", id);
            // The chat screen gets the real name when known and the id otherwise. This screen then
            // finishes, so going back from the chat skips it.
            intent.putExtra("userName", TextUtils.isEmpty(remoteRealName) ? id : remoteRealName);
            intent.putExtra("chatType", 1);
            startActivity(intent);
            finish();
        });
    }


    @Override
    public void initData() {
        // Without this extra nothing is requested and id stays null, so every later action would
        // send null to the presenter.
        if (getIntent().hasExtra(FriendDetailsActivity.FRIEND_ID)) {
            id = getIntent().getStringExtra(FriendDetailsActivity.FRIEND_ID);
            presenter.getDetails(id);
            presenter.isBlack(id);
            presenter.getBabyList(id);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_friend_details;
    }

    @Override
    public void detailsSuccess(FriendDetails.InfoBean friendDetails) {
        // Hides the indicator shown by the button tap or by the refresh after an add or delete.
        hideProgress();
        if (friendDetails != null) {
            int user_type = friendDetails.getUser_type();
            remoteRealName = friendDetails.getRealname();
            // Type 1 fills the school section and type 2 the person section. Any other value
            // changes neither section, but the friend button below is still updated.
            switch (user_type) {
                case 1://学校
                    ll_school.setVisibility(View.VISIBLE);
                    ll_friend.setVisibility(View.GONE);
                    tv_name.setText(friendDetails.getRealname());
                    // Only school accounts are saved as IM contacts here, with avatar and
                    // nickname, so chat views can show them.
                    EaseUser easeUser = new EaseUser(id);
                    easeUser.setAvatar(friendDetails.getHeadimg());
                    easeUser.setNickname(friendDetails.getRealname());
                    DemoHelper.getInstance().saveContact(easeUser);
                    tv_school_details.setText("学校名称：" + friendDetails.getSchool_name());
                    List<String> class_cates = friendDetails.getClass_cates();
                    // Old tags are cleared first because this callback runs again after each add
                    // or delete, and tags would otherwise pile up.
                    fl_school_class.removeAllViews();
                    if (class_cates != null && class_cates.size() > 0) {
                        for (int i = 0; i < class_cates.size(); i++) {
                            TextView textView = new TextView(this);
                            textView.setTextSize(12);
                            textView.setPadding(8, 0, 8, 0);
                            textView.setBackgroundResource(R.drawable.bg_gray_tab);
                            textView.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_hint));
                            textView.setText(class_cates.get(i));
                            textView.setLayoutParams(tagLayoutParams);
                            fl_school_class.addView(textView);
                        }
                    }
                    // Each optional school field is hidden when empty, so no bare label with an
                    // empty value appears.
                    if (!TextUtils.isEmpty(friendDetails.getSchool_address())) {
                        tv_school_address.setVisibility(View.VISIBLE);
                        tv_school_address.setText("学校地址：" + friendDetails.getSchool_address());
                    } else {
                        tv_school_address.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(friendDetails.getSchool_tel())) {
                        tv_school_phone.setVisibility(View.VISIBLE);
                        tv_school_phone.setText("学校电话：" + friendDetails.getSchool_tel());
                    } else {
                        tv_school_phone.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(friendDetails.getSchool_net())) {
                        tv_school_zhuye.setVisibility(View.VISIBLE);
                        tv_school_zhuye.setText("学校主页：" + friendDetails.getSchool_net());
                    } else {
                        tv_school_zhuye.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(friendDetails.getSchool_content())) {
                        tv_school_information.setVisibility(View.VISIBLE);
                        tv_school_information.setText("学校简介：" + friendDetails.getSchool_content());
                    } else {
                        tv_school_information.setVisibility(View.GONE);
                    }
                    String url = friendDetails.getHeadimg();
                    if (!TextUtils.isEmpty(url)) {
                        // The stored head image path is turned into a full URL through
                        // ImageUrlUtils with the Mine type, and icon_head is used as the
                        // placeholder.
                        url = ImageUrlUtils.getImageUrl(url, ImageUrlUtils.Mine);
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_head, url,
                                R.drawable.icon_head));
                    } else {
                        iv_head.setImageResource(R.drawable.icon_head);
                    }
                    break;
                case 2:
                    ll_school.setVisibility(View.GONE);
                    ll_friend.setVisibility(View.VISIBLE);
                    tv_friend_name.setText(friendDetails.getRealname());
                    // url was declared in the case 1 block but shares the switch's scope. Case 2
                    // assigns it here before reading it.
                    url = friendDetails.getHeadimg();
                    if (!TextUtils.isEmpty(url)) {
                        url = ImageUrlUtils.getImageUrl(url, ImageUrlUtils.Mine);
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_fiend_head,
                                url, R.drawable.icon_head));
                    } else {
                        iv_fiend_head.setImageResource(R.drawable.icon_head);
                    }
                    int sex = friendDetails.getSex();//1女，2男
                    // Made visible first, so a GONE left by an earlier reply with an unknown sex
                    // does not stick after a refresh.
                    iv_sex.setVisibility(View.VISIBLE);
                    switch (sex) {
                        case 1:
                            iv_sex.setImageResource(R.drawable.mine_center_nv);
                            break;
                        case 2:
                            iv_sex.setImageResource(R.drawable.mine_center_nan);
                            break;
                        default:
                            iv_sex.setVisibility(View.GONE);
                            break;
                    }
                    break;
            }
            int is_friend = friendDetails.getIs_friend();
            // Only 1 counts as a friend; 0 or any other value shows the add label.
            if (is_friend == 1) {
                isFriend = true;
                tvAddOrSend.setText("删除好友");
            } else {
                isFriend = false;
                tvAddOrSend.setText("添加好友");
            }
        } else {
            // A null details reply shows a toast and closes the screen.
            UiUtil.showToast("无法查看好友资料");
            finish();
        }
    }

    @Override
    public void blackSuccess(boolean isBlack) {
        hideProgress();
        // setChecked calls the listener straight away when the value changes, so clearing the flag
        // right after the call is enough to skip it.
        showingBlack = true;
        blackListCheckBox.setChecked(isBlack);
        showingBlack = false;
    }

    @Override
    public void addFriendSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            try {
                UiUtil.showToast("添加好友成功!");
                // The same event name is posted after adds and deletes; the recommend list reloads
                // on it.
                new UiEvent("event_del_friend").post();
                // Shown again for the refresh, and detailsSuccess hides it. Any exception in this
                // block is printed and ignored, so the screen stays open.
                showProgress();
                presenter.getDetails(id);
                presenter.isBlack(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void delFriendSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            try {
                UiUtil.showToast("好友已删除!");
                // As with adding, the event makes the recommend list reload, and the refresh below
                // updates the button back to the add label.
                new UiEvent("event_del_friend").post();
                showProgress();
                presenter.getDetails(id);
                presenter.isBlack(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void isBlack(boolean isBlack) {
        showingBlack = true;
        blackListCheckBox.setChecked(isBlack);
        showingBlack = false;
    }

    @Override
    public void friendBabyList(List<FriendBaby.GoodsListBean> goodsListBeans) {
        // On a null or empty reply the whole goods row is hidden instead of showing an empty
        // strip, and its click target to FriendBabyActivity goes with it.
        if (goodsListBeans != null && goodsListBeans.size() > 0) {
            ll_friend_baby.setVisibility(View.VISIBLE);
            list.clear();
            list.addAll(goodsListBeans);
            friendBabyAdapter.notifyDataSetChanged();
        } else {
            ll_friend_baby.setVisibility(View.GONE);
        }
    }

    @Override
    protected FriendDetailsPresenter createPresenter() {
        // The base class calls this to create the presenter that every request above goes through.
        return new FriendDetailsPresenter();
    }
}
