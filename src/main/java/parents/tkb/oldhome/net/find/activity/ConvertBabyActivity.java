/*
 * Shows an item chosen for redemption, collects a delivery address and a payment method, and pays
 * through WeChat or Alipay before opening the success screen. initData reads the item from the
 * BEAN extra and asks the presenter for an address, which arrives in AddressSuccess. Picking a
 * different address goes through MyAddressActivity and onActivityResult. The pay button asks the
 * presenter for an order, and the answer arrives in getWXpaySuccess or getAlipaySuccess. WeChat
 * success comes back as a UiEvent and Alipay success through mHandler; both pass tkb, money and
 * order_id to CovertSuccessActivity and finish this screen.
 */
package parents.tkb.oldhome.net.find.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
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
import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.find.bean.MyAddress;
import parents.tkb.oldhome.net.find.bean.ShopBabyDetailsBean;
import parents.tkb.oldhome.net.find.contract.ConvertShopContract;
import parents.tkb.oldhome.net.find.presenter.ConvertShopPresenter;

//兑换宝贝
public class ConvertBabyActivity extends MyBaseRxActivity<ConvertShopPresenter> implements ConvertShopContract.IView, View.OnClickListener {

    /**
     * Intent extra key for the ShopBabyDetailsBean to redeem; without it no item is shown and
     * goods_id stays null for the payment requests.
     */
    public static final String BEAN = "bean";
    private TextView tv_name,tv_phone,tv_address,tv_shop_name,tv_tkb,tv_money;
    private ImageView iv_logo;
    private EditText et_back_up;
    private LinearLayout ll_no_address,ll_has_address;
    private String goods_id;

    /**支付方式*/
    private RelativeLayout rlWxWay,rlZfbWay;
    private TextView tvPayImmediately;
    private CheckBox cb_we_chat,cb_we_zfb;
    /**地址ID*/
    private String address_id;
    /**备注*/
    private String note="";
    /**支付成功页的订单ID*/
    private String order_id="";

    /**
     * Tag for the Alipay result message, matched in mHandler's switch.
     */
    private static final int SDK_PAY_FLAG = 18;
    private ShopBabyDetailsBean shopBabyDetailsBean;
    /**
     * Kept as text for the success screen; initData sets it from the item, and it stays empty when
     * no item was passed.
     */
    private String tkb="";
    /**
     * Price text, "0" when the item has none; it is shown with a leading plus sign and passed to
     * the success screen.
     */
    private String money="";
    @Override
    public void initView() {
        ll_no_address=findViewById(R.id.ll_no_address);
        ll_has_address=findViewById(R.id.ll_has_address);
        ll_no_address.setOnClickListener(this);
        ll_has_address.setOnClickListener(this);

        tv_name=findViewById(R.id.tv_name);
        tv_phone=findViewById(R.id.tv_phone);
        tv_address=findViewById(R.id.tv_address);
        iv_logo=findViewById(R.id.iv_logo);
        tv_shop_name=findViewById(R.id.tv_shop_name);
        tv_tkb=findViewById(R.id.tv_tkb);
        tv_money=findViewById(R.id.tv_money);
        et_back_up=findViewById(R.id.et_back_up);

        initPay();

    }

    private void initPay() {
        rlWxWay = findViewById(R.id.rl_wx_way);
        rlZfbWay = findViewById(R.id.rl_zfb_way);
        cb_we_chat = findViewById(R.id.cb_we_chat);
        cb_we_zfb = findViewById(R.id.cb_we_zfb);
        tvPayImmediately = findViewById(R.id.tv_pay_immediately);

        // Tapping a whole row selects its method and clears the other, so the two boxes act like a
        // radio group.
        rlWxWay.setOnClickListener(this);
        rlZfbWay.setOnClickListener(this);
        tvPayImmediately.setOnClickListener(this);
    }

