package parents.tkb.oldhome.net.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.clipimage.ClipImageActivity1;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.corlibmodule.view.refreshAndLoading.MyLoadMoreWrapper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.activity.MineItemActivity;
import parents.tkb.oldhome.net.mine.activity.SystemNoticeDetailsActivity;
import parents.tkb.oldhome.net.mine.fragment.MineFragment;
import parents.tkb.oldhome.net.wxapi.WXPayEntryActivity;

/** N1-N8: the profile header, sign-in, profile edit, notices, coins and recharge, from the fifth tab. */
@RunWith(AppTestRunner.class)
public class MineAccountTest {

    @Before
    public void setUp() {
        AppTestRunner.server();
    }

    /** A fresh account (password 123456), logged in as LoginPresenter does; returns its phone. */
    static String signUp() {
        String phone = "135" + String.format("%08d", new Random().nextInt(100_000_000));
        Await.of(LoginHttp.getRegisterCode(phone));
        Await.of(LoginHttp.register(phone, "123456", AppTestRunner.server().lastSmsCode(phone)));
        CorLib.setSession(Await.of(LoginHttp.login(phone, "123456")).value.getData().getToken());
        CorLib.setCurrentUserId(String.valueOf(me().getUser_id()));
        return phone;
    }

    static UserInfo me() {
        return Await.of(MineHttp.getUserInfo()).value.getData();
    }

