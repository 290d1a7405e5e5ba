/*
 * Shows course categories as tabs over a ViewPager, with one CourseListFragment page per
 * ClassType. initView creates empty lists and wires the pager adapter and tabs through initTab.
 * initData then asks the presenter for the categories, which arrive in classTypeSuccess. That
 * callback rebuilds titles and pages in step from list and notifies the adapter, so the pager and
 * tabs pick up the new pages. The checked flags on list mark the current category: the tab
 * listener and the category dialog both clear every flag, set one and then jump the pager.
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

public class CourseFragment extends MyBaseRxFragment<SchoolPresenter> implements SchoolContract.IView {
    private TabLayout tl_main;
    private ViewPager vp_page;

    //viewpager
    private List<Fragment> fragments;
    ContentPagerAdapter contentAdapter;

    private List<String> tabIndicators;

    /**
     * Categories in tab order, so index i is tab i and page i; after any selection exactly one
     * entry is checked.
     */
    private List<ClassType> list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView() {
        tl_main = rootView.findViewById(R.id.tl_course);
        vp_page = rootView.findViewById(R.id.vp_course_page);
        // The lists must exist before initTab runs, because initTab hands them to the pager
        // adapter.
        tabIndicators = new ArrayList<>();
        list = new ArrayList<>();
        fragments = new ArrayList<>();

        initTab();

        ImageView iv_type = rootView.findViewById(R.id.iv_course_type);
        iv_type.setOnClickListener(v -> {
            // position indexes list, which is also what the dialog is given, so a dialog pick and
            // a tab pick refer to the same category.
            CommonDialogUtils.showLeftGlideCenter(getActivity(), list, iv_type, (view, holder, position) -> {
                for (ClassType classType : list) {
                    classType.setChecked(false);
                }
                list.get(position).setChecked(true);
                // Passing false switches pages without the scroll animation.
                vp_page.setCurrentItem(position,false);
            });
        });
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getClassType();
    }

    private void initTab() {
        tl_main.setTabTextColors(ContextCompat.getColor(getContext(), R.color.global_text_color_hint), ContextCompat.getColor(getContext(), R.color.bg_yellow));
        // A zero-height indicator hides the underline, and the selected tab is marked by the
        // custom view set in onTabSelected instead.
        tl_main.setSelectedTabIndicatorHeight(0);
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The selected tab gets a fresh 15sp TextView in the selected color, and
                // onTabUnselected removes it, so only one tab carries a custom view.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tab_text, null);
                textView.setText(tab.getText());
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_yellow));
                textView.setTextSize(15f);
                tab.setCustomView(textView);

                for (ClassType classType : list) {
                    classType.setChecked(false);
                }
                // This needs list to have an entry at the selected tab index, which holds when the
                // tabs were built from list.
                list.get(tl_main.getSelectedTabPosition()).setChecked(true);
                vp_page.setCurrentItem(tl_main.getSelectedTabPosition(),false);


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
        vp_page.setAdapter(contentAdapter);
        // Links the tabs to the pager pages, so selecting one also selects the other.
        tl_main.setupWithViewPager(vp_page);
    }

    @Override
    protected SchoolPresenter createPresenter() {
        return new SchoolPresenter();
    }

    @Override
    public void classTypeSuccess(List<ClassType> beans) {
        // A null or empty reply leaves the current tabs and pages as they were.
        if (beans != null && beans.size() > 0) {
            list.clear();
            list.addAll(beans);

            tabIndicators.clear();
            fragments.clear();
            for (ClassType classType : list) {
                tabIndicators.add(classType.getClass_title());
                // Titles and pages are added in the same loop. With three categories, both lists
                // hold three entries in list order, and each page loads its own category id.
                fragments.add(CourseListFragment.newInstance(classType.getClass_cate_id()));
            }
            //刷新数据项中的数据，将新的内容渲染到视图上
            contentAdapter.notifyDataSetChanged();

            LogUtils.i("contentAdapter==" + contentAdapter.getCount() + "tl_find.size==" + tl_main.getTabCount() + "fragments.size==" + fragments.size());
        }
    }
}
