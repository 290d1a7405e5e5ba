/*
 * Shows one course's details. initData reads the course id and type from the launching Intent and
 * asks the presenter for details, and the presenter answers through detailsSuccess,
 * collectionSuccess and courseGetSuccess. detailsSuccess fills the image pager, price area, tag
 * flow and school block, and keeps the loaded CourseDetails and share fields that onClick later
 * reads for sharing, chatting and ordering. isCollection is the shared flag that picks the
 * favourite icon in detailsSuccess, collectionSuccess and the app-bar listener, and it decides
 * whether a tap adds or removes the favourite. Course type "1" turns the bottom button into a
 * claim action; any other type leads to order confirmation.
 */
package parents.tkb.oldhome.net.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.flowLayout.FlowLayout;
import com.example.sharelib.dialog.ShareDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.adapter.CoursePicAdapter;
import parents.tkb.oldhome.net.main.bean.CourseDetails;
import parents.tkb.oldhome.net.main.contract.CourseDetailsContract;
import parents.tkb.oldhome.net.main.presenter.CourseDetailsPresenter;
import parents.tkb.oldhome.net.message.activity.ChatActivity;
import parents.tkb.oldhome.net.utils.AppBarStateChangeListener;
import parents.tkb.oldhome.net.utils.AppConstant;

/**
 * 课程详情
 */
public class CourseDetailsActivity extends MyBaseRxActivity<CourseDetailsPresenter> implements CourseDetailsContract.IView, View.OnClickListener {

    /**
     * Intent extra keys read in initData; a COURSE_TYPE value of "1" selects the trial-class
     * layout and any other value selects the paid-course layout.
     */
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_TYPE = "course_type";

    private String course_id;
    private String course_type;
    /**
     * Backing list handed to CoursePicAdapter in initView; it is cleared and refilled in place and
     * then notifyDataSetChanged is called, so the adapter keeps working on this same list object.
     */
    List<String> imageUrls;
    /**
     * True when the loaded course is in the user's favourites; it is set from is_collect in
     * detailsSuccess and from collectionSuccess, and read by the icon code and the favourite tap.
     */
    private boolean isCollection = false;
    /**
     * Filled by detailsSuccess and read when the share dialog opens; before details arrive they
     * are null, and the share code then falls back to the launcher icon and a default description.
     */
    private String shareLogo, shareContent, shareTitle;
    private AppBarLayout app_bar_topic;
    private Toolbar toolbar_topic;
    private ImageView iv_share_collection, iv_back, iv_collection;
    private ViewPager iv_src;
    private TextView tv_title, tv_course_name, tv_money, tv_intro, tv_phone, tv_address, tv_school_name, tv_content, tv_dingwei, tv_pay;
    private FlowLayout fl_labels;
    private TextView tv_shiting_tip;
    /**
     * Last details received; null until detailsSuccess gets a non-null result, and the chat and
     * order taps do nothing while it is null.
     */
    private CourseDetails courseDetails;
    private LinearLayout ll_school_details;
    /**
     * Formatted pay-now price, e.g. "149.00", written only on the paid-course branch.
     */
    private String str_pay_money;
    /**
     * "0.00" always prints two decimals and a leading zero: 149 gives "149.00", 0.5 gives "0.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    CoursePicAdapter picAdapter;
    /**
     * One LayoutParams instance shared by every tag TextView; margins are in pixels: none on the
     * left, 15 on the right, 10 above and below.
     */
    LinearLayout.LayoutParams tagLayoutParams;


    @Override
    public void initView() {
        // Makes the status bar transparent so the content under it shows through.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));

        iv_back = findViewById(R.id.iv_back);
        tv_dingwei = findViewById(R.id.tv_dingwei);
        iv_back.setOnClickListener(this);
        iv_share_collection = findViewById(R.id.iv_share_collection);
        iv_share_collection.setOnClickListener(this);
        iv_collection = findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);

        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        ll_school_details = findViewById(R.id.ll_school_details);

        app_bar_topic = findViewById(R.id.app_bar_topic);