    /** MainActivity on its fifth tab, once the header and the upload token have loaded. */
    static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(4).performClick();
        Await.until(() -> text(mine(main), R.id.tv_name).length() > 0 && !CorLib.getQiNiuPicToken().isEmpty());
        return main;
    }

    /** The fifth tab's own view. */
    static View mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MineFragment");
    }

    /** Taps a row (of the fifth tab, or of a screen) and sets up the screen it starts. */
    static <T extends Activity> T open(Activity from, int row, Class<T> expected) {
        (from instanceof MainActivity ? mine((MainActivity) from) : from.getWindow().getDecorView()).findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static CharSequence text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    static CharSequence text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks and waits for a toast; returns it. */
    static String toastAfter(View v) {
        ShadowToast.reset();
        v.performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of a list once it is shown. */
    static View row(RecyclerView rv, int position) {
        Await.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position
                && rv.getAdapter().getItemViewType(position) != MyLoadMoreWrapper.ITEM_TYPE_LOAD_MORE
                && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int drawn(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static void clickText(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    /** Taps the picture view, picks a photo from the gallery and crops it, as the user does. */
    static void pickPhoto(Activity item, int trigger) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        item.findViewById(trigger).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_dicm).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ShadowActivity.IntentForResult pick = shadowOf(item).getNextStartedActivityForResult();
        shadowOf(item).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(item).getNextStartedActivityForResult();
        Activity clip = Robolectric.buildActivity(ClipImageActivity1.class, crop.intent).setup().get();
        clickText(clip.getWindow().getDecorView(), "确定");
        shadowOf(item).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
    }

    /** Asks for a code on the screen and returns the one the backend stand-in sent. */
    static String askCode(Activity a, String phone) {
        String before = AppTestRunner.server().lastSmsCode(phone);
        a.findViewById(R.id.tv_get_verify_code).performClick();
        Await.until(() -> AppTestRunner.server().lastSmsCode(phone) != null && !AppTestRunner.server().lastSmsCode(phone).equals(before));
        return AppTestRunner.server().lastSmsCode(phone);
    }

    // N1: the header shows the saved name, sex, coins and sign state
    @Test
    public void headerShowsTheUsersInfo() {
        signUp();
        UserInfo info = me();
        info.setRealname("李四");
        info.setSex(2);
        Await.of(MineHttp.saveUserInfo(info));
        View mine = mine(mineTab());
        assertEquals("李四", text(mine, R.id.tv_name).toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_sex).getVisibility());
        assertEquals(R.drawable.mine_center_nan, drawn(mine.findViewById(R.id.iv_sex)));
        assertEquals("0", text(mine, R.id.tv_jinbi).toString());
        assertEquals("未签到", text(mine, R.id.tv_sign).toString());
    }

    // N2: signing in shows the reward and adds the coins; a second tap is refused on the screen, a second request by the server
    @Test
    public void signInOncePerDay() {
        signUp();
        View mine = mine(mineTab());
        View stale = mine(mineTab());
        mine.findViewById(R.id.rl_sign).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tkb) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) dialog.findViewById(R.id.tv_tkb)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        Await.until(() -> "已签到".contentEquals(text(mine, R.id.tv_sign)));
        assertEquals("10", text(mine, R.id.tv_jinbi).toString());
        assertEquals("您已签过到了", toastAfter(mine.findViewById(R.id.rl_sign)));
        // a header loaded before the sign-in still offers it: the server refuses the second one
        assertEquals("今天已经签到过了", toastAfter(stale.findViewById(R.id.rl_sign)));
        assertEquals("10", me().getTkb());
    }

    // N3: a new avatar is uploaded, then name and sex are saved; the header reloads
    @Test
    public void editProfileWithAvatar() throws Exception {
        signUp();
        MainActivity main = mineTab();
        MineItemActivity item = open(main, R.id.rl_info, MineItemActivity.class);
        pickPhoto(item, R.id.ll_head);

        item.findViewById(R.id.ll_name).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_name)).setText("王小明");
        nameDialog.findViewById(R.id.tv_confirm).performClick();
        item.findViewById(R.id.rb_woman).performClick();
        assertEquals("修改成功", toastAfter(item.findViewById(R.id.tv_save)));
        assertTrue(item.isFinishing());
        UserInfo saved = me();
        assertEquals("王小明", saved.getRealname());
        assertEquals(1, saved.getSex());
        assertTrue(saved.getHeadimg(), saved.getHeadimg().startsWith("student/avatar/"));
        try (InputStream in = new URL(CorLib.getBaseUrl() + "/files/" + saved.getHeadimg()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        Await.until(() -> "王小明".contentEquals(text(mine(main), R.id.tv_name)));
    }

    // N3: an empty name is refused by the dialog; without a new picture only the fields are saved
    @Test
    public void emptyNameIsRefused() {
        signUp();
        MineItemActivity item = open(mineTab(), R.id.rl_info, MineItemActivity.class);
        item.findViewById(R.id.ll_name).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_name)).setText("  ");
        assertEquals("姓名不能为空", toastAfter(nameDialog.findViewById(R.id.tv_confirm)));
        assertTrue(nameDialog.isShowing());
        item.findViewById(R.id.rb_man).performClick();
        assertEquals("修改成功", toastAfter(item.findViewById(R.id.tv_save)));
        assertEquals(2, me().getSex());
        assertEquals("", me().getHeadimg());
    }

    // N3, N11: with no user stored yet the profile starts empty and saves what it shows; account and security opens
    @Test
    public void noUserStored() {
        signUp();
        MineItemActivity item = Robolectric.buildActivity(MineItemActivity.class, new Intent().putExtra("resId", R.id.rl_info)).setup().get();
        item.findViewById(R.id.rb_man).performClick();
        assertEquals("修改成功", toastAfter(item.findViewById(R.id.tv_save)));
        assertEquals(2, me().getSex());
        MineItemActivity settings = Robolectric.buildActivity(MineItemActivity.class, new Intent().putExtra("resId", R.id.rl_shezhi)).setup().get();
        MineSettingsTest.go(settings, R.id.ll_account_and_security, R.id.tv_phone_number);
    }

    // N4, N5: the notices list with unread dots; a notice opened is shown and marked read, and the list reloads
    @Test
    public void noticesAreListedAndMarkedRead() {
        signUp();
        MineItemActivity item = open(mineTab(), R.id.iv_notice_msg, MineItemActivity.class);
        RecyclerView rv = item.findViewById(R.id.rv_system);
        View first = row(rv, 0);
        assertEquals("寒假课程上线", text(first, R.id.tv_title).toString());
        assertEquals(R.drawable.bg_red, drawn(first.findViewById(R.id.v_read)));
        first.performClick();
        SystemNoticeDetailsActivity details = Robolectric.buildActivity(SystemNoticeDetailsActivity.class,
                shadowOf(item).getNextStartedActivity()).setup().get();
        assertEquals("寒假课程上线", text(details, R.id.tv_title).toString());
        assertEquals("寒假兴趣班已开放报名。", text(details, R.id.tv_content).toString());
        Await.until(() -> drawn(row(rv, 0).findViewById(R.id.v_read)) == R.drawable.bg_round_white_dian);
        assertEquals(R.drawable.bg_red, drawn(row(rv, 1).findViewById(R.id.v_read)));
    }

    // N6: the coin history lists the sign-in reward
    @Test
    public void coinHistoryListsTheReward() {
        signUp();
        Await.of(MineHttp.sign());
        MineItemActivity item = open(mineTab(), R.id.ll_taokebi, MineItemActivity.class);
        View first = row(item.findViewById(R.id.rv_order_list), 0);
        assertEquals("每日签到奖励", text(first, R.id.tv_name).toString());
        assertEquals("+10", text(first, R.id.tv_money).toString());
    }

    /** A package of that name on the device (signed with a key that isn't the payment app's). */
    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // N7, N8: WeChat and Alipay leave the recharge unpaid and the coins as they were; the records list both
    @Test
    public void rechargeStaysUnpaid() {
        signUp();
        MineItemActivity item = open(mineTab(), R.id.ll_chongzhi, MineItemActivity.class);
        Await.until(() -> text(item, R.id.tv_recharge_description).toString().contains("1:10"));
        RecyclerView grid = item.findViewById(R.id.rlv_pay_money);
        assertEquals("请选择充值金额", toastAfter(item.findViewById(R.id.tv_pay_immediately)));
        row(grid, 2).findViewById(R.id.tv_money).performClick();
        Await.until(() -> "500.0个".contentEquals(text(item, R.id.tv_count)));
        item.findViewById(R.id.rl_wx_way).performClick();
        assertEquals("请先安装微信程序", toastAfter(item.findViewById(R.id.tv_pay_immediately)));
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        item.findViewById(R.id.tv_pay_immediately).performClick();
        // the WeChat order is made before the way changes
        Await.until(() -> "wx0000000000000000".equals(SharedPreferencesUtil.getInstance().get("WX_APP_ID")));
        item.findViewById(R.id.rl_zfb_way).performClick();
        // the Alipay SDK finds no Alipay here and answers with a failure
        assertEquals("支付失败", toastAfter(item.findViewById(R.id.tv_pay_immediately)));
        // both orders exist, unpaid, and no coin was added
        item.findViewById(R.id.ct_title).findViewById(R.id.tv_title_right).performClick();
        Await.until(() -> item.findViewById(R.id.rv_recharge_record) != null);
        RecyclerView records = item.findViewById(R.id.rv_recharge_record);
        row(records, 1);
        assertEquals("未支付", text(row(records, 0), R.id.tv_status).toString());
        assertEquals("未支付", text(row(records, 1), R.id.tv_status).toString());
        assertEquals("￥50.00", text(row(records, 0), R.id.tv_money).toString());
        assertEquals("0", me().getTkb());
    }

    // N7: when WeChat reports the payment done, the success screen shows the amount and the coins it buys
    @Test
    public void weChatSuccessShowsThePaymentScreen() {
        signUp();
        install("com.tencent.mm");
        MineItemActivity item = open(mineTab(), R.id.ll_chongzhi, MineItemActivity.class);
        row(item.findViewById(R.id.rlv_pay_money), 1).findViewById(R.id.tv_money).performClick();
        Await.until(() -> "300.0个".contentEquals(text(item, R.id.tv_count)));
        item.findViewById(R.id.tv_pay_immediately).performClick();
        Await.until(() -> "wx0000000000000000".equals(SharedPreferencesUtil.getInstance().get("WX_APP_ID")));
        // what the WeChat SDK hands to the app's pay callback screen
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        callback.onResp(resp);
        Await.until(() -> item.findViewById(R.id.tv_taokebi) != null);
        assertEquals("￥30", text(item, R.id.tv_amount).toString());
        assertEquals("+300", text(item, R.id.tv_taokebi).toString());
        item.findViewById(R.id.tv_determine).performClick();
        assertTrue(item.isFinishing());
        // no payment notice reached the backend: the coins stay as they were
        assertEquals("0", me().getTkb());
    }
}
