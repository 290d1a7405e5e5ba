/*
 * Shows one shop order and offers the actions its state allows: confirm receipt, pay, delete and
 * copy the tracking number. initData reads the order id and an int status from the intent and asks
 * the presenter for details. DetailsSuccess fills the views and stores the pay type and express
 * number that onClick later uses. Paying goes through the presenter and then the WeChat or Alipay
 * SDK: Alipay's result comes back on a worker thread and is posted to mHandler, while a WeChat
 * success is handled as a UiEvent. Deleting, confirming and the WeChat success each post a refresh
 * event before closing the screen.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.corlibmodule.utils.UiUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.PayResult;
import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderDetailsBean;
import parents.tkb.oldhome.net.mine.contract.ShoppingOrderDetailsContract;
import parents.tkb.oldhome.net.mine.presenter.ShoppingOrderDetailsPresenter;

public class ShoppingOrderDetailsActivity extends MyBaseRxActivity<ShoppingOrderDetailsPresenter> implements ShoppingOrderDetailsContract.IView, View.OnClickListener {
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private LinearLayout ll_no_pay;
    private RelativeLayout rl_no_pay;
    private RelativeLayout rl_take;
    private ImageView iv_logo;
    private TextView tv_shop_name;
    private TextView tv_tkb;
    private TextView tv_money;
    private TextView tv_back_up;
    private TextView tv_order_no;
    private TextView tv_time;
    private TextView tv_address_no;
    /**
     * Intent extra keys: ID carries the order id as a String, and STATUS carries the order state
     * as an int.
     */
    public static final String ID = "id";
    public static final String STATUS = "status";
    private String id;
    /**
     * Decides which action panels DetailsSuccess shows. It stays 0 when the intent has no STATUS
     * extra.
     */
    private int status;
    /**
     * Express tracking number from the last details response, used by the copy action. It is null
     * until details arrive.
     */
    private String address_order_no;
    private String pay_type;
    private TextView tv_pay_type;

    @Override
    public void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        iv_logo = findViewById(R.id.iv_logo);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_tkb = findViewById(R.id.tv_tkb);
        tv_money = findViewById(R.id.tv_money);
        tv_back_up = findViewById(R.id.tv_back_up);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_time = findViewById(R.id.tv_time);
        tv_address_no = findViewById(R.id.tv_address_no);
        ll_no_pay = findViewById(R.id.ll_no_pay);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        rl_no_pay = findViewById(R.id.rl_no_pay);
        rl_take = findViewById(R.id.rl_take);

        findViewById(R.id.tv_take).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

    }

    @Override
    public void initData() {
        if (getIntent().hasExtra(STATUS)) {
            // A missing extra skips this line and leaves status at 0, which DetailsSuccess handles
            // by showing only the rl_no_pay panel.
            status = getIntent().getIntExtra(STATUS, 0);
        }
        if (getIntent().hasExtra(ID)) {
            id = getIntent().getStringExtra(ID);
            // Without an id no request is made, so the views keep their layout defaults and every
            // button action sends a null id.
            presenter.getDetails(id);
        }

    }

    @Override
    public int getLayout() {

        return R.layout.activity_shopping_order_details;
    }

    /**
     * Marks a message in mHandler as an Alipay result; any other what-code is ignored.
     */
    private static final int SDK_PAY_FLAG = 17;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UiUtil.showToast("支付成功");
                        finish();

                    } else {
                        // Any other code, including a null status, shows the generic failure toast
                        // and leaves the screen open.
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
    protected ShoppingOrderDetailsPresenter createPresenter() {
        return new ShoppingOrderDetailsPresenter();
    }

    @Override
    public void getWXpaySuccess(boolean isSuccess, WxPay.ConfigBean configBean) {
        // Pairs with showProgress in onClick, so the spinner is dismissed whether or not the
        // request succeeded.
        hideProgress();
        if (isSuccess) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp(configBean.getAppid());
            PayReq request = new PayReq();
            request.appId = configBean.getAppid();

            // Before the request is sent, the server's app id is saved under WX_APP_ID and the
            // other key is set to an empty string.
            SharedPreferencesUtil.getInstance().put("RECRUIT_STUDENTS_WX_APP_ID", "");
            SharedPreferencesUtil.getInstance().put("WX_APP_ID", configBean.getAppid());
            request.partnerId = configBean.getPartnerid();
            request.prepayId = configBean.getPrepayid();
            request.packageValue = configBean.getPackageX();
            request.nonceStr = configBean.getNoncestr();
            // timeStamp is a String field, so the number is converted by concatenation; for
            // example 12345 becomes "12345".
            request.timeStamp = configBean.getTimestamp() + "";
            request.sign = configBean.getSign();
            // This method does not learn the payment outcome; a success is handled in onUiEvent as
            // event_pay_success.
            msgApi.sendReq(request);
        }
    }

    @Override
    public void getAlipaySuccess(boolean isSuccess, final String orderinfo) {
        hideProgress();
        if (isSuccess) {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
            // map travels back to the main thread through mHandler under SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(ShoppingOrderDetailsActivity.this);
                    // The second argument true lets the SDK show its own loading indicator.
                    Map<String, String> result = alipay.payV2(orderinfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void onUiEvent(UiEvent uiEvent) {
        super.onUiEvent(uiEvent);
        // Only this event is handled here; every other event goes to the base class alone.
        if ("event_pay_success".equals(uiEvent.getEvent())) {
            UiUtil.showToast("支付成功");
            new UiEvent("event__reflash_shopping_order").post();
            finish();
        }

    }

    @Override
    public void DetailsSuccess(ShoppingOrderDetailsBean detailsBean) {
        // A null bean leaves every view unchanged.
        if (detailsBean != null) {
            tv_name.setText(detailsBean.getAddress_username());
            tv_phone.setText(detailsBean.getAddress_mobile());
            tv_address.setText(detailsBean.getAddress_b());
            if (detailsBean.getGoods() != null) {
                ShoppingOrderDetailsBean.GoodsBean goods = detailsBean.getGoods();
                String logo = goods.getLogo();
                // A non-empty logo is passed through ImageUrlUtils.getImageUrl before loading. An
                // empty logo, or a missing goods object, shows the failure placeholder instead.
                if (!TextUtils.isEmpty(logo)) {
                    logo = ImageUrlUtils.getImageUrl(logo);
                    ImageLoaderManager.getInstance().showImage(
                            BaseImageOptions.getCommonOption(iv_logo, logo, R.drawable.icon_defout_fail));
                } else {
                    iv_logo.setImageResource(R.drawable.icon_defout_fail);
                }
                tv_shop_name.setText(TextUtils.isEmpty(goods.getGoods_name()) ? "" : goods.getGoods_name());
            } else {
                iv_logo.setImageResource(R.drawable.icon_defout_fail);
            }

            // Concatenating with an empty string turns pay_tkb into text whatever its type.
            tv_tkb.setText(detailsBean.getPay_tkb() + "");
            // Amounts get a plus prefix, so "12.5" shows as "+12.5", while an empty or null amount
            // shows "+0".
            tv_money.setText(TextUtils.isEmpty(detailsBean.getPay_amount()) ? "+0" : "+" + detailsBean.getPay_amount());
            tv_back_up.setText(TextUtils.isEmpty(detailsBean.getUser_note()) ? "" : detailsBean.getUser_note());
            // The label is kept even without a number, so an empty order_sn shows the label alone.
            tv_order_no.setText(TextUtils.isEmpty(detailsBean.getOrder_sn()) ? "订单编号：" : "订单编号：" + detailsBean.getOrder_sn());
            tv_time.setText("成交时间：" + detailsBean.getPay_time());
            address_order_no = detailsBean.getExpress_sn();
            tv_address_no.setText(TextUtils.isEmpty(address_order_no) ? "快递单号：" : "快递单号：" + address_order_no);
            // pay_type is kept so the pay button can choose a channel. Values not matched below,
            // and an empty or missing pay_type, leave the label unchanged.
            this.pay_type = detailsBean.getPay_type();
            switch (TextUtils.isEmpty(pay_type) ? "" : pay_type) {
                case "wechat":
                    tv_pay_type.setText("支付方式：微信支付");
                    break;
                case "alipay":
                    tv_pay_type.setText("支付方式：支付宝支付");
                    break;
                case "tkb":
                    tv_pay_type.setText("支付方式：淘课币支付");
                    break;
            }
            // Status chooses the panels: 0 shows only rl_no_pay, 1 and 3 show ll_no_pay, and 2
            // shows ll_no_pay plus rl_take. Any other value leaves the visibilities as the layout
            // set them.
            switch (status) {
                case 0:
                    ll_no_pay.setVisibility(View.GONE);
                    rl_no_pay.setVisibility(View.VISIBLE);
                    rl_take.setVisibility(View.GONE);
                    break;
                case 1:
                case 3:
                    ll_no_pay.setVisibility(View.VISIBLE);
                    rl_no_pay.setVisibility(View.GONE);
                    rl_take.setVisibility(View.GONE);
                    break;
                case 2:
                    ll_no_pay.setVisibility(View.VISIBLE);
                    rl_no_pay.setVisibility(View.GONE);
                    rl_take.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void delSuccess(boolean isSuccess) {
        if (isSuccess) {
            new UiEvent("event__reflash_shopping_order").post();
            finish();
        }
    }

    @Override
    public void confirmSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            new UiEvent("event__reflash_shopping_order").post();
            UiUtil.showToast("确认收货成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take:
                showProgress();
                // The result returns through confirmSuccess, which hides this progress.
                presenter.confirmTake(id);
                break;
            case R.id.tv_pay:
                // Only wechat and alipay start a request; tkb, other values or an empty pay type
                // leave the button without effect.
                if (!TextUtils.isEmpty(pay_type)) {
                    switch (pay_type) {
                        case "wechat":
                            showProgress();
                            presenter.weixinPay(id);
                            break;
                        case "alipay":
                            showProgress();
                            presenter.zhifubaoPay(id);
                            break;
                    }
                }
                break;
            case R.id.tv_del:
                // The order is deleted only after the user confirms in the dialog, and the reply
                // arrives in delSuccess.
                CommonDialogUtils.showTitleConfirmDialog(true, this, "取消", "确认", "是否要删除该订单", view -> {
                    presenter.delOrder(id);
                });
                break;
            case R.id.tv_copy:
                // An empty or not-yet-loaded number shows a toast instead of writing to the
                // clipboard.
                if(!TextUtils.isEmpty(address_order_no)){
                    ClipData mClipData = ClipData.newPlainText("Label", address_order_no);
                    clipboardManager.setPrimaryClip(mClipData);
                    UiUtil.showToast("复制成功");
                }else{
                    UiUtil.showToast("无快递单号");
                }
                break;
        }
    }

    /**
     * Obtained in initView and used only by the copy action in onClick.
     */
    ClipboardManager clipboardManager;
}
