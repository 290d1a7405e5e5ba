/*
 * Shows the shop orders in four tabs: a scrollable TabLayout drives a ViewPager that holds four
 * ShoppingOrderListFragment pages, each created with a different "status" argument. initView must
 * call initContent first, which styles the tabs, installs the selection listener and binds the
 * TabLayout to the ViewPager. Only then does it call initTab, which builds the titles, the
 * fragments and the adapter. Titles and fragments are matched by list index, so the second title
 * belongs to the second fragment.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.adapter.ContentPagerAdapter;
import parents.tkb.oldhome.net.mine.fragment.ShoppingOrderListFragment;

public class ShoppingOrderActivity extends CommBaseActivity {
    private TabLayout tlTab;
    private ViewPager vpContent;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;

    @Override
    public void initView() {
        tlTab = findViewById(R.id.tl_tab);
        vpContent = findViewById(R.id.vp_content);
        initContent();
        initTab();
    }

    private void initTab() {
        tabIndicators = new ArrayList<String>();
        tabIndicators.add("全部");
        tabIndicators.add("待付款");
        tabIndicators.add("待发货");
        tabIndicators.add("待收货");

        ShoppingOrderListFragment allFragment = new ShoppingOrderListFragment();
        Bundle bundle1 = new Bundle();
        // Each fragment receives its filter string under the "status" key, and this value is the
        // only difference between the four pages.
        bundle1.putString("status", "all");
        allFragment.setArguments(bundle1);

        ShoppingOrderListFragment toPayFragment = new ShoppingOrderListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "pay_no");
        toPayFragment.setArguments(bundle2);

        ShoppingOrderListFragment toShipFragment = new ShoppingOrderListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "express_no");
        toShipFragment.setArguments(bundle3);

        ShoppingOrderListFragment toReceiveFragment = new ShoppingOrderListFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("status", "express_yes");
        toReceiveFragment.setArguments(bundle4);

        tabFragments = new ArrayList<Fragment>();
        tabFragments.add(allFragment);
        tabFragments.add(toPayFragment);
        tabFragments.add(toShipFragment);
        tabFragments.add(toReceiveFragment);

        // Titles and fragments are passed to the adapter as parallel lists, so a new tab needs an
        // entry in both lists at the same index.
        ContentPagerAdapter pageAdapters = new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, tabFragments);

        // The TabLayout was already linked to this pager in initContent, and it watches the pager
        // for an adapter being set, so its tabs are built from this adapter here.
        vpContent.setAdapter(pageAdapters);

    }

    @Override
    public void initData() {
    }

    private void initContent() {
        tlTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlTab.setTabTextColors(ContextCompat.getColor(this, R.color.global_text_color_hint), ContextCompat.getColor(this, R.color.bg_yellow));
        // A zero-height indicator hides the underline, so the enlarged yellow custom view is the
        // only mark of the selected tab.
        tlTab.setSelectedTabIndicatorHeight(0);

        tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//设置tab被选中后，字体大小变化。
                // A new TextView is inflated on every selection and dropped again in
                // onTabUnselected, so a tab never keeps a stale view. Its size of 20 and yellow
                // color override the plain tab text colors set above.
                TextView tv = (TextView) LayoutInflater.from(ShoppingOrderActivity.this).inflate(R.layout.item_tab_text, null);
                tv.setText(tab.getText());
                tv.setTextColor(ContextCompat.getColor(ShoppingOrderActivity.this, R.color.bg_yellow));
                tv.setTextSize(20);
                tab.setCustomView(tv);
                // Passing false jumps straight to the page without the smooth-scroll animation.
                vpContent.setCurrentItem(tlTab.getSelectedTabPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the custom view returns the tab to its default text, which uses the
                // hint color from setTabTextColors.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tlTab.setupWithViewPager(vpContent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shopping_order;
    }


}
