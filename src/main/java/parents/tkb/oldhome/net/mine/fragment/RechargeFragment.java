/*
 * Lets the user pick or type a top-up amount, choose WeChat Pay or Alipay, and start the payment.
 * loadData asks the presenter for the amount list, and getPaymoneylistSuccess turns it into a
 * three-column grid whose last cell holds a custom amount. UI events keep lastPressIndex and both
 * item delegates in step. onClick validates the choice and asks the presenter for an order. The
 * getWXpaySuccess and getAlipaySuccess callbacks cache money and ratio in SharedPreferences before
 * handing off to the payment SDK, and the Alipay result handler reads them back to open
 * PaymentSuccessfulFragment in mine_item_container.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.IsInstallWeChatOrAliPay;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.RecyclerViewSpacesItemDecoration;
import com.example.corlibmodule.view.title.CommonTitle;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.PayMoneyList;
import parents.tkb.oldhome.net.bean.PayResult;
import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.mine.adapter.EditItemDelagate;
import parents.tkb.oldhome.net.mine.adapter.NoEditItemDelagate;
import parents.tkb.oldhome.net.mine.contract.RechargeContract;
import parents.tkb.oldhome.net.mine.presenter.RechargePresenter;

/**
 * Describe:充值界面
 **/
public class RechargeFragment extends MyBaseRxFragment<RechargePresenter> implements RechargeContract.IView, View.OnClickListener {

