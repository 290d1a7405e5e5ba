/*
 * Top-level discover screen with a header of two tappable labels over a two-page pager, and a
 * search icon that opens FindSearchActivity. Page 0 holds FindShoppingBabyFragment and page 1
 * holds FindBabyFragment. Tapping rl_shopping or rl_baby highlights its label and underline view,
 * dims the other, and switches the page. onPageSelected applies the same styling, so the header
 * matches whichever page is current. setScroll(false) is applied to the pager.
 */
package parents.tkb.oldhome.net.find.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.adapter.ViewPagerAdapter;
import com.example.corlibmodule.baseFragment.CommBaseFragment;
import com.example.corlibmodule.view.ScrollControlViewPager;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.FindSearchActivity;

/**
 * 发现
 */
public class FindFragment extends CommBaseFragment implements View.OnClickListener {


    /**
     * tv_news and v_news are the label and underline for page 0, the shopping page; tv_baby and
     * v_baby belong to page 1.
     */
    private TextView tv_news, tv_baby;
    private View v_news, v_baby;
    private ScrollControlViewPager v_viewpage;

    FindBabyFragment babyFragment;
    FindShoppingBabyFragment shoppingBabyFragment;
    List<Fragment> fragments;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.rl_baby).setOnClickListener(this);
        rootView.findViewById(R.id.rl_shopping).setOnClickListener(this);
        rootView.findViewById(R.id.iv_find_search).setOnClickListener(this);
        tv_baby = rootView.findViewById(R.id.tv_baby);
        v_baby = rootView.findViewById(R.id.v_baby);
        tv_news = rootView.findViewById(R.id.tv_news);
        v_news = rootView.findViewById(R.id.v_news);
        v_viewpage = rootView.findViewById(R.id.v_viewpage);
        babyFragment = new FindBabyFragment();
        shoppingBabyFragment = new FindShoppingBabyFragment();
        fragments = new ArrayList<>();
        // List order fixes the page indexes, with shopping at 0 and baby at 1; onClick and
        // onPageSelected both rely on that order.
        fragments.add(shoppingBabyFragment);
        fragments.add(babyFragment);
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        v_viewpage.setAdapter(viewPagerAdapter);
        // Setting the page the pager already shows fires no onPageSelected, so the header's first
        // look comes from the layout.
        v_viewpage.setCurrentItem(0);
        v_viewpage.setScroll(false);
        v_viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repeats the onClick styling so the header stays correct whenever the selected
                // page changes.
                switch (position) {
                    case 0:
                        tv_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.bg_yellow));
                        v_news.setVisibility(View.VISIBLE);
                        tv_baby.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_text_color_hint));
                        v_baby.setVisibility(View.GONE);
                        break;
                    case 1:
                        tv_baby.setTextColor(ContextCompat.getColor(getActivity(), R.color.bg_yellow));
                        v_baby.setVisibility(View.VISIBLE);
                        tv_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_text_color_hint));
                        v_news.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // No data is loaded here; FindBabyFragment requests its categories from its own initData.
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_find_search:
                startActivity(new Intent(getActivity(), FindSearchActivity.class));
                break;
            // rl_shopping pairs with the tv_news label and page 0, and the styling is applied
            // before the page switch.
            case R.id.rl_shopping:
                tv_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.bg_yellow));
                v_news.setVisibility(View.VISIBLE);
                tv_baby.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_text_color_hint));
                v_baby.setVisibility(View.GONE);
                v_viewpage.setCurrentItem(0);
                break;
            // rl_baby pairs with the tv_baby label and page 1, the category tabs.
            case R.id.rl_baby:
                tv_baby.setTextColor(ContextCompat.getColor(getActivity(), R.color.bg_yellow));
                v_baby.setVisibility(View.VISIBLE);
                tv_news.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_text_color_hint));
                v_news.setVisibility(View.GONE);
                v_viewpage.setCurrentItem(1);
                break;
        }
    }
}
