/*
 * Shows the shopping orders for one status taken from the fragment's arguments, and lets the user
 * delete an order, confirm receipt, open its details or pay for it. User actions come in through
 * the adapter's click listener and go to the presenter, which answers through the IView callbacks
 * below; most of those callbacks reload the whole list for the same status. Payment takes one of
 * two routes: a WeChat pay request built from the server's config, or an Alipay order string paid
 * on a worker thread whose result comes back through mHandler. The orders list is shared with the
 * adapter, so it is changed in place and the adapter is told after each change.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.EmptyShowView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.PayResult;
import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.mine.activity.ShoppingOrderDetailsActivity;
import parents.tkb.oldhome.net.mine.adapter.ShoppingOrderListAdapter;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderBean;
import parents.tkb.oldhome.net.mine.contract.ShoppingOrderListContract;
import parents.tkb.oldhome.net.mine.presenter.ShoppingOrderListPresenter;

public class ShoppingOrderListFragment extends MyBaseRxFragment<ShoppingOrderListPresenter> implements ShoppingOrderListContract.IView {
    private RecyclerView rvOrderList;

    private ShoppingOrderListAdapter orderListAdapter;
    /**
     * Same list instance the adapter was built with; after initView it is only cleared, refilled
     * or shortened, so the adapter always sees the current data.
     */
    List<ShoppingOrderBean.DataBean> orders;
    /**
     * Status filter read from the arguments in initData and reused for every later reload.
     */
    private String status;
    private EmptyShowView esv_no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {
        rvOrderList = rootView.findViewById(R.id.rv_order_list);
        esv_no_data = rootView.findViewById(R.id.esv_no_data);
        orders = new ArrayList<>();
        rvOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderListAdapter = new ShoppingOrderListAdapter(getContext(), orders);
        rvOrderList.setAdapter(orderListAdapter);
        orderListAdapter.setOrderClickListener(new ShoppingOrderListAdapter.OrderClickListener() {
            @Override
            public void del(int position, String id) {

                // The delete request is sent only after the user confirms in the dialog; the
                // position goes along so delSuccess can remove the same row.
                CommonDialogUtils.showTitleConfirmDialog(true, getActivity(), "取消", "确认", "是否要删除该订单", v -> {
                    presenter.delOrder(position,id);
                });
            }

            @Override
            public void take(String id) {
                // The progress stays visible until confirmSuccess hides it.
                showProgress();
                presenter.confirmTake(id);
            }

            @Override
            public void contentClick(int position, int status, String id) {
                Intent intent = new Intent(getActivity(), ShoppingOrderDetailsActivity.class);
                int pay_status = orders.get(position).getPay_status();
                //	是否支付【0/1】（未支付||已支付）
                int detailStatus;
                // Unpaid orders open the detail screen with status 0, and paid ones pass their
                // shipping status instead; for example, pay_status 1 with shipping_status 2 sends
                // status 2.
                if (pay_status == 0) {
                    detailStatus = 0;
                } else {
                    detailStatus = orders.get(position).getShipping_status();
                }
                intent.putExtra("status", detailStatus);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public void pay(String pay_type, String id) {
                // A pay_type other than "wechat" or "alipay", or none, does nothing and shows no
                // progress.
                switch (TextUtils.isEmpty(pay_type) ? "" : pay_type) {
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

        });
    }

    @Override
    protected void initData() {

        super.initData();
        // The fragment needs arguments here, or this line throws; the status string is kept for
        // every later reload.
        status = getArguments().getString("status");
        presenter.getOrderList(status);
    }


    @Override
    protected void refreshData() {

        super.refreshData();
        presenter.getOrderList(status);

    }

    @Override
    public void getOrderListSuccess(List<ShoppingOrderBean.DataBean> list, int last_page) {
        // Stops the pull-to-refresh spinner whether or not a list came back.
        swipeRefreshLayout.setRefreshing(false);
        // Each load replaces the whole list rather than appending; a null list shows the empty
        // view and clears the rows.
        if (list != null) {
            esv_no_data.setVisibility(View.GONE);
            orders.clear();
            orders.addAll(list);
            orderListAdapter.notifyDataSetChanged();
        } else {
            esv_no_data.setVisibility(View.VISIBLE);
            orders.clear();
            orderListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void delSuccess(int position, boolean isSuccess) {
        if (isSuccess) {
            // Removes the row only when the server reports success; notifyItemRemoved updates just
            // that row instead of redrawing the list.
            orders.remove(position);
            orderListAdapter.notifyItemRemoved(position);
        }


    }

    @Override
    public void confirmSuccess(boolean isSuccess) {
        // Hides the progress shown by take and reloads the list for the current status, whatever
        // isSuccess says.
        hideProgress();
        presenter.getOrderList(status);
    }

    @Override
    public void getWXpaySuccess(boolean isSuccess, WxPay.ConfigBean configBean) {
        hideProgress();
        if (isSuccess) {
            // The API object is created without an app id and is then registered with the id from
            // the server's config before the request is sent.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
            msgApi.registerApp(configBean.getAppid());

            final PayReq request = new PayReq();
            request.appId = configBean.getAppid();
            // Both preference keys are written before the pay request goes out, with WX_APP_ID
            // holding this payment's app id.
            SharedPreferencesUtil.getInstance().put("RECRUIT_STUDENTS_WX_APP_ID","");
            SharedPreferencesUtil.getInstance().put("WX_APP_ID",configBean.getAppid());


            request.partnerId = configBean.getPartnerid();
            request.prepayId = configBean.getPrepayid();
            request.packageValue = configBean.getPackageX();
            request.nonceStr = configBean.getNoncestr();
            // The numeric timestamp is turned into a string because PayReq carries its fields as
            // text.
            request.timeStamp = configBean.getTimestamp() + "";
            request.sign = configBean.getSign();
            msgApi.sendReq(request);//发起调用微信支付
        }
    }

    /**
     * The what code that tags the Alipay results posted by the pay thread, so handleMessage can
     * pick them out.
     */
    private static final int SDK_PAY_FLAG = 13;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the Map returned by payV2 on the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        UiUtil.showToast("支付成功");
                        presenter.getOrderList(status);

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultInfo, "6001")) {

                            UiUtil.showToast("支付取消");
                        } else {
                            UiUtil.showToast("支付失败");

                        }

                    }
                }

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void getAlipaySuccess(boolean isSuccess, String orderinfo) {

        hideProgress();
        if (isSuccess) {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its
            // result to mHandler rather than touching views itself.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderinfo, true);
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
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        // Both events reload the current status's list; only the pay-success event also shows the
        // success toast.
        switch (uiEvent.getEvent()) {
            case "event__reflash_shopping_order":
                presenter.getOrderList(status);
                break;
            case "event_pay_success":
                UiUtil.showToast("支付成功");
                presenter.getOrderList(status);
                break;
        }
    }

    @Override
    protected ShoppingOrderListPresenter createPresenter() {
        return new ShoppingOrderListPresenter();
    }

}
