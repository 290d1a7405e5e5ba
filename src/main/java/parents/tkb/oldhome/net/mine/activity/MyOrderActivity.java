package parents.tkb.oldhome.net.mine.activity;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.fragment.MyOrderFragment;

/**
 * 我的订单: hosts MyOrderFragment (the 未使用/已使用/已过期 course-order tabs).
 */
public class MyOrderActivity extends CommBaseActivity {

    /**
     * True while this screen is in the foreground; OrderListFragment then closes its QR dialog when
     * the order it shows has been scanned.
     */
    public static boolean isForeground = false;

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_order, new MyOrderFragment()).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_order;
    }
}
