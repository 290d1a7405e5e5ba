/*
 * Drives the screens of the find tab through Robolectric and checks both what they show and what
 * the test server records. Each test starts with a freshly registered user. Helpers walk view
 * trees to find TextViews by id and text, wait for list rows, pager pages and tabs, and build the
 * next activity that a screen started from its recorded intents. Requests answer asynchronously,
 * so almost every step waits on a condition through Await.until instead of reading views at once.
 * Await.of yields an Observable's result, whose value field the tests read. The tests move from
 * screen to screen: tap, take the started intent, build that activity, then wait for its data.
 */
package parents.tkb.oldhome.net.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.mine.MineAccountTest.install;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.clipimage.ClipImageActivity1;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.FileUtils;
import com.example.sharelib.dialog.ShareDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.AddAndEditBabyActivity;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.find.activity.ConvertBabyActivity;
import parents.tkb.oldhome.net.find.activity.CovertSuccessActivity;
import parents.tkb.oldhome.net.find.activity.EditAndAddAddressActivity;
import parents.tkb.oldhome.net.find.activity.FindSearchActivity;
import parents.tkb.oldhome.net.find.activity.MyAddressActivity;
import parents.tkb.oldhome.net.find.activity.NoticeDetailsActivity;
import parents.tkb.oldhome.net.find.activity.ShoppingBabyDetailsActivity;
import parents.tkb.oldhome.net.http.FindHttp;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.http.PayHttp;
import parents.tkb.oldhome.net.message.activity.ChatActivity;
import parents.tkb.oldhome.net.mine.activity.ShoppingOrderDetailsActivity;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderBean;
import rx.Observable;

