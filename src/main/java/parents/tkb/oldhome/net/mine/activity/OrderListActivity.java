package parents.tkb.oldhome.net.mine.activity;

import android.os.Bundle;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.fragment.OrderListFragment;

/**
 * Opened after a course has been paid for: the course orders not used yet (status "1"), where the
 * new order shows up with its QR code.
 */
public class OrderListActivity extends CommBaseActivity {

    @Override
    public void initView() {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", "1");
        orderListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_order_list, orderListFragment).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_list;
    }
}
