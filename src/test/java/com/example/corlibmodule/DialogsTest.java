/*
 * Robolectric tests of three dialogs opened over a bare Activity: the pay-password bottom sheet,
 * the share sheet and the date picker. Helpers walk a dialog's view tree to find text views by
 * their label and click them as a tap would. Each test records what the dialog's listener receives
 * and compares it with the expected value.
 */
package com.example.corlibmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.sharelib.dialog.ShareDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.dateutilslib.LoopView;
import parents.tkb.oldhome.dateutilslib.TimeDialogUtils;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.utils.AppConstant;

/** C5 (the pay-password keyboard), C8 (the share sheet) and C9 (the date picker), each over a screen. */
@RunWith(AppTestRunner.class)
public class DialogsTest {

    private Activity host;

    @Before
    public void setUp() {
        // A fresh plain Activity for each test gives the dialogs a window to attach to.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The views under root of a type, in layout order. */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> out) {
        // The walk is depth-first, parent before children, so the result follows layout order. The
        // list is filled in place and returned so the call can be used inline.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static void tap(Dialog dialog, String text) {
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            // contentEquals compares against the CharSequence, which may not be a String. The
            // first match in layout order is the one clicked.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        // The test fails when no label matches, instead of passing without ever tapping.
        throw new AssertionError("no " + text);
    }

    /** C5: six key presses (one taken back) fill the password and close the sheet; 忘记密码 asks for the reset. */
    @Test
    public void thePayPasswordKeyboardFillsSixDigits() {
        List<String> got = new ArrayList<>();
        CommonDialogUtils.OnInputPswClick listener = new CommonDialogUtils.OnInputPswClick() {
            @Override
            public void inputPsw(String password) {
                got.add(password);
            }

            @Override
            public void forgetPsw() {
                got.add("forget");
            }
        };
        CommonDialogUtils.showInputPswBottomDialog(host, listener);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // These are seven taps. "删除" removes the 9, leaving the five digits 1 2 3 4 5, so the
        // listener must not have fired yet.
        for (String key : new String[]{"1", "2", "9", "删除", "3", "4", "5"}) {
            tap(sheet, key);
        }
        assertTrue(got.isEmpty());
        // The sixth digit completes "123456". The sheet hands it over once and dismisses itself.
        tap(sheet, "6");
        assertEquals(List.of("123456"), got);
        assertFalse(sheet.isShowing());

        CommonDialogUtils.showInputPswBottomDialog(host, listener);
        Dialog again = ShadowDialog.getLatestDialog();
        // The forget link is found by id rather than by text. Its click reaches forgetPsw and also
        // closes the sheet.
        again.findViewById(R.id.tv_forget).performClick();
        assertEquals(List.of("123456", "forget"), got);
        assertFalse(again.isShowing());
    }

    /** C8: a share closes the sheet and reports success; with no app to take it, 分享失败. */
    @Test
    public void theShareSheetHandsTheLinkOn() {
        String url = CorLib.getBaseUrl() + AppConstant.Share_APP;
        // This is a one-element array so the lambda can set it, because a local variable captured
        // by a lambda must be effectively final.
        boolean[] shared = {false};
        ShareDialog dialog = new ShareDialog(host).setWebUrl(url, "下载App", CorLib.getBaseUrl() + AppConstant.Share_APP_PIC, "欢迎下载")
                .setOnShareListener(() -> shared[0] = true);
        dialog.show();
        dialog.findViewById(com.example.sharelib.R.id.share_wechat).performClick();
        assertFalse(dialog.isShowing());
        // The share listener is reached asynchronously, hence the wait rather than a direct
        // assert.
        Await.until(() -> shared[0]);

        // checkActivities(true) makes Robolectric refuse to start activities that nothing
        // resolves, so the QQ share has nowhere to go and reports failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareDialog none = new ShareDialog(host).setWebUrl(url, "下载App", 0, "欢迎下载");
        none.show();
        none.findViewById(com.example.sharelib.R.id.share_qq).performClick();
        Await.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** C9: the picker opens on today; dragging the month wheel down to its top gives January of this year. */
    @Test
    public void theDatePickerReturnsTheChosenDate() {
        List<String> got = new ArrayList<>();
        TimeDialogUtils.showChoseDateDialog(host, "选择日期", got::add);
        // Confirming without touching the wheels returns the initial selection, today in
        // yyyy-MM-dd form.
        tap(ShadowDialog.getLatestDialog(), "确定");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(List.of(today), got);

        TimeDialogUtils.showChoseDateDialog(host, "选择日期", got::add);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Index 1, the second LoopView in layout order, is the month wheel.
        LoopView month = views(picker.getWindow().getDecorView(), LoopView.class, new ArrayList<>()).get(1);
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag runs 4990 pixels down, from y 10 to y 5000. The test counts on that being
        // enough to reach the wheel's first entry from any month.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 5000, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 5000, 0));
        // The wheel settles only after it scrolls, so the test waits for the label "01月".
        Await.until(() -> month.getSelectedText().equals("01月"));
        tap(picker, "确定");
        // Characters 5 and 6 of yyyy-MM-dd are the month, so the expected string keeps today's
        // year and day and sets the month to 01.
        assertEquals(today.substring(0, 5) + "01" + today.substring(7), got.get(1));
    }
}
