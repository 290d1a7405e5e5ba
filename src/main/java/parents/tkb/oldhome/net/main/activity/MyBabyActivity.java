/*
 * Shows two MyBabyFragment pages, with index 0 and index 1, in a swipeable pager under a
 * scrollable tab strip, and opens the add/edit screen from the title's right-hand button. initView
 * first styles the tabs and links them to the pager in initContent. It then builds the titles and
 * fragments and sets the pager adapter in initTab.
 */
package parents.tkb.oldhome.net.main.activity;

import android.content.Intent;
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
import parents.tkb.oldhome.net.find.activity.AddAndEditBabyActivity;
import parents.tkb.oldhome.net.main.fragment.MyBabyFragment;

public class MyBabyActivity extends CommBaseActivity{

    private TabLayout tlTab;
    private ViewPager vpContent;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;


    @Override
    public int getLayout() {
        return R.layout.activity_my_baby;
    }

    @Override
    public void initView() {
        tlTab=findViewById(R.id.tl_tab);
        vpContent=findViewById(R.id.vp_content);
        initContent();
        initTab();
        // Type "1" is passed to the add/edit screen as a string extra.
        findViewById(R.id.iv_title_right).setOnClickListener(v -> {
            Intent intent=new Intent(MyBabyActivity.this, AddAndEditBabyActivity.class);
            intent.putExtra("type","1");
            startActivity(intent);
        });
    }


    private void initTab() {
        // Titles and fragments are built in matching order, so tab i shows fragment i.
        tabIndicators=new ArrayList<>();
        tabIndicators.add("在售");
        tabIndicators.add("已售");
        tabFragments=new ArrayList<>();
        tabFragments.add(MyBabyFragment.newInstance(0));
        tabFragments.add(MyBabyFragment.newInstance(1));
        ContentPagerAdapter contentAdapter = new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, tabFragments);
        vpContent.setAdapter(contentAdapter);
    }

    private void initContent() {
        tlTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tab text uses the hint color and selected text uses yellow; an indicator
        // height of 0 hides the underline.
        tlTab.setTabTextColors(ContextCompat.getColor(getBaseContext(),R.color.global_text_color_hint),ContextCompat.getColor(getBaseContext(),R.color.bg_yellow));
        tlTab.setSelectedTabIndicatorHeight(0);
        tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets a custom TextView with the tab's text at size 20 in
                // yellow. It is inflated with a null parent, so no container supplies layout
                // params.
                TextView view = (TextView) LayoutInflater.from(getBaseContext()).inflate(R.layout.item_tab_text, null);
                view.setText(tab.getText());
                view.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.bg_yellow));
                view.setTextSize(20);
                tab.setCustomView(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view returns the tab to its default text and the colors set
                // above.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tlTab.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {
    }
}
