/*
 * Shows a course passed in as a serialized CourseDetails and pays for it by a route chosen from
 * its class type. initData fills the views and sets classType and price, which onClick later
 * reads: type 1 pays in 淘课币 after a pay-password dialog, and type 2 pays by WeChat or Alipay
 * depending on the checked box. Each route asks the presenter, which answers through the IView
 * callbacks. Alipay runs its blocking SDK call on a worker thread and returns the result through
 * mHandler, while the WeChat SDK is only launched here and onUiEvent reacts to event_pay_success.
 * Every success path shows a toast and opens the order list.
 */
package parents.tkb.oldhome.net.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.IsInstallWeChatOrAliPay;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.corlibmodule.utils.UiUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.PayResult;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.main.bean.CourseDetails;
import parents.tkb.oldhome.net.main.contract.ConfirmOrderContract;
import parents.tkb.oldhome.net.main.presenter.ConfirmOrderPresenter;
import parents.tkb.oldhome.net.mine.activity.OrderListActivity;
import parents.tkb.oldhome.net.mine.activity.SetPayPswActivity;
import parents.tkb.oldhome.net.mine.fragment.PaymentSuccessfulFragment;
import parents.tkb.oldhome.net.utils.UserManager;

/**
 * @describe 确认订单页
 */
public class ConfirmOrderActivity extends MyBaseRxActivity<ConfirmOrderPresenter> implements ConfirmOrderContract.IView, View.OnClickListener {
    private ImageView iv_course_logo;
    private TextView tv_course_name;
    private TextView tv_course_time;
    private TextView tv_course_money;
    private TextView tv_course_type;
    private TextView tv_course_school;
    private TextView tv_course_school_address;
    private LinearLayout ll_pay;
    private CheckBox cb_we_zfb;
    private CheckBox cb_we_chat;
    /**
     * Intent extra key under which callers pass the CourseDetails to this screen.
     */
    public static final String BEAN = "bean";
    private CourseDetails courseDetails;
    /**
     * 1 selects 淘课币 payment and 2 selects WeChat or Alipay; with any other value the pay button
     * does nothing.
     */
    int classType;
    /**
     * 付款成功的dialog页
     */
    private PaymentSuccessfulFragment paymentSuccessfulFragment;
    /**
     * Holds the coupon price for types other than 1 and the 淘课币 amount for type 1, or an empty
     * string when that field is missing; it is sent to the presenter and saved under the ratio
     * key.
     */
    String price;
    String classCourseId;
    /**
     * Message what value that tags Alipay results, so handleMessage can tell them from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 11;
    /**
     * Created anew for each WeChat payment in getWXpaySuccess.
     */
    private IWXAPI msgApi;
    private Bundle bundle;

