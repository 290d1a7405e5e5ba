/*
 * Shows one school's detail screen: its header, video, rating, labels, description, favourite
 * state and a list of its courses. initView binds the views and configures the video player, app
 * bar and course list, then initData reads the school id from the intent and asks the presenter
 * for the details and the first page of courses. The presenter answers through detailSuccess,
 * courseList and collectionSuccess, which fill the views and keep the favourite state in
 * isCollection and collection. onClick drives favouriting, sharing, play/pause overlays and
 * opening a chat, reading userId, realName and the share fields that only detailSuccess sets, so
 * those actions rely on the details having arrived first.
 */
package parents.tkb.oldhome.net.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.RegularUtils;
import com.example.corlibmodule.utils.SizeUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.flowLayout.FlowLayout;
import com.example.corlibmodule.view.textview.ExpandableTextView;
import com.example.immodule.DemoHelper;
import com.example.immodule.domain.EaseUser;
import com.example.qiniulib.widget.VideoController;
import com.example.sharelib.dialog.ShareDialog;
import com.hyphenate.chat.EMClient;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.adapter.SchoolCourseListMyAdapter;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.bean.SchoolDetails;
import parents.tkb.oldhome.net.main.contract.SchoolDetailContract;
import parents.tkb.oldhome.net.main.presenter.SchoolDetailPresenter;
import parents.tkb.oldhome.net.message.activity.ChatActivity;
import parents.tkb.oldhome.net.utils.AppBarStateChangeListener;
import parents.tkb.oldhome.net.utils.AppConstant;

/**
 * 学校详情
 */
