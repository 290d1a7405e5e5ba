/*
 * Shows the user's red-packet balance and offers withdrawal and an invite share. getRedMoney loads
 * the balance and invite code on start, and again whenever the withdraw success event arrives. The
 * share action builds an invite link from the base URL, a share path constant and that code. A
 * failed, empty or errored balance response shows 0.00.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.sharelib.dialog.ShareDialog;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.PayHttp;
import parents.tkb.oldhome.net.mine.bean.RedPacketMoney;
import parents.tkb.oldhome.net.utils.AppConstant;

/**
 * 红包转现金
 *
 */
public class RedPacketMoneyActivity extends CommBaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_red_packet_money;
    private TextView tv_withdraw;
    private TextView tv_share;
    private TextView red_tip;
    /**
     * Invite code appended to the share link. It changes only when a balance response carries
     * data, so a later failed reload keeps the previously loaded code.
     */
    private String inventCode = "";

    @Override
    public void initView() {
        // Status bar tinted with the same colour resource used for the selected accents.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_yellow));
        iv_back = findViewById(R.id.iv_back);
        tv_red_packet_money = findViewById(R.id.tv_red_packet_money);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        tv_share = findViewById(R.id.tv_share);
        red_tip = findViewById(R.id.red_tip);
        setListener();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getRedMoney();
    }

    /**
     * 获取我的红包
     */
    private void getRedMoney() {
        PayHttp.getRedPacketAllMoney().compose(bind()).subscribe(new MySubscribe<BaseModule<RedPacketMoney>>() {
            @Override
            public void onNext(BaseModule<RedPacketMoney> redPacketMoneyBaseModule) {
                if (redPacketMoneyBaseModule.isSuccess()) {
                    RedPacketMoney redPacketMoney = redPacketMoneyBaseModule.getData();
                    if (redPacketMoney != null) {
                        // The money text is shown exactly as the server sends it; no formatting is
                        // applied here.
                        tv_red_packet_money.setText(redPacketMoney.getMoney());
                        inventCode = redPacketMoney.getUserInviteCode();
                    } else {
                        tv_red_packet_money.setText("0.00");
                    }
                } else {
                    tv_red_packet_money.setText("0.00");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tv_red_packet_money.setText("0.00");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_red_packet_money;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_withdraw:
                startActivity(new Intent(this, WithDrawActivity.class));
                break;
            case R.id.tv_share:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setShowQrWeiXin(true);
                // The link is base URL + share path + invite code, and the same string feeds both
                // the share card and the QR code dialog.
                String inventUrl = CorLib.getBaseUrl() + AppConstant.Share_REG_SCHOOL + inventCode;
                shareDialog.setWebUrl(inventUrl, "分享领现金红包", CorLib.getBaseUrl() + AppConstant.Share_APP_PIC, "分享邀请学校入驻领8元现金红包");
                shareDialog.show();
                // The QR option opens an invite QR code dialog for the same link that is being
                // shared.
                shareDialog.setQrListener(() -> CommonDialogUtils.showInventQRCodeDialog(true, this, inventUrl));
                break;
        }
    }

    @Override
    public void onUiEvent(UiEvent event) {
        super.onUiEvent(event);
        // Reloads after a withdrawal elsewhere so the displayed balance reflects it.
        if ("event__withdraw_success".equals(event.getEvent())) {
            getRedMoney();
        }
    }

}