    private RecyclerView rlvPayMoney;
    private MultiItemTypeAdapter<String> integerMultiItemTypeAdapter;
    private NoEditItemDelagate noEditItemDelagate;
    private EditItemDelagate editItemDelagate;
    private CommonTitle ctTitle;
    private TextView tvRechargeDescription, tvCount, tvPayImmediately;
    private CheckBox cb_we_chat, cb_we_zfb;
    private RelativeLayout rlWxWay, rlZfbWay;
    private IWXAPI msgApi;
    /**
     * Index of the selected grid cell, or -1 while nothing is chosen; only the
     * "event_selected_item_change" UI event changes it, and the value list.size() - 1 means the
     * custom-amount cell.
     */
    private int lastPressIndex = -1;
    /**
     * Amounts from the server plus one trailing null that getPaymoneylistSuccess appends as the
     * custom-amount slot.
     */
    private List<String> list;
    private PaymentSuccessfulFragment paymentSuccessfulFragment;//支付成功fragment
    private final int NO_EDIT_ITEM = 0;
    private final int EDIT_ITEM = 1;
    private Bundle bundle;
    /**
     * Exchange ratio from the last amount-list reply, kept as text so it can be cached next to the
     * order amount.
     */
    private String ratio;
    /**
     * Message what value tagging Alipay results that the pay thread sends to mHandler.
     */
    private static final int SDK_PAY_FLAG = 11;
    /**
     * Built with no Looper argument, so it handles messages on the thread that creates the
     * fragment; getAlipaySuccess posts the Alipay result here so the toasts and fragment swap run
     * on that thread instead of the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: { //支付宝支付返回参数
                    // msg.obj is the map returned by PayTask.payV2, and PayResult wraps it to read
                    // the status code.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Bundle bundle = new Bundle();
                        // Amount and ratio are read back from SharedPreferences because they were
                        // cached just before the pay thread started; the handler has no other copy
                        // of the order.
                        bundle.putString("money", SharedPreferencesUtil.getInstance().get("money"));
                        bundle.putString("ratio", SharedPreferencesUtil.getInstance().get("ratio"));
                        paymentSuccessfulFragment = new PaymentSuccessfulFragment();
                        paymentSuccessfulFragment.setArguments(bundle);
                        // commitAllowingStateLoss lets the swap happen even if the activity has
                        // already saved its state while the user was in the Alipay app, instead of
                        // throwing.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mine_item_container, paymentSuccessfulFragment).commitAllowingStateLoss();
                        // 判断resultStatus 为9000则代表支付成功
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // Only 6001 is reported as a cancel; every other non-9000 code gets
                            // the generic failure toast.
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
    protected int getLayoutId() {
        return R.layout.fragment_rechange;
    }

    @Override
    protected void initView() {
        rlvPayMoney = rootView.findViewById(R.id.rlv_pay_money);
        ctTitle = rootView.findViewById(R.id.ct_title);
        tvRechargeDescription = rootView.findViewById(R.id.tv_recharge_description);
        tvCount = rootView.findViewById(R.id.tv_count);
        rlWxWay = rootView.findViewById(R.id.rl_wx_way);
        rlZfbWay = rootView.findViewById(R.id.rl_zfb_way);
        cb_we_chat = rootView.findViewById(R.id.cb_we_chat);
        cb_we_zfb = rootView.findViewById(R.id.cb_we_zfb);
        tvPayImmediately = rootView.findViewById(R.id.tv_pay_immediately);
        // Listeners are attached only after every lookup above, because setListener dereferences
        // those fields.
        setListener();
    }

    private void setListener() {
        rlWxWay.setOnClickListener(this);
        rlZfbWay.setOnClickListener(this);
        tvPayImmediately.setOnClickListener(this);
        // Only the right-hand text acts: it opens the recharge record over this screen, and
        // addToBackStack lets Back return here.
        ctTitle.setOnTitleClick(new CommonTitle.OnTitleClick() {
            @Override
            public void onLeftIvClick(View v) {

            }

            @Override
            public void onRightIvClick(View v) {

            }

            @Override
            public void onRightTvClick(View v) {//充值记录
                getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.mine_item_container, new RechargeRecordFragment()).commit();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The grid is not built here; it appears only once getPaymoneylistSuccess receives a
        // successful reply.
        presenter.getPaymoneylist();
    }

    @Override
    protected RechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    public void getPaymoneylistSuccess(boolean isSuccess, PayMoneyList payMoneyList) {
        // On failure nothing is touched, so the grid stays as it was and lastPressIndex keeps its
        // value.
        if (!isSuccess) {
            return;
        }
        list = payMoneyList.getList();
        ratio = payMoneyList.getRatio();
        // The extra null entry is the custom-amount cell: with five amounts from the server, list
        // has six entries and index 5 (list.size() - 1) is the editable one.
        list.add(null);
        if (lastPressIndex != -1 && lastPressIndex != list.size() - 1) {
            // A preset already selected before this reload gets its coin count restored: amount
            // "10" at ratio "10" shows "100.0个", because the double product is concatenated
            // unformatted.
            tvCount.setText((Double.parseDouble(payMoneyList.getList().get(lastPressIndex)) * Double.parseDouble(payMoneyList.getRatio())) + "个");
        }
        tvRechargeDescription.setText("注：充值比率1:" + payMoneyList.getRatio() + "，1元现金充值" + payMoneyList.getRatio() + "个淘课币");
        // Three columns, so the six-entry example fills two rows with the custom cell last.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        rlvPayMoney.setLayoutManager(layoutManager);
        Map<String, Integer> stringIntegerHashMap = new HashMap<>();
        stringIntegerHashMap.put("top_decoration", 11);
        stringIntegerHashMap.put("bottom_decoration", 15);
        stringIntegerHashMap.put("left_decoration", 15);
        stringIntegerHashMap.put("right_decoration", 23);
        rlvPayMoney.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap));
        // Both delegates receive the same list and the current lastPressIndex, and the adapter
        // chooses between them per row.
        integerMultiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), list);
        noEditItemDelagate = new NoEditItemDelagate(getContext(), list, lastPressIndex);
        noEditItemDelagate.setListener(new NoEditItemDelagate.onCheckedListener() {
            @Override
            public void OnCheckedListener(int position) {
                // -1 means the preset was deselected, so the count resets to zero; otherwise the
                // count is that preset times the ratio.
                if (position != -1) {
                    tvCount.setText((Double.parseDouble(payMoneyList.getList().get(position)) * Double.parseDouble(payMoneyList.getRatio())) + "个");
                } else {
                    tvCount.setText("0个");
                }
            }
        });
        editItemDelagate = new EditItemDelagate(getActivity(), list, lastPressIndex);
        editItemDelagate.setListener(new EditItemDelagate.onEditListener() {
            @Override
            public void OnEditListener(String money) {
                // Recomputes the count from the typed text on every edit, e.g. "25" at ratio "10"
                // shows "250.0个".
                tvCount.setText((Double.parseDouble(money) * Double.parseDouble(payMoneyList.getRatio())) + "个");
            }
        });
        integerMultiItemTypeAdapter.addItemViewDelegate(noEditItemDelagate);
        integerMultiItemTypeAdapter.addItemViewDelegate(editItemDelagate);
        rlvPayMoney.setAdapter(integerMultiItemTypeAdapter);
    }

    @Override
    public void getWXpaySuccess(boolean isSuccess, WxPay.ConfigBean config, String money) {
        // On failure nothing happens and no amount is cached.
        if (isSuccess) {
            //缓存金额
            SharedPreferencesUtil.getInstance().put("money", money);
            // The ratio is stored with the amount; mHandler reads both keys back when an Alipay
            // result arrives.
            SharedPreferencesUtil.getInstance().put("ratio", ratio);
            // A new API object is created and registered with the server-supplied app id before
            // each request.
            msgApi = WXAPIFactory.createWXAPI(getContext(), null);
            // 将该app注册到微信
            msgApi.registerApp(config.getAppid());
            PayReq request = new PayReq();
            request.appId = config.getAppid();
            // The server's app id is stored under WX_APP_ID and RECRUIT_STUDENTS_WX_APP_ID is
            // blanked; nothing in this class reads these keys back.
            SharedPreferencesUtil.getInstance().put("RECRUIT_STUDENTS_WX_APP_ID", "");
            SharedPreferencesUtil.getInstance().put("WX_APP_ID", config.getAppid());
            request.partnerId = config.getPartnerid();
            request.prepayId = config.getPrepayid();
            request.packageValue = config.getPackageX();
            request.nonceStr = config.getNoncestr();
            // PayReq takes the timestamp as a String, so the numeric value is converted by
            // concatenation.
            request.timeStamp = config.getTimestamp() + "";
            request.sign = config.getSign();
            //发起支付请求
            msgApi.sendReq(request);
        }
    }

    @Override
    public void getAlipaySuccess(boolean isSuccess, String orderInfo, String money) {
        if (isSuccess) {
            //缓存金额
            SharedPreferencesUtil.getInstance().put("money", money);
            SharedPreferencesUtil.getInstance().put("ratio", ratio);
            // payV2 blocks until the user finishes in Alipay, so it runs on a new thread and hands
            // its result map to mHandler under SDK_PAY_FLAG.
            final Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wx_way:
                // Tapping a method row checks its box and clears the other.
                cb_we_chat.setChecked(true);
                cb_we_zfb.setChecked(false);
                break;
            case R.id.rl_zfb_way:
                cb_we_chat.setChecked(false);
                cb_we_zfb.setChecked(true);
                break;
            case R.id.tv_pay_immediately:
                // Checks run in this order: an amount is chosen, then a positive custom amount
                // when the custom cell is selected, then a payment method; the first failing check
                // shows its toast and stops.
                if (lastPressIndex == -1) {
                    UiUtil.showToast("请选择充值金额");
                    return;
                }
                if (lastPressIndex == (list.size() - 1) && Double.parseDouble(editItemDelagate.getMoney()) <= 0) {
                    UiUtil.showToast("请输入充值金额");
                    return;
                }
                if (!cb_we_zfb.isChecked() && !cb_we_chat.isChecked()) {
                    UiUtil.showToast("请选择充值方式");
                    return;
                }
                if (cb_we_chat.isChecked()) {
                    if (IsInstallWeChatOrAliPay.isWeixinAvilible(getContext())) {
                        // A preset cell takes its amount from noEditItemDelagate and the custom
                        // cell from editItemDelagate.
                        presenter.WXpay(lastPressIndex != (list.size() - 1) ? noEditItemDelagate.getMoney() : editItemDelagate.getMoney());
                    } else {
                        UiUtil.showToast("请先安装微信程序");
                    }
                }
                if (cb_we_zfb.isChecked()) {
                    if (IsInstallWeChatOrAliPay.checkAliPayInstalled(getContext())) {
                        presenter.alipay(lastPressIndex != (list.size() - 1) ? noEditItemDelagate.getMoney() : editItemDelagate.getMoney());
                    } else {
                        UiUtil.showToast("请先安装支付宝程序");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event_selected_item_change":
                bundle = uiEvent.getBundle();
                // When isEdit is true the index goes to noEditItemDelagate, otherwise to
                // editItemDelagate; the full refresh then redraws every cell.
                lastPressIndex = bundle.getInt("lastPressIndex");
                if (bundle.getBoolean("isEdit")) {
                    noEditItemDelagate.setLastPressIndex(lastPressIndex);
                } else {
                    editItemDelagate.setLastPressIndex(lastPressIndex);
                }
                integerMultiItemTypeAdapter.notifyDataSetChanged();
                break;
            case "event_pay_success":
                // This path builds the success screen from the event's own bundle, not from the
                // cached preferences used on the Alipay path.
                bundle = uiEvent.getBundle();
                paymentSuccessfulFragment = new PaymentSuccessfulFragment();
                paymentSuccessfulFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mine_item_container, paymentSuccessfulFragment).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
