/*
 * Shows three order lists, one per tab, in a ViewPager linked to a TabLayout. initView first
 * styles the tab strip and links it to the pager, then initTab builds the tab titles and one
 * OrderListFragment per tab, each given a "status" argument of "1", "2" or "3", and sets the pager
 * adapter. The selected tab shows a custom larger yellow text view, which is removed again when
 * the tab is unselected.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.example.corlibmodule.baseFragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.adapter.ContentPagerAdapter;

/**我的订单
 *
 */

public class MyOrderFragment extends BaseLazyFragment {
    private TabLayout tlTab;
    private ViewPager vpContent;
    /**
     * Titles and fragments are parallel lists: the title at index i labels the fragment at index
     * i.
     */
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void initView() {
        tlTab=rootView.findViewById(R.id.tl_tab);
        vpContent=rootView.findViewById(R.id.vp_content);

        // initContent runs first, so the tab strip is linked to the pager before initTab gives the
        // pager its adapter.
        initContent();
        initTab();
    }

    private void initTab() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("未使用");
        tabIndicators.add("已使用");
        tabIndicators.add("已过期");

        OrderListFragment unusedFragment = new OrderListFragment();
        Bundle bundle1=new Bundle();
        // Each page's "status" is read by OrderListFragment.loadData and passed on to its
        // presenter and adapter.
        bundle1.putString("status","1");
        unusedFragment.setArguments(bundle1);

        OrderListFragment usedFragment = new OrderListFragment();
        Bundle bundle2=new Bundle();
        bundle2.putString("status","2");
        usedFragment.setArguments(bundle2);

        OrderListFragment expiredFragment = new OrderListFragment();
        Bundle bundle3=new Bundle();
        bundle3.putString("status","3");
        expiredFragment.setArguments(bundle3);

        tabFragments = new ArrayList<>();
        tabFragments.add(unusedFragment);
        tabFragments.add(usedFragment);
        tabFragments.add(expiredFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        ContentPagerAdapter contentAdapter = new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, tabFragments);
        vpContent.setAdapter(contentAdapter);

    }

    private void initContent() {
        // Tabs scroll when they do not fit, use the hint color normally and yellow when selected,
        // and have no indicator line because its height is 0.
        tlTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlTab.setTabTextColors(ContextCompat.getColor(getContext(), R.color.global_text_color_hint), ContextCompat.getColor(getContext(), R.color.bg_yellow));
        tlTab.setSelectedTabIndicatorHeight(0);


        tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is inflated without a parent and replaces the default tab label
                // only while the tab is selected.
                TextView tabText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tab_text, null);
                tabText.setText(tab.getText());
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_yellow));
                tabText.setTextSize(20);
                tab.setCustomView(tabText);
                // false switches the page without a scroll animation.
                vpContent.setCurrentItem(tlTab.getSelectedTabPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the custom view brings back the default label in its normal color.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tlTab.setupWithViewPager(vpContent);
    }


    /**
     * Nothing is loaded here; each child list loads its own data.
     */
    @Override
    protected void loadData() {

    }
}
