/*
 * Builds a tab bar and pager of goods categories. initView creates empty title and page lists and
 * wires them to the pager adapter and tab bar, and initData asks the presenter for the categories.
 * babyTypeSuccess then refills those same lists and notifies the adapter, so the tabs and pages
 * appear. Each page is a ShopingBabyFragment that gets the full price list and its own category
 * id. A selection listener sets how the tabs look by swapping a custom text view in and out.
 */
package parents.tkb.oldhome.net.find.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.adapter.ContentPagerAdapter;
import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;
import parents.tkb.oldhome.net.find.contract.FindShoppingBabyContract;
import parents.tkb.oldhome.net.find.presenter.FindShoppingBabyPresenter;

/**
 * 疯狂购宝宝
 */
public class FindShoppingBabyFragment extends MyBaseRxFragment<FindShoppingBabyPresenter> implements FindShoppingBabyContract.IView {
    private TabLayout tl_find;
    private ViewPager vp_baby;
    /**
     * Titles and pages share an index: entry i of tabIndicators labels entry i of fragments.
     */
    private List<String> tabIndicators;
    private List<ShoppingBabyType.ListBean> list;
    ContentPagerAdapter contentAdapter;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_shopping_baby;
    }

    @Override
    protected void initView() {
        tl_find = rootView.findViewById(R.id.tl_shopping_find);
        vp_baby = rootView.findViewById(R.id.vp_shop_baby);
        tabIndicators = new ArrayList<>();
        list = new ArrayList<>();
        // These lists are created here and later only cleared and refilled, never reassigned,
        // because the adapter built in initTab receives these very objects.
        fragments = new ArrayList<>();
        initTab();
    }

    private void initTab() {
        // Child 0 of a TabLayout is the strip that holds the tab views, so dividers drawn between
        // its children separate the tabs.
        LinearLayout mLinearLayout = (LinearLayout) tl_find.getChildAt(0);
        mLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mLinearLayout.setDividerPadding(35);
        mLinearLayout.setDividerDrawable(ContextCompat.getDrawable(CorLib.getContext(), R.drawable.divider_vertical));
        tl_find.setTabTextColors(ContextCompat.getColor(CorLib.getContext(), R.color.global_text_color_hint), ContextCompat.getColor(getContext(), R.color.bg_yellow));
        tl_find.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab shows its title in a freshly inflated view, yellow at size 15,
                // instead of the default tab view.
                TextView tv_tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tab_text, null);
                tv_tab.setText(tab.getText());
                tv_tab.setTextColor(ContextCompat.getColor(CorLib.getContext(), R.color.bg_yellow));
                tv_tab.setTextSize(15);
                tab.setCustomView(tv_tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view brings back the default tab view, coloured by
                // setTabTextColors above.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, fragments);
        vp_baby.setAdapter(contentAdapter);
        // setupWithViewPager takes the tab titles from the adapter's page titles and rebuilds the
        // tabs whenever the adapter reports a data change.
        tl_find.setupWithViewPager(vp_baby);
    }


    @Override
    protected void initData() {
        super.initData();
        presenter.getBabyType();
    }

    @Override
    public void babyTypeSuccess(List<ShoppingBabyType.ListBean> babyTypes, List<ShoppingBabyType.PriceAbcBean> priceAbc) {
        // A null or empty answer leaves the current tabs and pages as they are.
        if (babyTypes != null && babyTypes.size() > 0) {
            list.clear();
            list.addAll(babyTypes);
            tabIndicators.clear();
            fragments.clear();
            for (ShoppingBabyType.ListBean babyType : list) {
                tabIndicators.add(babyType.getName());
                // The category id is passed as text, so cat_id 12 becomes "12"; every page gets
                // the same priceAbc list.
                fragments.add(ShopingBabyFragment.newInstance(priceAbc, String.valueOf(babyType.getCat_id())));
            }
            contentAdapter.notifyDataSetChanged();
            LogUtils.i("contentAdapter==" + contentAdapter.getCount() + "tl_find.size==" + tl_find.getTabCount() + "fragments.size==" + fragments.size());
        }
    }


    @Override
    protected FindShoppingBabyPresenter createPresenter() {
        return new FindShoppingBabyPresenter();
    }

}