    /**
     * Built in a field initializer, so it is bound to the main thread's looper; the Alipay worker
     * thread posts here so toasts and startActivity run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2; the unchecked cast relies on only
                    // SDK_PAY_FLAG messages carrying it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UiUtil.showToast("支付成功");
                        startActivity(new Intent(ConfirmOrderActivity.this, OrderListActivity.class));
                    } else {
                        // Status 6001 is shown as a cancel; any other non-9000 status, including
                        // null, is shown as a failure.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            UiUtil.showToast("支付取消");
                        } else {
                            UiUtil.showToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public int getLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {
        // initData writes into these views, so they must be bound before it runs.
        iv_course_logo = findViewById(R.id.iv_course_logo);
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_course_time = findViewById(R.id.tv_course_time);
        tv_course_money = findViewById(R.id.tv_course_money);
        tv_course_type = findViewById(R.id.tv_course_type);
        tv_course_school = findViewById(R.id.tv_course_school);
        tv_course_school_address = findViewById(R.id.tv_course_school_address);
        ll_pay = findViewById(R.id.ll_pay);
        cb_we_zfb = findViewById(R.id.cb_we_zfb);
        cb_we_chat = findViewById(R.id.cb_we_chat);

        // Both payment method rows and the pay button are all handled in onClick.
        findViewById(R.id.rl_wx_way).setOnClickListener(this);
        findViewById(R.id.rl_zfb_way).setOnClickListener(this);
        findViewById(R.id.tv_pay_immediately).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Without the BEAN extra nothing is filled in and the screen keeps its layout defaults; an
        // extra that is present but null shows a toast and finishes.
        if (getIntent().hasExtra(BEAN)) {
            courseDetails = (CourseDetails) getIntent().getSerializableExtra(BEAN);
            if (courseDetails != null) {
                classCourseId = courseDetails.getClass_course_id();
                //logo
                String logo = courseDetails.getLogo();
                if (!TextUtils.isEmpty(logo)) {
                    // The logo is converted by ImageUrlUtils before loading, and icon_defout_fail
                    // is both the loader's fallback and the image used when there is no logo.
                    logo = ImageUrlUtils.getImageUrl(logo, 1);
                    ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_course_logo,
                            logo, R.drawable.icon_defout_fail));
                } else {
                    iv_course_logo.setImageResource(R.drawable.icon_defout_fail);
                }
                //title
                String stringBuilder = "";
                if (!TextUtils.isEmpty(courseDetails.getTitle())) {
                    stringBuilder = "课程名称：" + courseDetails.getTitle();
                } else {
                    stringBuilder = "课程名称：";
                }
                tv_course_name.setText(stringBuilder);
                //price
                classType = courseDetails.getClass_type();
                // Non-type-1 courses show the method block; a coupon_price of "99" gives "价格：99元",
                // and an empty one gives "价格：".
                if (classType != 1) {//类型不是推荐课程
                    ll_pay.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(courseDetails.getCoupon_price())) {
                        price = courseDetails.getCoupon_price();
                    } else {
                        price = "";
                    }
                    StringBuilder stringBuilder1;
                    if (!TextUtils.isEmpty(price)) {
                        stringBuilder1 = new StringBuilder();
                        stringBuilder1.append("价格：");
                        stringBuilder1.append(price);
                        stringBuilder1.append("元");
                    } else {
                        stringBuilder1 = new StringBuilder();
                        stringBuilder1.append("价格：");
                    }
                    tv_course_money.setText(stringBuilder1);
                } else {//类型是推荐课程
                    // Type 1 pays with a password rather than a chosen method, so the method block
                    // is hidden; a tkb of "50" gives "价格：50淘课币".
                    ll_pay.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(courseDetails.getTkb())) {
                        price = courseDetails.getTkb();
                    } else {
                        price = "";
                    }
                    StringBuilder stringBuilder1 = new StringBuilder();
                    stringBuilder1.append("价格：");
                    if (!TextUtils.isEmpty(courseDetails.getTkb())) {
                        stringBuilder1.append(price);
                        stringBuilder1.append("淘课币");
                    }
                    tv_course_money.setText(stringBuilder1);

                }

                //class_type
                String class_title = courseDetails.getClass_title();
                if (!TextUtils.isEmpty(class_title)) {
                    class_title = "课程类别：" + class_title;
                } else {
                    class_title = "课程类别：";
                }
                tv_course_type.setText(class_title);
                //class_hour
                int class_hour = courseDetails.getClass_hour();
                // A class_hour of 12 gives "课时：12课时".
                String timeString = "课时：" + class_hour + "课时";
                tv_course_time.setText(timeString);
                //school_name
                String school_name;
                if (!TextUtils.isEmpty(courseDetails.getSchool_name())) {
                    school_name = "学校名称：" + courseDetails.getSchool_name();
                } else {
                    school_name = "学校名称：";
                }
                tv_course_school.setText(school_name);
                //school_address
                String school_address;
                if (!TextUtils.isEmpty(courseDetails.getSchool_address())) {
                    school_address = "学校地址：" + courseDetails.getSchool_address();
                } else {
                    school_address = "学校地址：";
                }
                tv_course_school_address.setText(school_address);
            } else {
                UiUtil.showToast("无效课程，无法购买");
                finish();
            }
        }

    }


    @Override
    public void getWXpaySuccess(boolean isSuccess, WxPay.ConfigBean configBean, String money) {
        // With isSuccess false the screen is left unchanged.
        if (isSuccess) {
            // money and price are stored under the money and ratio keys before the WeChat app
            // takes over, since the payment result is not returned to this method.
            SharedPreferencesUtil.getInstance().put("money", money);
            SharedPreferencesUtil.getInstance().put("ratio", price);
            // The API is created without an app id, and the id from the server config is
            // registered before sendReq uses it.
            msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp(configBean.getAppid());
            PayReq request = new PayReq();
            request.appId = configBean.getAppid();
            SharedPreferencesUtil.getInstance().put("RECRUIT_STUDENTS_WX_APP_ID", "");
            // Saves the app id used for this payment under WX_APP_ID.
            SharedPreferencesUtil.getInstance().put("WX_APP_ID", configBean.getAppid());
            request.partnerId = configBean.getPartnerid();
            request.prepayId = configBean.getPrepayid();
            request.packageValue = configBean.getPackageX();
            request.nonceStr = configBean.getNoncestr();
            // The numeric timestamp becomes a string, so 123 becomes "123".
            request.timeStamp = "" + configBean.getTimestamp();
            request.sign = configBean.getSign();
            // Hands the request to WeChat; no result comes back through this call.
            msgApi.sendReq(request);
        }
    }

    @Override
    public void getAlipaySuccess(boolean isSuccess, String orderInfo, String money) {
        if (isSuccess) {
            SharedPreferencesUtil.getInstance().put("money", money);
            SharedPreferencesUtil.getInstance().put("ratio", price);
            // payV2 blocks while the Alipay flow runs, so it is called on a new thread rather than
            // the main thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void tkbSuccess(boolean isSuccess) {
        // Hides the progress shown when the password was entered; on failure only the progress is
        // hidden.
        hideProgress();
        if (isSuccess) {
            UiUtil.showToast("支付成功");
            startActivity(new Intent(ConfirmOrderActivity.this, OrderListActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wx_way:
                // Clicking either row checks its own box and clears the other, so at most one
                // method is selected.
                cb_we_chat.setChecked(true);
                cb_we_zfb.setChecked(false);
                break;
            case R.id.rl_zfb_way:
                cb_we_chat.setChecked(false);
                cb_we_zfb.setChecked(true);
                break;
            case R.id.tv_pay_immediately: {
                switch (classType) {
                    case 1://推荐
                        // Users whose is_setpaypwd is 0 are sent to set a password first; all
                        // others enter it in a bottom dialog.
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        int isSetpaypwd = userInfo.getIs_setpaypwd();
                        if (isSetpaypwd == 0) {
                            CommonDialogUtils.showSetDialog(true, ConfirmOrderActivity.this, view -> {
                                //去设置
                                Intent intent = new Intent(ConfirmOrderActivity.this, FirstSetPayPswActivity.class);
                                startActivity(intent);
                            });
                        } else {
                            CommonDialogUtils.showInputPswBottomDialog(this, new CommonDialogUtils.OnInputPswClick() {
                                @Override
                                public void forgetPsw() {
                                    startActivity(new Intent(ConfirmOrderActivity.this, SetPayPswActivity.class));
                                }

                                @Override
                                public void inputPsw(String psw) {
                                    // The progress shown here is hidden again in tkbSuccess.
                                    showProgress();
                                    presenter.Tkbpay(price, classCourseId, psw);
                                }
                            });
                        }
                        break;
                    case 2://专属
                        // Type 2 requires a chosen method, and each branch checks that the
                        // matching app is installed before the presenter requests an order.
                        if (!cb_we_zfb.isChecked() && !cb_we_chat.isChecked()) {
                            UiUtil.showToast("请选择充值方式");
                            return;
                        }
                        if (cb_we_chat.isChecked()) {
                            if (IsInstallWeChatOrAliPay.isWeixinAvilible(this)) {
                                presenter.WXpay(price, classCourseId);
                            } else {
                                UiUtil.showToast("请先安装微信程序");
                            }
                        }
                        if (cb_we_zfb.isChecked()) {
                            if (IsInstallWeChatOrAliPay.checkAliPayInstalled(this)) {
                                presenter.alipay(price, classCourseId);
                            } else {
                                UiUtil.showToast("请先安装支付宝程序");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }

    @Override
    public void onUiEvent(UiEvent uiEvent) {
        // The base class sees the event first; only event_pay_success is acted on here, and other
        // events are ignored.
        super.onUiEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event_pay_success":
                UiUtil.showToast("支付成功");
                startActivity(new Intent(ConfirmOrderActivity.this, OrderListActivity.class));
                break;
        }
    }

    @Override
    protected ConfirmOrderPresenter createPresenter() {
        // Supplies the presenter that the base class stores in the presenter field used by
        // onClick.
        return new ConfirmOrderPresenter();
    }


}
