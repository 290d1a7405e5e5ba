/*
 * Builds a scrollable tab strip over a ViewPager with one BabyFragment per baby category. initView
 * creates empty tab-title and fragment lists and hands them to ContentPagerAdapter. initData asks
 * the presenter for the categories, and babyTypeSuccess refills both lists together, one title and
 * one fragment per type, before notifying the adapter. The selected tab is drawn with a custom
 * yellow text view, which is removed when the tab loses selection.
 */
package parents.tkb.oldhome.net.find.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.adapter.ContentPagerAdapter;
import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;
import parents.tkb.oldhome.net.find.contract.FindBabyContract;
import parents.tkb.oldhome.net.find.presenter.FindBabyPresenter;

public class FindBabyFragment extends MyBaseRxFragment<FindBabyPresenter> implements FindBabyContract.IView {

    ContentPagerAdapter contentAdapter;
    private TabLayout tl_find;
    private ViewPager vp_baby;
    private List<String> tabIndicators;
    private List<ShoppingBabyType.ListBean> list;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_baby;
    }

    @Override
    protected void initView() {
        tl_find = rootView.findViewById(R.id.tl_find);
        vp_baby = rootView.findViewById(R.id.vp_baby);
        tabIndicators = new ArrayList<>();
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        initTab();

    }

    private void initTab() {
        tl_find.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected text uses the hint color and selected text yellow; the indicator bar is
        // hidden by giving it zero height.
        tl_find.setTabTextColors(ContextCompat.getColor(getContext(), R.color.global_text_color_hint), ContextCompat.getColor(getContext(), R.color.bg_yellow));
        tl_find.setSelectedTabIndicatorHeight(0);
        tl_find.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is inflated with no parent and rebuilt on each selection from
                // the tab's current text.
                TextView tv_text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tab_text, null);
                tv_text.setText(tab.getText());
                tv_text.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_yellow));
                tv_text.setTextSize(15);
                tab.setCustomView(tv_text);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Dropping the custom view lets the tab fall back to the plain text colors set
                // above.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter is built over the same tabIndicators and fragments lists that
        // babyTypeSuccess later clears and refills.
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, fragments);
        vp_baby.setAdapter(contentAdapter);
        // setupWithViewPager builds tabs from the adapter's page titles, so the tabs follow
        // whatever the lists hold after notifyDataSetChanged.
        tl_find.setupWithViewPager(vp_baby);

    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getBabyType();
    }

    @Override
    protected FindBabyPresenter createPresenter() {
        return new FindBabyPresenter();
    }

    @Override
    public void babyTypeSuccess(List<ShoppingBabyType.ListBean> beans) {
        // A null or empty reply keeps whatever tabs are already shown.
        if (beans != null && beans.size() > 0) {
            list.clear();
            list.addAll(beans);
            tabIndicators.clear();
            fragments.clear();
            for (ShoppingBabyType.ListBean babyType : list) {
                tabIndicators.add(babyType.getName());
                // Each category's cat_id is passed as a string id with no search text, so each
                // page lists that whole category.
                fragments.add(BabyFragment.newInstance(String.valueOf(babyType.getCat_id())));
            }
            contentAdapter.notifyDataSetChanged();
            LogUtils.i("contentAdapter==" + contentAdapter.getCount() + "tl_find.size==" + tl_find.getTabCount() + "fragments.size==" + fragments.size());
        }
    }
}