public class SchoolDetailsActivity extends MyBaseRxActivity<SchoolDetailPresenter>
                implements SchoolDetailContract.IView, View.OnClickListener, PLOnPreparedListener,
                PLOnCompletionListener {

    /**
     * Intent extra key for the school id; without this extra initData sends no request and
     * school_id stays "".
     */
    public static final String SCHOOL_ID = "school_id";
    /**
     * Starts as "" so the favourite and share actions still build their requests and URL when no
     * id was passed.
     */
    private String school_id="";
    PLVideoTextureView videoView;
    ImageView collectionIcon;
    ImageView shareIcon;
    TextView schoolNameText;
    FlowLayout ratingLayout;
    TextView schoolAddressText;
    TextView distanceText;
    TextView viewCountText;
    TextView collectionCountText;
    TextView titleText;
    ExpandableTextView contentText;
    TextView callButton;
    FlowLayout labelsLayout;
    RelativeLayout headerLayout;
    RelativeLayout controllerLayout;
    ImageView shareCollectionIcon;
    ImageView coverImage;
    ImageView startButton;
    ImageView stopButton;
    TextView schoolTypeText;
    RelativeLayout courseLayout;
    LinearLayout schoolLayout;

    /**
     * True when the current user has favourited the school; seeded from is_collect in
     * detailSuccess, flipped in collectionSuccess, and read by onClick to choose type 2 (cancel)
     * or type 1 (favourite).
     */
    private boolean isCollection=false;
    /**
     * Favourite count shown on screen; seeded from the server once, then adjusted locally by one
     * per successful toggle.
     */
    private int collection=0;
    /**
     * Chat partner id, set only in detailSuccess; it is null until the details arrive.
     */
    private String userId;
    VideoController videoController;

    private String realName="";
    SchoolDetails schoolDetails;
    /**
     * One shared params object for every star and label view: -2 is WRAP_CONTENT on both axes,
     * with the margins set in initView.
     */
    LinearLayout.LayoutParams itemLayoutParams;
    private String shareLogo;
    private String shareTitle;
    private String shareContent;
    private String shareUrl="";
    private String school_from="";
    /**
     * Key for the optional origin extra read in initData; callers must use this constant rather
     * than typing the key.
     */
    public static final String SCHOOL_FROM="school_form";
    private AppBarLayout app_bar_topic;
    private Toolbar toolbar_topic;
    private List<CourseBean.DataBean> list;
    private SchoolCourseListMyAdapter courseListMyAdapter;
    private RecyclerView rv_school_course;
    /**
     * Page requested from the presenter; courseList treats pageNum <= 1 as a first page and
     * replaces the list instead of appending.
     */
    private int pageNum=1;
    @Override public int getLayout() {
        return R.layout.activity_school_details;
    }

    private boolean isRefresh=false;
    @Override public void initView() {
        // Makes the status bar transparent with a colour resource.
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.transparent));
        findViewById(R.id.iv_back).setOnClickListener(this);
        app_bar_topic = findViewById(R.id.app_bar_topic);
        courseLayout = findViewById(R.id.ll_course);
        schoolLayout = findViewById(R.id.ll_school);
        toolbar_topic = findViewById(R.id.toolbar_topic);
        coverImage = findViewById(R.id.iv_src);
        startButton = findViewById(R.id.iv_start);
        stopButton = findViewById(R.id.iv_stop);
        schoolTypeText = findViewById(R.id.iv_school_type);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        videoView = findViewById(R.id.PLVideoTextureView);
        // Must run after videoView is looked up, because initVideo configures that view and
        // attaches listeners to it.
        initVideo();
        headerLayout = findViewById(R.id.rl_1);
        controllerLayout = findViewById(R.id.rl_controller);
        controllerLayout.setOnClickListener(this);
        shareCollectionIcon = findViewById(R.id.iv_share_collection);
        shareCollectionIcon.setOnClickListener(this);
        schoolNameText = findViewById(R.id.tv_school_name);
        ratingLayout = findViewById(R.id.ratingbar1);
        schoolAddressText = findViewById(R.id.tv_school_details);
        distanceText = findViewById(R.id.tv_location_num);
        labelsLayout = findViewById(R.id.labels);
        viewCountText = findViewById(R.id.tv_read);
        collectionCountText = findViewById(R.id.tv_shoucang);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        //设置展开文本的宽度
        int width = getWindowManager().getDefaultDisplay().getWidth() - SizeUtils.dp2px(this, 40);
        // Width example: a 1080 px screen at density 3 gives 1080 - dp2px(40) = 1080 - 120 = 960
        // px, which the view uses to measure where to collapse text set later by setOriginalText.
        contentText.initWidth(width);
        // Collapses the description to 8 lines, with the expand and collapse suffixes drawn in the
        // yellow colour set below.
        contentText.setMaxLines(8);
        contentText.setHasAnimation(true);
        contentText.setCloseInNewLine(true);
        contentText.setOpenSuffixColor(ContextCompat.getColor(this,R.color.bg_yellow));
        contentText.setCloseSuffixColor(ContextCompat.getColor(this,R.color.bg_yellow));
        collectionIcon= findViewById(R.id.iv_collection);
        collectionIcon.setOnClickListener(this);
        shareIcon = findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);
        callButton = findViewById(R.id.tv_call);
        callButton.setOnClickListener(this);
        itemLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        // Margins are raw pixels (left 0, top 15, right 15, bottom 10), so the gaps between stars
        // and labels change with screen density.
        itemLayoutParams.setMargins(0, 15, 15, 10);
        // Both helpers use views already found above, so they run last.
        initappBar();
        initCourse();
    }

    private void initCourse() {
        rv_school_course = findViewById(R.id.rv_school_course);
        list = new ArrayList<>();
        courseListMyAdapter = new SchoolCourseListMyAdapter(this,list);
        // Turns off nested scrolling so the list itself does not take scroll gestures.
        rv_school_course.setNestedScrollingEnabled(false);
        rv_school_course.setHasFixedSize(false);
        rv_school_course.setLayoutManager(new LinearLayoutManager(this));

        rv_school_course.setAdapter(loadMoreWrapper);

        // The adapter holds the same list instance that courseList fills, so notifyDataSetChanged
        // there redraws these rows.
        rv_school_course.setAdapter(courseListMyAdapter);

        courseListMyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes list directly; a null class_type is sent as "" so
                // CourseDetailsActivity always gets a non-null course_type extra.
                String class_course_id = list.get(position).getClass_course_id();
                Intent intent=new Intent(SchoolDetailsActivity.this, CourseDetailsActivity.class);
                intent.putExtra("course_id",class_course_id);
                String class_type = list.get(position).getClass_type();
                class_type = TextUtils.isEmpty(class_type) ? "" : class_type;
                intent.putExtra("course_type",class_type);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /*设置 AppBarLayout滑动监听*/
    private void initappBar() {
        // Only the fully expanded state gives a transparent toolbar; the collapsed state and every
        // state in between use opaque white.
        app_bar_topic.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar_topic.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else if (state == State.COLLAPSED) {
                    toolbar_topic.setBackgroundColor(Color.argb(255, 255, 255, 255));
                } else {
                    toolbar_topic.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }

            }
        });
    }



    private void initVideo() {
        // Timeout is 15 000 ms; the player buffers 500 ms of media before starting and caps its
        // buffer at 2 000 ms.
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 15 * 1000);
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 2 * 1000);

        videoView.setMirror(false);
        videoView.setAVOptions(options);
        videoView.setOnInfoListener(mOnInfoListener);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setDisplayAspectRatio(2);//默认铺满屏幕
        // The controller is created with this activity as context and handed to the player, which
        // drives it.
        videoController = new VideoController(this);
        videoView.setMediaController(videoController);
    }


    /**
     * Hides the cover image and start button only once the first video frame renders, so the cover
     * stays visible while the stream is still loading.
     */
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                startButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void initData() {
        // Both requests go out together and their answers may arrive in either order; each
        // callback updates only its own views.
        if (getIntent().hasExtra(SCHOOL_ID)){
            school_id = getIntent().getStringExtra(SCHOOL_ID);
            presenter.getSchoolDetail(school_id);
            presenter.getSchoolCourseList(school_id,pageNum);
        }
        if (getIntent().hasExtra(SCHOOL_FROM)){
            school_from = getIntent().getStringExtra(SCHOOL_FROM);
        }
    }

    @Override
    public void courseList(List<CourseBean.DataBean> data,int last_page) {
        if (data!=null){
            if (pageNum<=1){
                list.clear();
            }
            list.addAll(data);
            // Checks the combined list, so an empty page appended after earlier items keeps the
            // section visible.
            if (list.size()==0){
                courseLayout.setVisibility(View.GONE);
            }else {
                courseLayout.setVisibility(View.VISIBLE);
            }
            courseListMyAdapter.notifyDataSetChanged();
        }else {
            courseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collection:
                // collectionSuccess treats type 1 as a successful favourite and any other type as
                // a cancel.
                if (isCollection){
                    // The progress indicator is closed in collectionSuccess, which calls
                    // hideProgress whether the request succeeded or not.
                    showProgress();
                    presenter.collectionSchool(school_id,2);
                }else {
                    showProgress();
                    presenter.collectionSchool(school_id,1);
                }
                break;
            case R.id.iv_share:
            case R.id.iv_share_collection:
                ShareDialog shareDialog=new ShareDialog(SchoolDetailsActivity.this);
                // The link is the base URL plus AppConstant.Share_School plus school_id;
                // shareTitle and shareContent are still null if the details have not arrived yet.
                String url = CorLib.getBaseUrl()+AppConstant.Share_School+school_id;
                LogUtils.i("分享链接=="+url);
                // shareLogo is only set when the school has a logo, so otherwise the launcher icon
                // resource is used as the share image.
                if (TextUtils.isEmpty(shareLogo)){
                    shareDialog.setWebUrl(url, shareTitle, R.mipmap.ic_mlauncher, shareContent);
                }else {
                    shareDialog.setWebUrl(url, shareTitle, shareLogo, shareContent);
                }
                shareDialog.show();
                break;
            case R.id.iv_start:
                // Starting playback hides the start, stop and cover views; the render-start
                // listener hides them again once frames appear.
                videoView.start();
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                break;
            case R.id.iv_stop:
                // Pausing swaps the stop button for the start button, which puts the next
                // controller tap back into its start branch.
                stopButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                videoView.pause();
                break;
            case R.id.rl_controller:
                //切换状态，展开start,收起stop
                if (startButton.getVisibility()==View.VISIBLE){//此状态为start,可以点击新的状态
                    startButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    videoView.start();
                }else {//此状态为播放中，可以暂停
                    startButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.postDelayed(()-> stopButton.setVisibility(View.GONE),2000);

                }
                break;
            case R.id.tv_call:
                // Compares the logged-in Hyphenate user with the school's owner and blocks opening
                // a chat with oneself.
                if (TextUtils.equals(EMClient.getInstance().getCurrentUser(),userId)){
                    UiUtil.showToast(R.string.Cant_chat_with_yourself);
                    return;
                }
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", userId);
                // Falls back to the raw user id as the display name when the school has no real
                // name.
                intent.putExtra("userName", TextUtils.isEmpty(realName)?userId:realName);
                intent.putExtra("chatType", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void detailSuccess(SchoolDetails data) {
        if (data!=null){
            schoolDetails=data;
            userId = String.valueOf(data.getUser_id());
            realName = TextUtils.isEmpty(data.getRealname())?"":data.getRealname();
            // The name and address shown on screen are also the share title and share text used by
            // onClick.
            shareTitle = TextUtils.isEmpty(data.getSchool_name())?"":data.getSchool_name();
            schoolNameText.setText(shareTitle);
            shareContent = TextUtils.isEmpty(data.getSchool_address())?"":data.getSchool_address();
            schoolAddressText.setText(shareContent);

            String is_audit = data.getIs_audit();
            // Only "1" and "2" get their own labels; "0", "3", null and every other value share
            // one label, and the label is shown in every case.
            if (TextUtils.equals("0",is_audit)){
                schoolTypeText.setVisibility(View.VISIBLE);
                schoolTypeText.setText("未认证");
            }else if (TextUtils.equals("1",is_audit)){
                schoolTypeText.setVisibility(View.VISIBLE);
                schoolTypeText.setText("已认证");
            }else if (TextUtils.equals("2",is_audit)){
                schoolTypeText.setVisibility(View.VISIBLE);
                schoolTypeText.setText("认证中");
            }else if (TextUtils.equals("3",is_audit)){
                schoolTypeText.setVisibility(View.VISIBLE);
                schoolTypeText.setText("未认证");
            }else {
                schoolTypeText.setVisibility(View.VISIBLE);
                schoolTypeText.setText("未认证");
            }
            // An empty distance shows nothing; otherwise the unit is appended, e.g. "2.5" becomes
            // "2.5km".
            distanceText.setText(TextUtils.isEmpty(data.getDistance())?"":data.getDistance()+"km");
            viewCountText.setText(""+data.getViews());
            collection = data.getCollect();
            collectionCountText.setText(""+collection);
            String school_content = data.getSchool_content();

            // Hides the description block when the text is empty; otherwise the expandable view
            // uses the width set in initView.
            if (TextUtils.isEmpty(school_content)){
                schoolLayout.setVisibility(View.GONE);
            }else {
                schoolLayout.setVisibility(View.VISIBLE);
                contentText.setOriginalText(school_content);
            }
            // Saves the school owner as an IM contact, with avatar and nickname, before any chat
            // can be opened.
            EaseUser user = new EaseUser(userId);
            user.setAvatar(data.getHeadimg());
            user.setNickname(realName);
            DemoHelper.getInstance().saveContact(user);

            //添加星标
            String star = data.getStar();
            // Old children are removed first, so a repeated detailSuccess does not duplicate the
            // stars; the labels below are cleared the same way.
            ratingLayout.removeAllViews();
            // The star value is parsed as a double and truncated, e.g. "4.5" gives 4 icons; an
            // empty value, or one RegularUtils.isNum rejects, gives none.
            if (!TextUtils.isEmpty(star)&& RegularUtils.isNum(star)){
                Double num=Double.valueOf(star);
                int starCount=num.intValue();
                for (int i = 0; i < starCount; i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.icon_xingxing);
                    imageView.setLayoutParams(itemLayoutParams);
                    ratingLayout.addView(imageView);
                }
            }

            //添加标签
           List<String> class_cates = data.getClass_cates();
            labelsLayout.removeAllViews();
            if (class_cates!=null&&class_cates.size()>0){
                for(int i=0;i<class_cates.size();i++){
                    TextView textView=new TextView(SchoolDetailsActivity.this);
                    // Text size is 12 sp; padding is raw pixels (20 horizontal, 5 vertical).
                    textView.setTextSize(12.0F);
                    textView.setPadding(20,5,20,5);
                    // Backgrounds cycle every four labels: index 0 gives (0+1)%4 = 1, bg_bule;
                    // index 1 gives bg_red; index 2 gives bg_fen; index 3 gives 0, bg_lv; index 4
                    // starts again at bg_bule.
                    switch ((i+1)%4){
                        case 1:
                            textView.setBackgroundResource(R.drawable.bg_bule);
                            break;
                        case 2:
                            textView.setBackgroundResource(R.drawable.bg_red);
                            break;
                        case 3:
                            textView.setBackgroundResource(R.drawable.bg_fen);
                            break;
                        case 0:
                            textView.setBackgroundResource(R.drawable.bg_lv);
                            break;
                    }
                    textView.setTextColor(ContextCompat.getColor(SchoolDetailsActivity.this,R.color.white));
                    textView.setText(class_cates.get(i));
                    textView.setLayoutParams(itemLayoutParams);
                    labelsLayout.addView(textView);
                }
            }

            //分享链接
            shareUrl = TextUtils.isEmpty(data.getSchool_net())?"":data.getSchool_net();

            String school_logo = data.getSchool_logo();
            if (!TextUtils.isEmpty(school_logo)){
                // The full URL is used both as the share image and as the cover, which shows the
                // tupian drawable as its placeholder.
                String imageUrl = ImageUrlUtils.getImageUrl(school_logo, 0);
                shareLogo=imageUrl;
                LogUtils.i("图片地址="+imageUrl+school_logo);
                ImageLoaderManager.getInstance()
                                .showImage(BaseImageOptions.getCommonOption(coverImage, imageUrl, R.drawable.tupian));
            }
            //学校视频
            String video_url = data.getVideo_url();
            if (!TextUtils.isEmpty(video_url)) {
                // A relative video path is prefixed with CorLib.BaseVideo_Up and "/"; this only
                // sets the source, and playback waits for a start or controller tap.
                video_url= CorLib.BaseVideo_Up+"/"+video_url;
                LogUtils.i("播放地址："+video_url);
                videoView.setVideoPath(video_url);
            }
            //设置收藏
            int is_collect = data.getIs_collect();
            // Any value other than 1 counts as not favourited.
            if (is_collect!=1){
                collectionIcon.setImageResource(R.drawable.icon_shoucang);
                isCollection=false;
            }else {
                isCollection=true;
                collectionIcon.setImageResource(R.drawable.shuocang);
            }
        }
    }

    @Override
    public void collectionSuccess(boolean isSuccess,int type) {
        hideProgress();
        if (isSuccess){
            // An event named event_collection_school is posted after every successful request, for
            // a favourite and for a cancel alike.
            new UiEvent("event_collection_school").post();
            if (type==1){
                UiUtil.showToast("收藏成功");
                isCollection=true;
                // The count changes locally instead of being fetched again, e.g. 12 becomes 13
                // after a favourite and 12 again after a cancel.
                collection++;
                collectionCountText.setText(""+collection);
                collectionIcon.setImageResource(R.drawable.shuocang);

            }else {
                UiUtil.showToast("取消成功");
                isCollection=false;
                collection--;
                collectionCountText.setText(""+collection);
                collectionIcon.setImageResource(R.drawable.icon_shoucang);

            }
        }else {
            // On failure isCollection keeps its value, so the next tap sends the same request
            // again.
            UiUtil.showToast("收藏失败,请检查网络");
        }
    }

    @Override
    protected SchoolDetailPresenter createPresenter() {
        return new SchoolDetailPresenter();
    }

    @Override
    public void onPrepared(int preparedTime) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown is wrapped in try/catch so an exception from pause or stopPlayback is printed
        // instead of ending the app.
        try {
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen goes to the background; onResume does not restart it.
        videoView.pause();
    }

    @Override
    public void onCompletion() {
        //播放完成
        coverImage.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
    }
}