/** D1-D12: the find tab (mall, second-hand goods, search, notices, addresses) against the backend stand-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FindJobsTest {

    /**
     * Runs before each test. It registers a random phone number, reads back the SMS code the
     * server recorded for it, and logs in. It then stores the session token and user id in CorLib,
     * so later requests act as this user.
     */
    @Before
    public void signUp() {
        AppTestRunner.server();
        // Eight zero-padded digits after 136 give an 11-digit number; for example, nextInt
        // returning 42 gives 13600000042.
        String phone = "136" + String.format("%08d", new Random().nextInt(100_000_000));
        Await.of(LoginHttp.getRegisterCode(phone));
        // lastSmsCode is read only after the code request above has completed, so these two steps
        // must stay in this order.
        Await.of(LoginHttp.register(phone, "123456", AppTestRunner.server().lastSmsCode(phone)));
        CorLib.setSession(Await.of(LoginHttp.login(phone, "123456")).value.getData().getToken());
        CorLib.setCurrentUserId(String.valueOf(Await.of(LoginHttp.getUserInfo()).value.getData().getUser_id()));
    }

    /**
     * Collects every TextView with that id under root, root included, in depth-first child order.
     * Views that carry the id but are not TextViews are left out, and their children are still
     * searched.
     */
    static List<TextView> views(View root, int id) {
        List<TextView> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) out.add((TextView) root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    static List<String> texts(View root, int id) {
        // Stream.toList returns an unmodifiable list, which compares equal to List.of lists with
        // the same elements.
        return views(root, id).stream().map(v -> v.getText().toString()).toList();
    }

    static String text(Activity a, int id) {
        // A missing view gives a NullPointerException rather than an empty string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static TextView find(View root, int id, String text) {
        // contentEquals compares characters against any CharSequence, so styled text still
        // matches. The method returns null when nothing matches, and callers read that as "not
        // there yet" or "gone".
        return views(root, id).stream().filter(v -> text.contentEquals(v.getText())).findFirst().orElse(null);
    }

    /** The list row that shows that text, once it is there. */
    static View row(View root, int id, String text) {
        // After the wait, the text is found again, and the loop climbs through parents until it
        // reaches the direct child of a RecyclerView, which is the whole row. Clicks then reach
        // the row's own listener. The text must sit inside a RecyclerView.
        Await.until(() -> find(root, id, text) != null);
        View v = find(root, id, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View row(View root, String title) {
        return row(root, R.id.tv_title, title);
    }

    /** Builds the next screen of that type that the activity started (other intents are passed over). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The match is kept in a one-element array because a lambda can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        Await.until(() -> {
            // Each poll drains the started intents in order and drops those with no component or
            // for another class, stopping at the first match. Dropped intents are also gone for
            // any later call to next on the same activity.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // setup takes the activity through create, start and resume with the matched intent, so
        // its extras reach the new screen.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The page that a pager shows, once it is there. */
    static ViewGroup shown(ViewPager pager) {
        // The condition checks the adapter, its count and the fragment's view, because the pager
        // may still be empty or the fragment may not be created yet. getItem is called again on
        // every poll, so this works only if the adapter returns the same fragment for a position.
        Await.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > pager.getCurrentItem()
                && ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView() != null);
        return (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    static void tab(Activity a, int tabs, int i) {
        // The TabLayout's first child holds the tab views, so child i is tab i, and clicking it
        // selects the tab like a user tap. The wait comes first because tabs may be added after
        // setup.
        Await.until(() -> ((TabLayout) a.findViewById(tabs)).getTabCount() > i);
        ((ViewGroup) ((TabLayout) a.findViewById(tabs)).getChildAt(0)).getChildAt(i).performClick();
    }

    static MainActivity findTab() {
        // Builds a fresh MainActivity and taps the third child, index 2, of the bottom tab bar;
        // the tests treat that as the find tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(2).performClick();
        return main;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The reset comes first so that a toast from an earlier step cannot end the wait. The latest
     * toast's text must then equal the expected text exactly.
     */
    static void submit(Activity form, int button, String toast) {
        ShadowToast.reset();
        form.findViewById(button).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The price chips shown as chosen. */
    static List<String> checked(View page) {
        // A price chip counts as chosen when its text colour equals the resolved bg_yellow colour,
        // not the resource id.
        return views(page, R.id.tv_price).stream().filter(v -> v.getCurrentTextColor() == v.getContext().getColor(R.color.bg_yellow))
                .map(v -> v.getText().toString()).toList();
    }

    static List<ShoppingOrderBean.DataBean> unpaidOrders() {
        // The nested getData calls unwrap the response, then the page, down to the list of orders
        // for this filter string.
        return Await.of(MineHttp.getShoppingOrderList("pay_no")).value.getData().getData();
    }

    /**
     * Opens a goods details screen by id, waits until the name has loaded so the button has data
     * behind it, taps exchange, and returns the exchange screen it started.
     */
    static ConvertBabyActivity exchange(String goodsId) {
        ShoppingBabyDetailsActivity goods = Robolectric.buildActivity(ShoppingBabyDetailsActivity.class,
                new Intent().putExtra(ShoppingBabyDetailsActivity.ID, goodsId)).setup().get();
        Await.until(() -> !text(goods, R.id.tv_shopping_baby_name).isEmpty());
        goods.findViewById(R.id.tv_convert).performClick();
        return next(goods, ConvertBabyActivity.class);
    }

    // D1-D4: mall goods by category and price, details, exchange (WeChat and Alipay leave it unpaid), the success screen
    @Test
    public void mallGoodsByPriceThenExchangeStaysUnpaid() {
        // coins from a recharge that the test marks paid, as the payment notice would
        String config = Await.of(PayHttp.alipay("50")).value.getData().getConfig();
        // The pay config is URL-encoded; decoding it exposes the trade number as a quoted pair,
        // and the pattern captures its word characters.
        Matcher m = Pattern.compile("out_trade_no\":\"(\\w+)").matcher(URLDecoder.decode(config, StandardCharsets.UTF_8));
        // m.find() runs first, so group(1) is read only after a match. markPaid must return true
        // for the number.
        assertTrue(m.find() && AppTestRunner.server().markPaid(m.group(1)));
        // Saving an address before the screens open means the exchange screen shows it filled in.
        Await.of(FindHttp.addAddress("王小明", "北京市海淀区", "学院路1号", "13712345678", "1"));

        MainActivity main = findTab();
        ViewPager shop = main.findViewById(R.id.vp_shop_baby);
        // Waits for a known row on the first category page before the chips are read.
        row(shown(shop), "卡通雨伞");
        assertEquals(List.of("全部"), checked(shown(shop)));
        ((ViewGroup) shown(shop).findViewById(R.id.rv_price)).getChildAt(1).performClick();
        Await.until(() -> !texts(shown(shop), R.id.tv_title).contains("磁力片积木"));
        // The coin prices on the filtered page, in the order the server returns them.
        assertEquals(List.of("300", "150", "450", "200", "350"), texts(shown(shop), R.id.tv_tkb));
        assertEquals(List.of("500以下"), checked(shown(shop)));
        // another category: all prices, and only its own chip chosen
        tab(main, R.id.tl_shopping_find, 2);
        // The wait is on the exact title list, so no rows from the previous category remain.
        Await.until(() -> texts(shown(shop), R.id.tv_title).equals(List.of("儿童百科全书", "成语故事绘本")));
        assertEquals(List.of("全部"), checked(shown(shop)));

        row(shown(shop), "成语故事绘本").performClick();
        ShoppingBabyDetailsActivity details = next(main, ShoppingBabyDetailsActivity.class);
        Await.until(() -> "成语故事绘本".equals(text(details, R.id.tv_shopping_baby_name)));
        // Coins, the extra cash amount and the list price, in that order.
        assertEquals(List.of("450", "+9.90", "￥68.00"), List.of(text(details, R.id.tv_tkb), text(details, R.id.tv_money),
                text(details, R.id.tv_real_money)));

        details.findViewById(R.id.tv_convert).performClick();
        ConvertBabyActivity convert = next(details, ConvertBabyActivity.class);
        Await.until(() -> "王小明".equals(text(convert, R.id.tv_name)));
        convert.findViewById(R.id.rl_wx_way).performClick();
        // The first attempt is refused with a toast, and the empty unpaid list shows that no order
        // was created.
        submit(convert, R.id.tv_pay_immediately, "请先安装微信程序");
        assertTrue(unpaidOrders().isEmpty());

        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        convert.findViewById(R.id.rl_zfb_way).performClick();
        convert.findViewById(R.id.tv_pay_immediately).performClick();
        // The toast was not reset, so the wait is on the failure text rather than on any new
        // toast.
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        convert.findViewById(R.id.rl_wx_way).performClick();
        convert.findViewById(R.id.tv_pay_immediately).performClick();
        // Both of the later attempts leave an unpaid order on the server, so two are expected.
        // get(0) is the one marked paid below.
        Await.until(() -> unpaidOrders().size() == 2);
        ShoppingOrderBean.DataBean order = unpaidOrders().get(0);
        assertEquals("450", order.getPay_tkb());
        // The exchange screen stays open while payment is pending.
        assertFalse(convert.isFinishing());

        // D4: once paid, WeChat's answer arrives as event_pay_success (through WXPayEntryActivity)
        assertTrue(AppTestRunner.server().markPaid(order.getOrder_sn()));
        // The order is already marked paid on the server when the event is posted, and the
        // exchange screen reacts by starting the success screen.
        new UiEvent(UiEvent.EVENT_PAY_SUCCESS).post();
        CovertSuccessActivity success = next(convert, CovertSuccessActivity.class);
        // The coins spent show with a minus sign and the cash with two decimals: 450 and 9.90 from
        // the goods above.
        assertEquals("-450", text(success, R.id.tv_taokebi));
        assertEquals("￥9.90", text(success, R.id.tv_amount));
        success.findViewById(R.id.tv_look).performClick();
        Intent look = shadowOf(success).getNextStartedActivity();
        assertEquals(ShoppingOrderDetailsActivity.class.getName(), look.getComponent().getClassName());
        // The order id travels as a string extra. getIntExtra defaults to 0, so a missing status
        // extra would fail the check for 1.
        assertEquals(String.valueOf(order.getOrder_id()), look.getStringExtra("id"));
        assertEquals(1, look.getIntExtra("status", 0));
    }

    // D3's rules: a pay method and an address are needed; the server refuses an exchange the coins don't cover
    @Test
    public void exchangeNeedsAPayMethodAnAddressAndCoins() {
        install("com.tencent.mm");
        // The new user has no address and the user's coins do not cover goods 6, so the screen
        // first shows the empty-address block.
        ConvertBabyActivity convert = exchange("6");
        Await.until(() -> convert.findViewById(R.id.ll_no_address).getVisibility() == View.VISIBLE);
        // The payment method is checked before the address.
        submit(convert, R.id.tv_pay_immediately, "请选择充值方式");
        convert.findViewById(R.id.rl_wx_way).performClick();
        submit(convert, R.id.tv_pay_immediately, "收货地址不能为空");

        Await.of(FindHttp.addAddress("赵六", "北京市东城区", "东四十条3号", "13700000000", "0"));
        // A fresh exchange screen is built from the same intent because the first one loaded
        // before the address existed.
        ConvertBabyActivity again = Robolectric.buildActivity(ConvertBabyActivity.class, convert.getIntent()).setup().get();
        Await.until(() -> "赵六".equals(text(again, R.id.tv_name)));
        again.findViewById(R.id.rl_wx_way).performClick();
        submit(again, R.id.tv_pay_immediately, "淘课币不足");
        // The empty filter string lists orders of any state, so an empty list means the refused
        // exchange left no order behind.
        assertTrue(Await.of(MineHttp.getShoppingOrderList("")).value.getData().getData().isEmpty());
    }

    // D5, D6: second-hand goods by category; details with collect, share and chat
    @Test
    public void secondHandGoodsByCategoryThenDetails() {
        MainActivity main = findTab();
        // Switches from the mall to the second-hand goods pager.
        main.findViewById(R.id.rl_baby).performClick();
        ViewPager goods = main.findViewById(R.id.vp_baby);
        tab(main, R.id.tl_find, 2);
        row(shown(goods), "遥控赛车");
        List<String> toys = texts(shown(goods), R.id.tv_title);
        // containsAll together with one missing title checks the category filter without fixing
        // the row order.
        assertTrue(toys.containsAll(List.of("遥控赛车", "木质积木 100 粒", "拼图 500 片")));
        assertFalse(toys.contains("女童羽绒服 120 码"));

        row(shown(goods), "遥控赛车").performClick();
        BabyDetailsActivity details = next(main, BabyDetailsActivity.class);
        Await.until(() -> "遥控赛车".equals(text(details, R.id.tv_title)));
        assertEquals(List.of("￥50.00", "李爸爸", "立即沟通"), List.of(text(details, R.id.tv_money), text(details, R.id.tv_name),
                text(details, R.id.tv_call)));
        details.findViewById(R.id.iv_collection).performClick();
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each tap is checked twice: by its toast, and by reading the goods' collect state back
        // from the server under id 5.
        assertEquals(1, Await.of(FindHttp.getBabyDetails("5")).value.getData().getIs_collect());
        details.findViewById(R.id.iv_collection).performClick();
        Await.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Await.of(FindHttp.getBabyDetails("5")).value.getData().getIs_collect());

        details.findViewById(R.id.iv_share).performClick();
        // Share opens a ShareDialog. Call starts the chat with the seller's user id and name as
        // string extras.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        details.findViewById(R.id.tv_call).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("userId"));
        assertEquals("李爸爸", chat.getStringExtra("userName"));
    }

    /** A photo from the camera, cropped, for that image view of the publish form. */
    static void photo(Activity form, int image) throws Exception {
        // Taps the image, chooses the take-photo entry in the dialog, and reads the camera intent
        // that the form started for a result.
        form.findViewById(image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_take).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // A 64 by 48 JPEG is written into the FileUtils cache directory under the output uri's
        // last path segment, where the form reads the photo.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(FileUtils.getCacheFile(true, false), output.getLastPathSegment()));
        // The data intent is null; the file is already in place at the output location.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // then the square crop screen, confirmed as it opens
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        // The crop request is built into a ClipImageActivity1. Its confirm button is found by text
        // among views with no id, and its result intent is handed back to the form.
        Activity clip = Robolectric.buildActivity(ClipImageActivity1.class, crop.intent).setup().get();
        find(clip.getWindow().getDecorView(), View.NO_ID, "确定").performClick();
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
    }

    // D7: publish a listing with two photos picked one after the other, then edit it from its details
    @Test
    public void publishWithPhotosThenEdit() throws Exception {
        // Camera permission is granted up front, so taking a photo does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = findTab();
        // The upload token must have loaded before photos are picked.
        Await.until(() -> !CorLib.getQiNiuPicToken().isEmpty());
        main.findViewById(R.id.rl_baby).performClick();
        ViewPager goods = main.findViewById(R.id.vp_baby);
        shown(goods).findViewById(R.id.view_add).performClick();
        AddAndEditBabyActivity add = next(main, AddAndEditBabyActivity.class);
        String title = "婴儿床" + new Random().nextInt(100000);
        type(add, R.id.et_name, title);
        type(add, R.id.et_intro, "实木，九成新");
        type(add, R.id.et_money, "88");
        ViewGroup cates = add.findViewById(R.id.rv_baby_type);
        // There are five categories, and index 4 is the last one; the server later reports it by
        // name.
        Await.until(() -> cates.getChildCount() == 5);
        cates.getChildAt(4).performClick();
        // the second photo is picked before the first one's upload answers
        photo(add, R.id.iv_image1);
        photo(add, R.id.iv_image2);
        // Two entries under this log tag, one per upload, are awaited before submitting, so both
        // images end up in the listing.
        Await.until(() -> ShadowLog.getLogsForTag("qiniu").size() == 2);
        submit(add, R.id.tv_add_or_edit, "添加成功");
        assertTrue(add.isFinishing());

        // Tab 5 holds the chosen category, and the new listing appears there under its random
        // title.
        tab(main, R.id.tl_find, 5);
        row(shown(goods), title).performClick();
        BabyDetailsActivity details = next(main, BabyDetailsActivity.class);
        Await.until(() -> title.equals(text(details, R.id.tv_title)));
        String id = details.getIntent().getStringExtra(BabyDetailsActivity.GOODS_ID);
        assertEquals("母婴用品", Await.of(FindHttp.getBabyDetails(id)).value.getData().getCate_name());
        List<String> images = Await.of(FindHttp.getBabyDetails(id)).value.getData().getImages();
        assertEquals(2, images.size());
        // On the user's own listing, the call button offers editing and the collect icon is
        // hidden.
        assertEquals("修改信息", text(details, R.id.tv_call));
        assertEquals(View.GONE, details.findViewById(R.id.iv_collection).getVisibility());

        details.findViewById(R.id.tv_call).performClick();
        AddAndEditBabyActivity edit = next(details, AddAndEditBabyActivity.class);
        assertEquals(title, text(edit, R.id.et_name));
        type(edit, R.id.et_money, "66.5");
        Await.until(() -> ((ViewGroup) edit.findViewById(R.id.rv_baby_type)).getChildCount() == 5);
        submit(edit, R.id.tv_add_or_edit, "修改成功");
        assertTrue(edit.isFinishing());
        // The details screen that is still open refreshes after the edit and shows the price with
        // two decimals: 66.5 becomes ￥66.50. The image list stays as it was.
        Await.until(() -> "￥66.50".equals(text(details, R.id.tv_money)));
        assertEquals(images, Await.of(FindHttp.getBabyDetails(id)).value.getData().getImages());
    }

    // D7's rules: a name, a description, a price and one category; the server refuses a bad price; photos may be left out
    @Test
    public void publishNeedsItsFields() {
        // The form is opened directly with TYPE "1", and each submit shows the next missing field
        // in this order: name, description, price, category.
        AddAndEditBabyActivity add = Robolectric.buildActivity(AddAndEditBabyActivity.class,
                new Intent().putExtra(AddAndEditBabyActivity.TYPE, "1")).setup().get();
        submit(add, R.id.tv_add_or_edit, "请输入商品名称");
        type(add, R.id.et_name, "儿童滑板车");
        submit(add, R.id.tv_add_or_edit, "请输入商品描述");
        type(add, R.id.et_intro, "三轮可折叠");
        submit(add, R.id.tv_add_or_edit, "请输入商品价格");
        type(add, R.id.et_money, "45.678");
        submit(add, R.id.tv_add_or_edit, "请选择商品分类");
        RecyclerView cates = add.findViewById(R.id.rv_baby_type);
        Await.until(() -> cates.getChildCount() == 5);
        cates.getChildAt(1).performClick();
        // Waiting out pending adapter updates lets the first tap's rebind finish, so the second
        // tap hits the rebuilt row and clears the choice.
        Await.until(() -> !cates.hasPendingAdapterUpdates());
        cates.getChildAt(1).performClick();  // a second tap unchooses it
        Await.until(() -> !cates.hasPendingAdapterUpdates());
        submit(add, R.id.tv_add_or_edit, "请选择商品分类");
        cates.getChildAt(1).performClick();
        // A price with three decimals gets past the form's own checks but is refused, and the form
        // stays open; one decimal is then accepted.
        submit(add, R.id.tv_add_or_edit, "请输入正确的价格");
        assertFalse(add.isFinishing());
        type(add, R.id.et_money, "45.6");
        submit(add, R.id.tv_add_or_edit, "添加成功");
        assertTrue(add.isFinishing());
    }

    /** Waits until the notice screen has its collect state from the server (a tap before it would send the wrong one). */
    static void collectStateLoaded() {
        // Waits for a CorLib log line naming the collect-state request, then waits 100 ms more on
        // an Observable timer so the answer to that request can be applied.
        Await.until(() -> ShadowLog.getLogsForTag("CorLib").stream().anyMatch(l -> l.msg.contains("/api/student/notice/iscollect")));
        Await.of(Observable.timer(100, TimeUnit.MILLISECONDS));
    }

    static List<String> labels(Activity a, int id) {
        List<String> out = new ArrayList<>();
        ViewGroup labels = a.findViewById(id);
        // Labels are trimmed, so padded label text compares equal to the plain words.
        for (int i = 0; i < labels.getChildCount(); i++) out.add(((TextView) labels.getChildAt(i)).getText().toString().trim());
        return out;
    }

    // D8-D10: search by a hot term and by a typed keyword (goods, then notices, paged), a notice with collect, the history
    @Test
    public void searchThenNoticeDetailsWithCollect() {
        MainActivity main = findTab();
        main.findViewById(R.id.iv_find_search).performClick();
        FindSearchActivity search = next(main, FindSearchActivity.class);
        Await.until(() -> labels(search, R.id.hot_labels).containsAll(List.of("绘本", "招生")));
        ((ViewGroup) search.findViewById(R.id.hot_labels)).getChildAt(labels(search, R.id.hot_labels).indexOf("绘本")).performClick();
        ViewPager results = search.findViewById(R.id.view_page);
        row(shown(results), "全套恐龙绘本 20 册");
        // the notices page has answered for 绘本 (nothing) before the next search, or its late answer would mix in
        Fragment news = ((FragmentPagerAdapter) results.getAdapter()).getItem(1);
        // Page 1 of the results pager holds the notices; an empty list there shows that the
        // notices request for the first term has answered.
        Await.until(() -> news.getView() != null && ((RecyclerView) news.getView().findViewById(R.id.rv_news)).getAdapter().getItemCount() == 0);

        EditText box = search.findViewById(R.id.cev_search);
        // The keyword has spaces around it, and the history later holds it trimmed.
        box.setText(" 查看详情 ");
        // Fires the keyboard's search action, the same path that the search key takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.findViewById(R.id.news).performClick();
        // all 11 notices say so: the second page comes when the list reaches its end
        Await.until(() -> texts(shown(results), R.id.tv_title).size() == 11);
        row(shown(results), "寒假兴趣班招生开始啦").performClick();
        NoticeDetailsActivity notice = next(search, NoticeDetailsActivity.class);
        assertEquals("寒假兴趣班招生开始啦", text(notice, R.id.tv_title));
        // The collect count before tapping: collecting adds one, and uncollecting brings it back.
        int collects = Integer.parseInt(text(notice, R.id.tv_shoucang));
        collectStateLoaded();
        notice.findViewById(R.id.iv_collection).performClick();
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(collects + 1), text(notice, R.id.tv_shoucang));
        // Notice 1's collect state is read back from the server after each tap.
        assertEquals(1, Await.of(FindHttp.getNoticeCollection("1")).value.getData().getIs_collect());
        notice.findViewById(R.id.iv_collection).performClick();
        Await.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(collects), text(notice, R.id.tv_shoucang));
        assertEquals(0, Await.of(FindHttp.getNoticeCollection("1")).value.getData().getIs_collect());

        FindSearchActivity again = Robolectric.buildActivity(FindSearchActivity.class).setup().get();
        // A new search screen lists the history: the hot term first, then the trimmed keyword.
        assertEquals(List.of("绘本", "查看详情"), labels(again, R.id.lishi_labels));
        ((ViewGroup) again.findViewById(R.id.lishi_labels)).getChildAt(1).performClick();
        assertEquals("查看详情", ((EditText) again.findViewById(R.id.cev_search)).getText().toString());
    }

    // D6, D10: details open with the viewer's collect state, so the first tap cancels
    @Test
    public void detailsOpenWithTheViewersCollectState() {
        // Goods 7 is collected through the API before its screen opens, so the first tap has to
        // cancel.
        Await.of(FindHttp.collectionBaby("7", 1));
        BabyDetailsActivity goods = Robolectric.buildActivity(BabyDetailsActivity.class,
                new Intent().putExtra(BabyDetailsActivity.GOODS_ID, "7")).setup().get();
        Await.until(() -> !text(goods, R.id.tv_title).isEmpty());
        goods.findViewById(R.id.iv_collection).performClick();
        Await.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));

        Await.of(FindHttp.collectNotice("2", "1"));
        // The notice screen gets the first notice of a list search as its BEAN extra, after that
        // notice was collected through the API.
        NoticeDetailsActivity notice = Robolectric.buildActivity(NoticeDetailsActivity.class, new Intent().putExtra(NoticeDetailsActivity.BEAN,
                Await.of(FindHttp.noticeList("五个好习惯", 1)).value.getData().getData().get(0))).setup().get();
        collectStateLoaded();
        notice.findViewById(R.id.iv_collection).performClick();
        Await.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills every field, sets the default checkbox, resets toasts and taps save, then waits for
     * any toast. Callers read that toast to tell success from the field that failed.
     */
    static void saveAddress(Activity form, String name, String phone, String region, String detail, boolean isDefault) {
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, phone);
        type(form, R.id.et_address, region);
        type(form, R.id.et_address_details, detail);
        ((CheckBox) form.findViewById(R.id.cb_check)).setChecked(isDefault);
        ShadowToast.reset();
        form.findViewById(R.id.tv_save).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
    }

    static boolean isDefault(View row) {
        return row.findViewById(R.id.tv_is_default).getVisibility() == View.VISIBLE;
    }

    // D11, D12: the exchange's address picker; add (one default), edit, delete; the picked address comes back
    @Test
    public void addressesAddEditDeleteAndPick() {
        // The new user has no address, so tapping the empty block starts the address list for a
        // result, and the list is built from that same intent.
        ConvertBabyActivity convert = exchange("2");
        Await.until(() -> convert.findViewById(R.id.ll_no_address).getVisibility() == View.VISIBLE);
        convert.findViewById(R.id.ll_no_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(convert).getNextStartedActivityForResult();
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class, pick.intent).setup().get();
        // The empty-state view shows while the list has no addresses.
        Await.until(() -> list.findViewById(R.id.esv_no_data).getVisibility() == View.VISIBLE);
        View rows = list.findViewById(R.id.rv_my_address);

        list.findViewById(R.id.tv_title_right).performClick();
        EditAndAddAddressActivity add = next(list, EditAndAddAddressActivity.class);
        assertEquals("添加收货地址", text(add, R.id.tv_title_center));
        saveAddress(add, "张三", "13712345678", "上海市徐汇区", "漕溪北路1号", true);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertTrue(isDefault(row(rows, R.id.tv_name, "张三")));

        // a second default address takes the mark from the first
        list.findViewById(R.id.tv_title_right).performClick();
        saveAddress(next(list, EditAndAddAddressActivity.class), "李四", "13787654321", "上海市静安区", "南京西路2号", true);
        // The first row loses its mark only after the list reloads, and that reload is
        // asynchronous.
        Await.until(() -> !isDefault(row(rows, R.id.tv_name, "张三")));
        assertTrue(isDefault(row(rows, R.id.tv_name, "李四")));

        row(rows, R.id.tv_name, "张三").findViewById(R.id.ll_edit).performClick();
        EditAndAddAddressActivity edit = next(list, EditAndAddAddressActivity.class);
        assertEquals("修改收货地址", text(edit, R.id.tv_title_center));
        saveAddress(edit, "张三", "13712345678", "上海市徐汇区", "漕溪北路9号", false);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The row shows the region and the detail joined in one text.
        Await.until(() -> find(rows, R.id.tv_address_details, "上海市徐汇区漕溪北路9号") != null);

        // deleting the default one leaves the other as the default
        row(rows, R.id.tv_name, "李四").findViewById(R.id.ll_edit).performClick();
        EditAndAddAddressActivity del = next(list, EditAndAddAddressActivity.class);
        del.findViewById(R.id.ll_del).performClick();
        // Delete asks for confirmation in a dialog, whose confirm button completes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Await.until(del::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Await.until(() -> find(rows, R.id.tv_name, "李四") == null);
        assertTrue(isDefault(row(rows, R.id.tv_name, "张三")));

        row(rows, R.id.tv_name, "张三").performClick();
        assertTrue(list.isFinishing());
        // Hands the list's result code and intent back to the exchange screen, as the framework
        // does when a started-for-result activity finishes.
        shadowOf(convert).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The exchange screen shows the name and the detail line without the region.
        assertEquals(List.of("张三", "漕溪北路9号"), List.of(text(convert, R.id.tv_name), text(convert, R.id.tv_address)));
        assertEquals(View.VISIBLE, convert.findViewById(R.id.ll_has_address).getVisibility());
    }

    // D12's rules: every field is needed, the phone must be a mobile number; a first address is the default
    @Test
    public void addressFormNeedsItsFields() {
        EditAndAddAddressActivity form = Robolectric.buildActivity(EditAndAddAddressActivity.class,
                new Intent().putExtra(EditAndAddAddressActivity.TYPE, "0")).setup().get();
        // Each row holds name, phone, region, detail and the expected toast. Exactly one field is
        // empty or bad in each row, so the toast shows which field was checked.
        String[][] cases = {
                {"", "13712345678", "北京市", "长安街1号", "收货人不能为空"}, {"周七", "", "北京市", "长安街1号", "手机号码不能为空"},
                {"周七", "1371234", "北京市", "长安街1号", "请输入正确手机号"}, {"周七", "13712345678", "", "长安街1号", "所在地区不能为空"},
                {"周七", "13712345678", "北京市", "", "详细地址不能为空"}};
        for (String[] c : cases) {
            // All cases run on one form, which stays open after each refusal.
            saveAddress(form, c[0], c[1], c[2], c[3], false);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
        saveAddress(form, "周七", "13712345678", "北京市", "长安街1号", false);
        // Saved with the default box unchecked, the user's only address still comes back with
        // is_default 1.
        assertEquals(1, Await.of(FindHttp.getAddress()).value.getData().getList().get(0).getIs_default());
    }
}