        toolbar_topic = findViewById(R.id.toolbar_topic);
        iv_src = findViewById(R.id.iv_src);
        tv_title = findViewById(R.id.tv_title);
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_money = findViewById(R.id.tv_money);
        tv_intro = findViewById(R.id.tv_intro);
        tv_shiting_tip = findViewById(R.id.tv_shiting_tip);
        fl_labels = findViewById(R.id.fl_labels);
        tv_school_name = findViewById(R.id.tv_school_name);
        tv_address = findViewById(R.id.tv_address);
        tv_phone = findViewById(R.id.tv_phone);
        tv_content = findViewById(R.id.tv_content);
        tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.setMargins(0, 10, 15, 10);
        // detailsSuccess writes into this list and notifies picAdapter, so both are created here
        // once and never replaced afterwards.
        imageUrls = new ArrayList<>();
        picAdapter = new CoursePicAdapter(this, imageUrls);
        iv_src.setAdapter(picAdapter);
        initappBar();
    }

    @Override
    public void initData() {

        // Without a COURSE_ID extra no details request is sent.
        if (getIntent().hasExtra(COURSE_ID)) {
            course_id = getIntent().getStringExtra(COURSE_ID);
            presenter.getDetails(course_id);
        }

        // course_type is also the switch key in detailsSuccess and the branch test in the pay tap;
        // "1" titles the screen as a trial-class page, anything else as a course page.
        if (getIntent().hasExtra(COURSE_TYPE)) {
            course_type = getIntent().getStringExtra(COURSE_TYPE);
            if ("1".equals(course_type)) {
                tv_title.setText("试听课详情");
            } else {
                tv_title.setText("课程详情");
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_details;
    }

    @Override
    public void detailsSuccess(CourseDetails courseDetails) {

        // Hides the progress shown by a reload from onUiEvent; a null result still hides it and
        // then only hides the school block and resets the pager.
        hideProgress();
        if (null != courseDetails) {
            this.courseDetails = courseDetails;
            //距离
            tv_dingwei.setText(TextUtils.isEmpty(courseDetails.getDistance()) ? "0.00km" : courseDetails.getDistance() + "km");
            shareLogo = courseDetails.getLogo();
            // Only a non-empty logo is passed through ImageUrlUtils, so an empty one stays empty
            // and the share dialog uses the launcher icon instead.
            if (!TextUtils.isEmpty(shareLogo)) {
                shareLogo = ImageUrlUtils.getImageUrl(shareLogo, 1);
            }
            //顶部图片
            List<String> imagesUrl = courseDetails.getImages();
            // With no images the list gets a single entry so it is never empty; what the pager
            // draws for that entry is up to CoursePicAdapter.
            if (null != imagesUrl && imagesUrl.size() > 0) {
                imageUrls.clear();
                imageUrls.addAll(imagesUrl);
                picAdapter.notifyDataSetChanged();
            } else {
                imageUrls.clear();
                imageUrls.add("sss");
                picAdapter.notifyDataSetChanged();
            }

            //是否收藏
            if (courseDetails.getIs_collect() == 1) {
                // Only is_collect 1 counts as favourited; any other value shows the empty icon.
                isCollection = true;
                iv_collection.setImageResource(R.drawable.shuocang);
            } else {
                iv_collection.setImageResource(R.drawable.course_details_shoucang);
                isCollection = false;
            }

            //标题
            shareTitle = TextUtils.isEmpty(courseDetails.getTitle()) ? "" : courseDetails.getTitle();
            // The Paint belongs to tv_money, so the fake-bold flag set on it below changes how
            // tv_money draws; each branch sets the flag explicitly instead of relying on an
            // earlier state.
            TextPaint tp = tv_money.getPaint();
            // default sits above case "2" and "0" with no break, so every type other than "1"
            // falls into the paid-course branch.
            switch (course_type) {
                // Trial class hides the price breakdown, shows the trial tip with the tkb amount
                // ("0" when empty), and uses tv_money for the remaining-seat count instead of a
                // price.
                case "1"://试听价格
                    tv_course_name.setText(shareTitle);
                    tv_intro.setVisibility(View.GONE);
                    tv_shiting_tip.setVisibility(View.VISIBLE);
                    String string = getString(R.string.course_shiting_tip,
                            TextUtils.isEmpty(courseDetails.getTkb()) ? "0" : courseDetails.getTkb());
                    tv_shiting_tip.setText(string);
                    tv_money.setTextSize(15);
                    tp.setFakeBoldText(false);
                    tv_money.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_blue));
                    tv_money.setText("剩余" + courseDetails.getPerson_num() + "个名额");
                    break;
                default:
                case "2"://正式课程
                case "0":
                    tv_course_name.setText(shareTitle);
                    tv_intro.setVisibility(View.VISIBLE);
                    tv_shiting_tip.setVisibility(View.GONE);
                    tv_money.setTextSize(18);
                    tp.setFakeBoldText(true);
                    //课程原价
                    String strMoney = courseDetails.getPrice();
                    // Missing price, coupon or deduction values become "0.00" so that
                    // Double.valueOf below gets a number; non-empty non-numeric text would still
                    // make it throw NumberFormatException.
                    strMoney = TextUtils.isEmpty(strMoney) ? "0.00" : strMoney;
                    //优惠券价格
                    String str_youhuiquan = TextUtils.isEmpty(courseDetails.getCoupon_price()) ? "0.00" : courseDetails.getCoupon_price();
                    //抵扣价格  tkb抵扣价格
                    String str_deduction_price = TextUtils.isEmpty(courseDetails.getDeduction_price()) ? "0.00" : courseDetails.getDeduction_price();
                    // tv_money shows the deduction amount, not the coupon price; e.g. deduction
                    // "50" shows "50元优惠券".
                    tv_money.setText(str_deduction_price + "元优惠券");

                    // Worked example: price "199", coupon "20" and deduction "50" give difference
                    // 50 - 20 = 30 and pay_price 199 - 50 = 149; the coupon price affects only the
                    // difference, never the pay price.
                    double doubleMoney = Double.valueOf(strMoney);
                    double youhuiquan = Double.valueOf(str_youhuiquan);
                    double deductionPrice = Double.valueOf(str_deduction_price);
                    //抵扣价格-优惠券
                    double difference = deductionPrice - youhuiquan;
                    //到手价
                    double pay_price = doubleMoney - deductionPrice;

                    // priceFormat gives two decimals, so 30 becomes "30.00" and 149 becomes
                    // "149.00"; a negative difference keeps its minus sign, e.g. "-5.00".
                    String diff = priceFormat.format(difference);
                    str_pay_money = priceFormat.format(pay_price);
                    tv_pay.setText(str_pay_money + "元抢购");
                    // The course_details_tip resource receives original price, coupon price, pay
                    // price and difference in that order; its placeholders decide where each value
                    // appears.
                    String hint = getString(R.string.course_details_tip, strMoney, str_youhuiquan, str_pay_money, diff);
                    tv_intro.setText(hint);
                    break;
            }

            //标签
            fl_labels.removeAllViews();
            //题材
            String class_title = courseDetails.getClass_title();
            // fl_labels is cleared just above, so a reload after an edit rebuilds the tags instead
            // of adding duplicates; each tag below is added only when its value is present.
            if (!TextUtils.isEmpty(class_title)) {
                TextView textView = new TextView(this);
                textView.setTextSize(12);
                // Padding is in pixels and text size in sp; all four tag kinds use this same style
                // and the shared tagLayoutParams.
                textView.setPadding(15, 5, 15, 5);
                textView.setBackgroundResource(R.drawable.bg_gray_tab);
                textView.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_hint));
                textView.setText(class_title);
                textView.setLayoutParams(tagLayoutParams);
                fl_labels.addView(textView);
            }
            //年龄
            String age_group = courseDetails.getAge_group();
            if (!TextUtils.isEmpty(age_group)) {
                TextView textView = new TextView(this);
                textView.setTextSize(12);
                textView.setPadding(15, 5, 15, 5);
                textView.setBackgroundResource(R.drawable.bg_gray_tab);
                textView.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_hint));
                // Appends 岁 only when it is absent, e.g. "3-6" becomes "3-6岁" while "3-6岁" stays
                // as is.
                textView.setText(age_group.contains("岁") ? age_group : age_group + "岁");
                textView.setLayoutParams(tagLayoutParams);
                fl_labels.addView(textView);
            }
            //课时
            int class_hour = courseDetails.getClass_hour();
            // Only a positive hour count adds a tag, e.g. 24 shows "24课时"; zero or a negative
            // count adds nothing.
            if (class_hour != 0 && class_hour > 0) {
                TextView textView = new TextView(this);
                textView.setTextSize(12);
                textView.setPadding(15, 5, 15, 5);
                textView.setBackgroundResource(R.drawable.bg_gray_tab);
                textView.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_hint));
                textView.setText(class_hour + "课时");
                textView.setLayoutParams(tagLayoutParams);
                fl_labels.addView(textView);
            }


            //教材 1自主，2通用
            int class_material = courseDetails.getClass_material();
            // Material codes 1 and 2 each add one tag; any other value, including 0, adds none.
            switch (class_material) {
                case 1:
                    TextView textView1 = new TextView(this);
                    textView1.setTextSize(12);
                    textView1.setPadding(15, 5, 15, 5);
                    textView1.setBackgroundResource(R.drawable.bg_gray_tab);
                    textView1.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_hint));
                    textView1.setText("自主教材");
                    textView1.setLayoutParams(tagLayoutParams);
                    fl_labels.addView(textView1);
                    break;
                case 2:
                    TextView textView2 = new TextView(this);
                    textView2.setTextSize(12);
                    textView2.setPadding(15, 5, 15, 5);
                    textView2.setBackgroundResource(R.drawable.bg_gray_tab);
                    textView2.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_hint));
                    textView2.setText("通用教材");
                    textView2.setLayoutParams(tagLayoutParams);
                    fl_labels.addView(textView2);
                    break;
            }

            //校区信息
            tv_school_name.setText(TextUtils.isEmpty(courseDetails.getSchool_name()) ? "" : courseDetails.getSchool_name());
            tv_address.setText(TextUtils.isEmpty(courseDetails.getSchool_address()) ? "" : courseDetails.getSchool_address());
            tv_phone.setText(TextUtils.isEmpty(courseDetails.getSchool_tel()) ? "" : courseDetails.getSchool_tel());
            //隐藏
            if (TextUtils.isEmpty(courseDetails.getSchool_name()) && TextUtils.isEmpty(courseDetails.getSchool_address()) && TextUtils.isEmpty(courseDetails.getSchool_tel())) {
                // The school block is hidden only when name, address and phone are all empty.
                ll_school_details.setVisibility(View.GONE);
            }

            //课程详情
            shareContent = TextUtils.isEmpty(courseDetails.getContent()) ? "" : courseDetails.getContent();
            // The same content string also serves as the share description, and onClick
            // substitutes a default text when it is empty.
            tv_content.setText(TextUtils.isEmpty(courseDetails.getContent()) ? "" : courseDetails.getContent());

        } else {
            // A null result hides the school block and gives the pager a single entry, leaving
            // courseDetails and the share fields as they were.
            ll_school_details.setVisibility(View.GONE);
            imageUrls.clear();
            imageUrls.add("sss");
            picAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void collectionSuccess(boolean isSuccess, int type) {

        hideProgress();
        // type echoes the action sent from onClick: 1 means the course was just added, anything
        // else means it was removed; both outcomes post event_collection_course.
        if (isSuccess) {
            new UiEvent("event_collection_course").post();
            if (type == 1) {
                UiUtil.showToast("收藏成功");
                isCollection = true;
                iv_collection.setImageResource(R.drawable.shuocang);
            } else {
                UiUtil.showToast("取消成功");
                isCollection = false;
                iv_collection.setImageResource(R.drawable.course_details_shoucang);
            }
        } else {
            // On failure isCollection and the icon stay unchanged.
            UiUtil.showToast("收藏失败,请检查网络");
        }

    }

    @Override
    public void courseGetSuccess(boolean result) {
        // Only a successful claim closes the screen; false leaves it open with no message.
        if (result) {
            UiUtil.showToast("领取成功");
            finish();
        }
    }


    @Override
    protected CourseDetailsPresenter createPresenter() {
        return new CourseDetailsPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collection:
                // Sends 2 to remove an existing favourite and 1 to add one; isCollection changes
                // only in collectionSuccess, so repeated taps before the reply send the same
                // action again.
                if (isCollection) {
                    showProgress();
                    presenter.collectionCourse(course_id, 2);
                } else {
                    showProgress();
                    presenter.collectionCourse(course_id, 1);
                }
                break;
            case R.id.iv_share_collection:
                ShareDialog shareDialog = new ShareDialog(this);
                // The share link joins the base URL, the AppConstant.Share_Course path and the
                // course id, with no separator added here.
                String shareUrl = CorLib.getBaseUrl() + AppConstant.Share_Course + course_id;
                // A missing logo uses the app launcher icon resource; an empty description falls
                // back to "课程详情".
                if (TextUtils.isEmpty(shareLogo)) {
                    shareDialog.setWebUrl(shareUrl, shareTitle, R.mipmap.ic_mlauncher, TextUtils.isEmpty(shareContent) ? "课程详情" : shareContent);
                } else {
                    shareDialog.setWebUrl(shareUrl, shareTitle, shareLogo, TextUtils.isEmpty(shareContent) ? "课程详情" : shareContent);
                }
                shareDialog.show();
                break;
            case R.id.tv_call:
                if (null != courseDetails) {
                    String userId = String.valueOf(courseDetails.getUser_id());
                    String nickName = TextUtils.isEmpty(courseDetails.getRealname()) ? "" : courseDetails.getRealname();
                    String curUserId = CorLib.getCurrentUserId();
                    // The chat target is the course's user_id; when it equals the signed-in user,
                    // the tap only shows a toast.
                    if (TextUtils.equals(curUserId, userId)) {
                        UiUtil.showToast(R.string.Cant_chat_with_yourself);
                        return;
                    }
                    Intent intent = new Intent(CourseDetailsActivity.this, ChatActivity.class);
                    intent.putExtra("userId", userId);
                    // An empty real name falls back to the user id as the chat name.
                    intent.putExtra("userName", TextUtils.isEmpty(nickName) ? userId : nickName);
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_pay:
                // Trial courses ("1") are claimed after a confirm dialog and the screen closes
                // through courseGetSuccess; other types need loaded details, which are passed
                // whole to ConfirmOrderActivity.
                if (TextUtils.equals("1", course_type)) {
                    CommonDialogUtils.showTitleConfirmDialog(true, this, "取消", "确认", "是否领取",
                            confirmButton -> presenter.getCourse(course_id));
                } else {
                    if (this.courseDetails != null) {
                        Intent intent = new Intent(this, ConfirmOrderActivity.class);
                        // putExtra takes an object here only as Serializable or Parcelable, so
                        // CourseDetails has to remain one of those.
                        intent.putExtra("bean", courseDetails);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onUiEvent(UiEvent event) {
        super.onUiEvent(event);
        // After a course edit, the details are fetched again with the same course_id;
        // detailsSuccess then hides the progress and rebuilds the screen, including the tags.
        if ("event_edit_course_success".equals(event.getEvent())) {
            showProgress();
            presenter.getDetails(course_id);
        }

    }


    private void initappBar() {
        // The listener reports three states; expanded and the in-between state both give white
        // icons and title over a transparent toolbar, while collapsed switches to dark icons on an
        // opaque white toolbar.
        app_bar_topic.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    iv_share_collection.setImageResource(R.drawable.course_fengxiang);
                    iv_back.setImageResource(R.drawable.course_fanhui);
                    tv_title.setTextColor(getResources().getColor(R.color.white));
                    // The favourite icon is picked again from isCollection on each state change so
                    // it matches the current background.
                    if (isCollection) {
                        iv_collection.setImageResource(R.drawable.shuocang);
                    } else {
                        iv_collection.setImageResource(R.drawable.course_details_shoucang);
                    }
                    toolbar_topic.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    iv_share_collection.setImageResource(R.drawable.school_fenxiang);
                    iv_back.setImageResource(R.drawable.fanhui);
                    if (isCollection) {
                        iv_collection.setImageResource(R.drawable.shuocang);
                    } else {
                        // Collapsed uses its own un-favourited icon; the favourited icon is the
                        // same in every state.
                        iv_collection.setImageResource(R.drawable.icon_shoucang);
                    }
                    tv_title.setTextColor(getResources().getColor(R.color.global_text_333));
                    toolbar_topic.setBackgroundColor(Color.argb(255, 255, 255, 255));
                } else {
                    iv_back.setImageResource(R.drawable.course_fanhui);
                    iv_share_collection.setImageResource(R.drawable.course_fengxiang);
                    tv_title.setTextColor(getResources().getColor(R.color.white));
                    if (isCollection) {
                        iv_collection.setImageResource(R.drawable.shuocang);
                    } else {
                        iv_collection.setImageResource(R.drawable.course_details_shoucang);
                    }
                    toolbar_topic.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    //中间状态
                }
            }
        });
    }

}
