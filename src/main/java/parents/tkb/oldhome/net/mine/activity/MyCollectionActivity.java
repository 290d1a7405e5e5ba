/*
 * Shows four collection lists (schools, courses, goods and notices) as swipeable pages under a
 * scrollable tab bar. initView first styles the tabs and links them to the pager, then builds the
 * titles and fragments and sets the pager adapter. The linked TabLayout then creates one tab per
 * page. The selected tab is drawn with a custom yellow text view, which is removed again when the
 * tab is deselected.
 */
package parents.tkb.oldhome.net.mine.activity;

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
import parents.tkb.oldhome.net.mine.fragment.MyCollectionBabyFragment;
import parents.tkb.oldhome.net.mine.fragment.MyCollectionCourseListFragment;
import parents.tkb.oldhome.net.mine.fragment.MyCollectionNewsListFragment;
import parents.tkb.oldhome.net.mine.fragment.MyCollectionSchoolListFragment;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends CommBaseActivity {
    //导航栏
    private TabLayout tlTab;
    //内容页
    private ViewPager vpContent;
    //导航栏数据集
    private List<String> tabIndicators;
    //导航栏对应的「内容页」数据集
    private List<Fragment> tabFragments;

    @Override
    public void initView() {
        tlTab = findViewById(R.id.tl_tab);
        vpContent = findViewById(R.id.vp_content);
        // The tabs are linked to the pager before it has an adapter; with TabLayout's default
        // auto-refresh, the tabs are built once initTab sets the adapter.
        initContent();
        initTab();
    }

    /**
     * 初始化「导航栏」数据和「内容页」
     */
    private void initTab() {
        //导航栏
        tabIndicators = new ArrayList<>();
        // Titles and tabFragments are paired by index, so both lists must keep the same order and
        // length.
        tabIndicators.add("学校");
        tabIndicators.add("课程");
        tabIndicators.add("商品");
        tabIndicators.add("公告");
        //内容页
        tabFragments = new ArrayList<>();
        //学校
        tabFragments.add(new MyCollectionSchoolListFragment());
        //课程
        tabFragments.add(new MyCollectionCourseListFragment());
        //商品
        tabFragments.add(new MyCollectionBabyFragment());
        //公告
        tabFragments.add(new MyCollectionNewsListFragment());
        //内容页适配器
        ContentPagerAdapter contentAdapter = new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, tabFragments);
        vpContent.setAdapter(contentAdapter);
    }

    /**
     * 初始化「导航栏」样式及与「内容页」的联动
     */
    private void initContent() {
        //tab模式
        tlTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        //文字颜色变化
        tlTab.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.global_text_color_hint), ContextCompat.getColor(getBaseContext(), R.color.bg_yellow));
        //去掉指示器
        tlTab.setSelectedTabIndicatorHeight(0);
        //tab选择监听
        tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh custom view is inflated on every selection and replaces the default tab
                // text, giving the selected tab 15sp yellow text.
                TextView view = (TextView) LayoutInflater.from(getBaseContext()).inflate(R.layout.item_tab_text, null);
                view.setText(tab.getText());
                view.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.bg_yellow));
                view.setTextSize(15f);
                tab.setCustomView(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view restores the default tab text, which uses the hint
                // colour set above for unselected tabs.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //设置「导航栏」和「内容页」联动
        tlTab.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_collection;
    }
}
