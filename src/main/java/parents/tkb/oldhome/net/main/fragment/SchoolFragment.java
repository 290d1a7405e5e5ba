/*
 * Shows school categories as swipeable tabs, with one SchoolListMyFragment page for each category.
 * initView ties the TabLayout to the ViewPager and to the category picker, and initData asks the
 * presenter for categories. classTypeSuccess, the SchoolContract view callback, then refills three
 * lists (categories, tab titles and pages) and tells the pager adapter to refresh. Tab selection,
 * picker selection and each category's checked flag are matched up by index, so the three lists
 * must keep the same length and order.
 */
package parents.tkb.oldhome.net.main.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.bean.ClassType;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.adapter.ContentPagerAdapter;
import parents.tkb.oldhome.net.main.contract.SchoolContract;
import parents.tkb.oldhome.net.main.presenter.SchoolPresenter;

/**
 * "学校"
 */
public class SchoolFragment extends MyBaseRxFragment<SchoolPresenter> implements SchoolContract.IView {
    private List<String> tabIndicators;
    private TabLayout tl_main;
    private ViewPager vp_page;
    private List<Fragment> fragments;
    ContentPagerAdapter contentAdapter;
    private ImageView iv_type;
    /**
     * Categories in tab order: index i is tab i and page i, and the checked flag marks the
     * category currently shown.
     */
    private List<ClassType> list;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school;
    }

    @Override
    protected void initView() {
        tl_main = rootView.findViewById(R.id.tl_main);
        vp_page = rootView.findViewById(R.id.vp_page);
        // The lists must exist before initTab, because tabIndicators and fragments are handed to
        // the pager adapter there.
        tabIndicators = new ArrayList<>();
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        initTab();
        ImageView iv_type = rootView.findViewById(R.id.iv_type);
        iv_type.setOnClickListener(v -> {
            // Picking item pos unchecks every category, checks list[pos] and jumps to page pos
            // without scroll animation, so pos 2 shows the third category's list.
            CommonDialogUtils.showLeftGlideCenter(getActivity(), list, iv_type, (itemView, holder, pos) -> {
                for (ClassType bean : list) {
                    bean.setChecked(false);
                }
                list.get(pos).setChecked(true);
                vp_page.setCurrentItem(pos, false);
            });
        });
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getClassType();

    }


    private void initTab() {
        // Unselected tabs use the hint color and the selected tab uses yellow, and the indicator
        // line is hidden by giving it zero height.
        tl_main.setTabTextColors(ContextCompat.getColor(getContext(), R.color.global_text_color_hint), ContextCompat.getColor(getContext(), R.color.bg_yellow));
        tl_main.setSelectedTabIndicatorHeight(0);
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets an inflated 15sp yellow TextView as its custom view, and
                // onTabUnselected removes it again, so only the current tab carries one.
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tab_text, null);
                view.setText(tab.getText());
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_yellow));
                view.setTextSize(15);
                tab.setCustomView(view);
                for (ClassType bean : list) {
                    bean.setChecked(false);
                }
                // The selected tab index is used directly as an index into list, which relies on
                // tabs and categories sharing the same order.
                list.get(tl_main.getSelectedTabPosition()).setChecked(true);
                vp_page.setCurrentItem(tl_main.getSelectedTabPosition(), false);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, fragments);
        // setupWithViewPager comes after the adapter is set, so the TabLayout takes its tabs from
        // this pager's adapter.
        vp_page.setAdapter(contentAdapter);
        //绑定
        tl_main.setupWithViewPager(vp_page);
    }

    @Override
    protected SchoolPresenter createPresenter() {
        return new SchoolPresenter();
    }

    @Override
    public void classTypeSuccess(List<ClassType> beans) {
        // A null or empty result keeps the current tabs and pages.
        if (beans == null || beans.size() <= 0) return;
        list.clear();
        list.addAll(beans);
        tabIndicators.clear();
        fragments.clear();
        // Titles and pages are rebuilt in category order, so three categories give three tabs,
        // each page created with that category's class_cate_id.
        for (ClassType classType : list) {
            tabIndicators.add(classType.getClass_title());
            fragments.add(SchoolListMyFragment.newInstance(classType.getClass_cate_id()));

        }
        contentAdapter.notifyDataSetChanged();
        LogUtils.i("contentAdapter==" + contentAdapter.getCount() + "tl_find.size==" + tl_main.getTabCount() + "fragments.size==" + fragments.size());
    }

}
