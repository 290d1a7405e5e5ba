/*
 * Shows the user's balance, a grid of selectable withdrawal amounts and a paged list of past
 * withdrawals, and sends a withdrawal request through the presenter. initData asks the presenter
 * for the amount options, the balance and the first page of records. The presenter answers through
 * the IView callbacks withdrawMoney, redPacketMoney and redPacketWithdrawRecord, which fill the
 * fields the withdraw button later checks. The balance, amount grid and button sit in one inflated
 * header that becomes the first row of the record list, so they scroll with it. An unbound account
 * starts WeChat authorization from the button, and authorizeSuccess then clicks the button again.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.corlibmodule.utils.UiUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.adapter.RedMoneyAdapter;
import parents.tkb.oldhome.net.mine.adapter.RedWithdrawRecordAdapter;
import parents.tkb.oldhome.net.mine.bean.RedMoeny;
import parents.tkb.oldhome.net.mine.bean.RedPacketMoney;
import parents.tkb.oldhome.net.mine.bean.RedPacketRecord;
import parents.tkb.oldhome.net.mine.contract.WithdrawContract;
import parents.tkb.oldhome.net.mine.presenter.WithdrawPresenter;
import parents.tkb.oldhome.net.wxapi.WXEntryActivity;
import parents.tkb.oldhome.net.wxapi.WeixinWithdrawUtils;

public class WithDrawActivity extends MyBaseRxActivity<WithdrawPresenter> implements WithdrawContract.IView {

    private TextView tv_money, tv_is_authorize, tv_withdraw, tv_tip;

    /**
     * Amount options shown in the grid; each entry's checked flag marks the current selection, and
     * withdrawMoney replaces the contents in place so the adapter keeps the same list.
     */
    private List<RedMoeny> list;

    private RecyclerView rv_withdraw, rv_withdraw_record;
    RedMoneyAdapter moneyAdapter;

    RedWithdrawRecordAdapter recordAdapter;
    /**
     * isBindWeixin is "1" when bound and "0" or "" when not; isCanWith is "1" when a withdrawal is
     * allowed today and "0" when not. Both stay empty until the balance answer arrives, so until
     * then the button treats the account as unbound.
     */
    private String isBindWeixin = "", isCanWith = "";

    List<RedPacketRecord.DataBean> recordList;
    /**
     * True only while a pull-to-refresh request is pending; an empty answer then leaves
     * loadMoreEnabled unchanged.
     */
    private boolean isRefresh = false;
    /**
     * Page of records last requested, starting at 1; loading more increments it before the
     * request, while refresh and a successful withdrawal reset it to 1 so the answer replaces the
     * list.
     */
    private int pageNum = 1;
    /**
     * Balance as the server sends it, "0" until the first answer; the button parses it with
     * Double.valueOf to compare with the chosen amount.
     */
    private String redMoney = "0";
    /**
     * Chosen amount string; null before any tap and "0" after a deselect, both of which the button
     * rejects.
     */
    String withdrawAmount;

    @Override
    public void initView() {

        // Inflated without a parent because the header wrapper, not a layout, places it as the
        // first row of the record list.
        View headerView = getLayoutInflater().inflate(R.layout.layout_header_withdraw, null);
        tv_money = headerView.findViewById(R.id.tv_money);
        tv_is_authorize = headerView.findViewById(R.id.tv_is_authorize);
        tv_withdraw = headerView.findViewById(R.id.tv_withdraw);
        rv_withdraw = headerView.findViewById(R.id.rv_withdraw);
        tv_tip = headerView.findViewById(R.id.tv_tip);

        rv_withdraw_record = findViewById(R.id.rv_withdraw_record);

        list = new ArrayList<>();
        moneyAdapter = new RedMoneyAdapter(this, list);

        rv_withdraw.setLayoutManager(new GridLayoutManager(this, 3));
        rv_withdraw.setAdapter(moneyAdapter);

        recordList = new ArrayList<>();
        recordAdapter = new RedWithdrawRecordAdapter(this, recordList);

        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(recordAdapter);
        headerAndFooterWrapper.addHeaderView(headerView);

        setLoadMoreAdapter(headerAndFooterWrapper);

        rv_withdraw_record.setLayoutManager(new LinearLayoutManager(this));
        rv_withdraw_record.setAdapter(loadMoreWrapper);

        moneyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the selected option deselects it; tapping another selects only that one.
                // Example: options 10, 20, 50 with 20 checked: tapping 20 leaves none checked and
                // the amount "0"; tapping 50 checks only 50 and takes its money string.
                boolean isSelected = list.get(position).isChecked();
                if (isSelected) {
                    withdrawAmount = "0";
                } else {
                    withdrawAmount = list.get(position).getMoeny();
                }
                // Every flag is cleared before the tapped one is flipped, so at most one option is
                // ever checked.
                for (RedMoeny redMoeny : list) {
                    redMoeny.setChecked(false);
                }
                list.get(position).setChecked(!isSelected);
                // The whole grid is redrawn because the previously checked option can be at any
                // position.
                moneyAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        tv_withdraw.setOnClickListener(v -> {

            if (TextUtils.isEmpty(withdrawAmount) || TextUtils.equals("0", withdrawAmount)) {
                UiUtil.showToast("请选择提现金额");
                return;
            }

            // Only "0", "" and "1" are handled; the dialog's confirm button starts authorization,
            // and any other binding value makes the click do nothing.
            switch (isBindWeixin) {
                case "0":
                case "":
                    CommonDialogUtils.showTitleConfirmDialog(true,
                            WithDrawActivity.this, "提现失败", "取消", "确认",
                            "绑定微信账号才能提现，是否前往绑定?", view -> {

                                getCode();
                            });
                    break;
                case "1":
                    // Values of isCanWith other than "0" and "1" make the click do nothing.
                    if (TextUtils.equals(isCanWith, "0")) {
                        UiUtil.showToast("今日已提过不可再提现");
                    } else if (TextUtils.equals(isCanWith, "1")) {

                        // Both strings are compared as numbers. Example: balance "12.5" and amount
                        // "20" give 20 > 12.5, so a toast appears and no request is sent; an
                        // amount equal to the balance passes.
                        Double red = Double.valueOf(redMoney);

                        Double with = Double.valueOf(withdrawAmount);
                        //可提现
                        if (with > red) {
                            UiUtil.showToast("提现金额大于余额");
                            return;
                        }

                        // The progress shown here is hidden in withdrawSuccess.
                        showProgress();
                        presenter.withdrawMoney(withdrawAmount);

                    }
                    break;
            }

        });
    }

    /**
     * Runs only while loadMoreEnabled holds; it advances to the next page, and the answer is
     * appended because pageNum is then above 1.
     */
    @Override
    public void onLoadMoreRequested() {
        if (loadMoreEnabled) {
            isRefresh = false;
            pageNum++;
            presenter.getRedPacketWihtdrawRecord(pageNum);
        }
    }

    /**
     * Starts over from page 1 and enables loading more again; isRefresh marks the request so an
     * empty answer keeps that setting.
     */
    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        isRefresh = true;
        loadMoreEnabled = true;
        pageNum = 1;
        presenter.getRedPacketWihtdrawRecord(pageNum);
    }

    /**
     * Three independent requests; each answer arrives through its own callback, so nothing here
     * relies on their order.
     */
    @Override
    public void initData() {
        presenter.getRedWithdrawMoney();

        //账号余额
        presenter.getRedPacketAllMoney();
        presenter.getRedPacketWihtdrawRecord(pageNum);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_withdraw;
    }


    /**
     * The withdraw flag on WXEntryActivity is set before the request goes out, so it is already in
     * place when the authorization answer comes back. The snsapi_userinfo scope asks WeChat for
     * the user's profile, and state is sent back unchanged with the answer.
     */
    private void getCode() {
        //发起微信授权，并标记为提现绑定
        WXEntryActivity.setWithdraw(true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WeixinWithdrawUtils.api.sendReq(req);

    }

    @Override
    protected WithdrawPresenter createPresenter() {
        return new WithdrawPresenter();
    }

    /**
     * A null answer changes nothing. Otherwise the today status, balance and binding state are
     * stored for the withdraw button, and the binding label is set only for "0" and "1".
     */
    @Override
    public void redPacketMoney(RedPacketMoney redPacketMoney) {

        if (null == redPacketMoney) {
            return;
        }
        //今日是否可提现

        //账号余额
        isCanWith = redPacketMoney.getTxstatus();
        redMoney = redPacketMoney.getMoney();

        this.isBindWeixin = redPacketMoney.getIs_openid();
        tv_money.setText(redMoney);

        switch (isBindWeixin) {
            case "0":
                tv_is_authorize.setText("未绑定微信");
                break;
            case "1":
                tv_is_authorize.setText("每天只能提现一次");
                break;
        }

    }

    /**
     * A non-null list shows the tip, replaces the records on page 1 (hiding the tip if that page
     * is empty) and appends on later pages. Loading more stays on until pageNum reaches last_page:
     * with last_page 3, page 2 keeps it on and page 3 turns it off. A null list hides the tip, and
     * outside a refresh it clears page 1 and stops loading more.
     */
    @Override
    public void redPacketWithdrawRecord(int last_page, List<RedPacketRecord.DataBean> dataBeanList) {
        // Ends the pull-to-refresh indicator for every answer, null or not.
        refreshLayout.setRefreshing(false);
        if (null != dataBeanList) {
            tv_tip.setVisibility(View.VISIBLE);

            if (pageNum <= 1) {
                recordList.clear();
                if (dataBeanList.size() == 0) {
                    tv_tip.setVisibility(View.GONE);
                }
            }

            recordList.addAll(dataBeanList);
            loadMoreWrapper.notifyDataSetChanged();
            if (pageNum >= last_page) {
                loadMoreEnabled = false;
                updateLoadMoreWithHeader(false, recordList, true);
            } else {
                loadMoreEnabled = true;
                updateLoadMoreWithHeader(true, recordList, true);
            }
        }else {

            tv_tip.setVisibility(View.GONE);

            if (!isRefresh) {
                if (pageNum <= 1) {
                    recordList.clear();
                    loadMoreWrapper.notifyDataSetChanged();
                }
                //没更多了
                loadMoreEnabled = false;

            }

            updateLoadMoreWithHeader(false, recordList, true);
        }

    }


    /**
     * Progress is hidden whatever the outcome. On success a withdraw event is posted, the balance
     * is reloaded and page 1 of the records is fetched again, which replaces the list.
     */
    @Override
    public void withdrawSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            new UiEvent("event__withdraw_success").post();
            presenter.getRedPacketAllMoney();

            pageNum = 1;
            presenter.getRedPacketWihtdrawRecord(pageNum);
        }
    }

    @Override
    public void authorizeSuccess(boolean isSuccess) {
        // Once binding succeeds, the balance is reloaded and the withdrawal the user started goes
        // through the button's checks (today's withdrawal, the balance) with the amount chosen.
        if (isSuccess) {
            presenter.getRedPacketAllMoney();
            isBindWeixin = "1";
            tv_withdraw.performClick();

        }
    }

    /**
     * A null answer keeps the current options.
     */
    @Override
    public void withdrawMoney(List<RedMoeny> redMoenies) {
        if (null != redMoenies) {
            list.clear();
            list.addAll(redMoenies);
            moneyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts only to the WeChat authorization event: the openid read from SharedPreferences under
     * "openid" is sent to the presenter for binding.
     */
    @Override
    public void onUiEvent(UiEvent uiEvent) {
        super.onUiEvent(uiEvent);
        if ("event_weixin_authorize".equals(uiEvent.getEvent())) {
            String openId = SharedPreferencesUtil.getInstance().get("openid");

            presenter.authoirizeWeixin(openId);


        }
    }
}
