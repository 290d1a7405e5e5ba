/*
 * Shows a friend's goods in two swipeable tabs, on sale and sold, each a FriendBabyFragment built
 * from the tab index and the friend id in the launching intent. initView styles the TabLayout and
 * links it to the ViewPager in initContent. initTab then builds the pages and sets the pager
 * adapter. The selected tab is drawn with an inflated TextView in a larger highlight colour.
 * Deselecting a tab drops that view, so the default tab text returns.
 */
package parents.tkb.oldhome.net.friend.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.adapter.ContentPagerAdapter;
import parents.tkb.oldhome.net.friend.FriendBabyFragment;

public class FriendBabyActivity extends CommBaseActivity {
    /**
     * Intent extra key for the friend id; FriendDetailsActivity puts the id under this key.
     */
    public static String ID = "id";
    private TabLayout tlTab;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ViewPager vpContent;
    private String id;

    @Override
    public void initView() {
        tlTab = findViewById(R.id.tl_tab);
        vpContent = findViewById(R.id.vp_content);
        ((TextView) findViewById(R.id.tv_title_center)).setText("他的宝贝");
        findViewById(R.id.iv_title_right).setVisibility(View.GONE);
        initContent();
        initTab();
    }

    private void initTab() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("在售");
        tabIndicators.add("已售");
        tabFragments = new ArrayList<>();
        id = getIntent().getStringExtra(ID);
        // Indexes 0 and 1 follow the order of tabIndicators, so each title lines up with its page.
        // If the extra is missing, id is null.
        tabFragments.add(FriendBabyFragment.newInstance(0, id));
        tabFragments.add(FriendBabyFragment.newInstance(1, id));
        ContentPagerAdapter contentAdapter = new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, tabFragments);
        vpContent.setAdapter(contentAdapter);
    }

    private void initContent() {
        tlTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlTab.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.global_text_color_hint),
                ContextCompat.getColor(getBaseContext(), R.color.bg_yellow));
        // A zero indicator height hides the underline, so only the text colour and the custom view
        // mark the selected tab.
        tlTab.setSelectedTabIndicatorHeight(0);

        tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new view is inflated with no parent on every selection, so no view is shared
                // between tabs.
                TextView textView = (TextView) LayoutInflater.from(getBaseContext()).inflate(R.layout.item_tab_text, null);
                textView.setText(tab.getText());
                textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.bg_yellow));
                textView.setTextSize(20);
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the custom view brings back the default tab text, which uses the
                // unselected hint colour from setTabTextColors.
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

    @Override
    public int getLayout() {
        return R.layout.activity_my_baby;
    }
}