    @Override
    public void initData() {

        if (getIntent().hasExtra(BEAN)) {
            shopBabyDetailsBean=(ShopBabyDetailsBean) getIntent().getSerializableExtra(BEAN);
        }
        if( shopBabyDetailsBean!= null){


            // The numeric goods id becomes text for the order requests.
            goods_id= String.valueOf(shopBabyDetailsBean.getGoods_id());
            String logo=shopBabyDetailsBean.getLogo();
            // An empty logo shows the failure drawable directly instead of starting a load.
            if (!TextUtils.isEmpty(logo)) {
                logo= ImageUrlUtils.getImageUrl(logo);
                ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_logo,logo,R.drawable.icon_defout_fail));
            }else {
                iv_logo.setImageResource(R.drawable.icon_defout_fail);
            }
            tv_shop_name.setText(TextUtils.isEmpty(shopBabyDetailsBean.getGoods_name())?"":shopBabyDetailsBean.getGoods_name());
            tkb=shopBabyDetailsBean.getGoods_tkb()+"";
            tv_tkb.setText(tkb);
            // Example: price "9.9" shows "+9.9", and an empty price shows "+0".
            money=TextUtils.isEmpty(shopBabyDetailsBean.getGoods_price())?"0":shopBabyDetailsBean.getGoods_price();
            tv_money.setText("+"+ money);

        }

        // An address is requested whether or not an item was passed; AddressSuccess then fills or
        // hides the address card.
        presenter.getAddress();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_convert_baby;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both address states open the address list with type "1"; the chosen address returns
            // to onActivityResult under request code 666.
            case R.id.ll_no_address:
            case R.id.ll_has_address:
                Intent intent = new Intent(ConvertBabyActivity.this, MyAddressActivity.class);
                intent.putExtra("type","1");
                startActivityForResult(intent,666);
                break;
            case R.id.rl_wx_way:
                cb_we_chat.setChecked(true);
                cb_we_zfb.setChecked(false);
                break;

            case R.id.rl_zfb_way:
                cb_we_chat.setChecked(false);
                cb_we_zfb.setChecked(true);
                break;

            case R.id.tv_pay_immediately:
                // Each checked method is handled in turn. The address check runs only after the
                // payment app is found to be installed, and an empty address returns from onClick
                // at once, so no order is requested.
                if (cb_we_zfb.isChecked() ||cb_we_chat.isChecked()) {
                    if (cb_we_chat.isChecked()) {
                        if(IsInstallWeChatOrAliPay.isWeixinAvilible(this)){
                            if (TextUtils.isEmpty(address_id)) {
                                UiUtil.showToast("收货地址不能为空");
                                return;
                            }

                            // The remark is read at pay time and sent with the goods id and the
                            // address id.
                            note=et_back_up.getText().toString();
                            presenter.weixinPay(goods_id, address_id, note);
                        }else{
                            UiUtil.showToast("请先安装微信程序");
                        }
                    }

                    if (cb_we_zfb.isChecked()) {
                        if(IsInstallWeChatOrAliPay.checkAliPayInstalled(this)){
                            if (TextUtils.isEmpty(address_id)) {
                                UiUtil.showToast("收货地址不能为空");
                                return;
                            }
                            note=et_back_up.getText().toString();
                            presenter.zhifubaoPay(goods_id, address_id, note);
                        }else{
                            UiUtil.showToast("请先安装支付宝程序");
                        }
                    }
                }
                else {
                    UiUtil.showToast("请选择充值方式");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 666 that carry data are used; a null "back" extra keeps the
        // current address.
        if (requestCode == 666 && data != null) {
            MyAddress.ListBean resultBean = (MyAddress.ListBean) data.getSerializableExtra("back");
            if(resultBean!=null){
                ll_no_address.setVisibility(View.GONE);
                ll_has_address.setVisibility(View.VISIBLE);

                address_id= String.valueOf(resultBean.getAddress_id());
                tv_name.setText(resultBean.getConsignee());
                tv_phone.setText(resultBean.getMobile());
                tv_address.setText(resultBean.getAddress_b());
            }
        }
    }



    @Override
    protected ConvertShopPresenter createPresenter() {
        return new ConvertShopPresenter();
    }


    @Override
    public void getWXpaySuccess(boolean isSuccess, WxPay.ConfigBean bean,int id) {
        hideProgress();
        if(isSuccess){
            // The order id is saved for the success screen before handing off to WeChat.
            order_id=String.valueOf(id);
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            // The server's app id is registered before the request is sent. It is also stored
            // under WX_APP_ID, and the other app-id key is cleared.
            msgApi.registerApp(bean.getAppid());
            PayReq payReq=new PayReq();
            payReq.appId=bean.getAppid();
            // 存储微信应用id
            SharedPreferencesUtil.getInstance().put("RECRUIT_STUDENTS_WX_APP_ID", "");
            SharedPreferencesUtil.getInstance().put("WX_APP_ID", bean.getAppid());
            payReq.partnerId=bean.getPartnerid();
            payReq.prepayId=bean.getPrepayid();
            payReq.packageValue=bean.getPackageX();
            payReq.nonceStr=bean.getNoncestr();
            // The timestamp is sent as text by string concatenation.
            payReq.timeStamp=bean.getTimestamp()+"";
            payReq.sign=bean.getSign();
            // This method ends after sending; for this screen, success is handled in onUiEvent
            // when "event_pay_success" is posted.
            msgApi.sendReq(payReq);
        }
    }

    @Override
    public void onUiEvent(UiEvent event) {
        super.onUiEvent(event);
        String eventName = event.getEvent();
        // Opens the success screen with tkb, money and order_id, then finishes, so going back does
        // not return to the payment screen.
        if ("event_pay_success".equals(eventName)) {
            UiUtil.showToast("支付成功");
            Intent intent = new Intent(ConvertBabyActivity.this, CovertSuccessActivity.class);
            intent.putExtra("tkb",tkb);
            intent.putExtra("money",money);
            intent.putExtra("order_id",order_id);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void getAlipaySuccess(boolean isSuccess, String orderinfo,int id) {
        hideProgress();
        if (isSuccess) {
            order_id=String.valueOf(id);
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map
            // is posted to mHandler to get back to the main thread.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(ConvertBabyActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void AddressSuccess(MyAddress.ListBean resultBean) {
        // A null result means no address, so the empty-address card is shown and address_id stays
        // unset, which blocks payment.
        if (resultBean != null) {
            ll_no_address.setVisibility(View.GONE);
            ll_has_address.setVisibility(View.VISIBLE);

            address_id= String.valueOf(resultBean.getAddress_id());
            tv_name.setText(resultBean.getConsignee());
            tv_phone.setText(resultBean.getMobile());
            tv_address.setText(resultBean.getAddress_b());
        }else {
            ll_no_address.setVisibility(View.VISIBLE);
            ll_has_address.setVisibility(View.GONE);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // The raw result map from payV2 is wrapped in PayResult to read its status;
                    // only "9000" reaches the success screen.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UiUtil.showToast("支付成功");
                        Intent intent = new Intent(ConvertBabyActivity.this, CovertSuccessActivity.class);
                        intent.putExtra("tkb",tkb);
                        intent.putExtra("money",money);
                        intent.putExtra("order_id",order_id);
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为"6001"则代表支付取消，其余为支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // Both cancel and failure keep this screen open, so the user can pay
                            // again.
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
        };
    };


}
