/*
 * Search screen with two kinds of results. Before a search it shows saved history labels and hot
 * keywords fetched by the presenter. A search can start from the keyboard's search action, a
 * history label or a hot label, and every path goes through search(). search() saves the keyword
 * through CorLib, shows the result area and passes the keyword to a baby result fragment and a
 * news list fragment held in a pager that cannot be swiped. The two tabs switch the pager page and
 * restyle their own text.
 */
package parents.tkb.oldhome.net.find.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.adapter.ViewPagerAdapter;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ScreenUtils;
import com.example.corlibmodule.view.ClearEditView;
import com.example.corlibmodule.view.ScrollControlViewPager;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.contract.FindSearchContract;
import parents.tkb.oldhome.net.find.fragment.NewsListFragment;
import parents.tkb.oldhome.net.find.fragment.SearchBabyFragment;
import parents.tkb.oldhome.net.find.presenter.FindSearchPresenter;

public class FindSearchActivity extends MyBaseRxActivity<FindSearchPresenter> implements FindSearchContract.IView,View.OnClickListener {
    LabelsView historyLabels;
    LabelsView hotLabels;
    ClearEditView searchEdit;
    LinearLayout historyLayout;
    LinearLayout searchContentLayout;
    ImageView delButton;
    TextView babyTab;
    TextView newsTab;
    ScrollControlViewPager contentPager;
    List<String> historyList;
    List<String> hotList;
    /**
     * Tab marker set by the tab clicks: "1" for the baby tab, "2" for the news tab.
     */
    String searchType="1";
    String keyword="";
    private RelativeLayout rl_lishi;
    /**
     * Page list for the pager. It is empty until the first search, then holds the baby fragment at
     * index 0 and the news fragment at index 1, matching the indexes the tabs select.
     */
    List<Fragment> fragments;
    ViewPagerAdapter pagerAdapter;
    SearchBabyFragment babyFragment;
    NewsListFragment newsFragment;
    @Override
    public void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        searchEdit = findViewById(R.id.cev_search);
        historyLayout = findViewById(R.id.ll_lishi);
        rl_lishi = findViewById(R.id.rl_lishi);
        searchContentLayout = findViewById(R.id.ll_search_content);
        delButton = findViewById(R.id.iv_del);
        delButton.setOnClickListener(this);
        historyLabels = findViewById(R.id.lishi_labels);
        hotLabels = findViewById(R.id.hot_labels);
        babyTab = findViewById(R.id.baby);
        babyTab.setOnClickListener(this);
        newsTab = findViewById(R.id.news);
        newsTab.setOnClickListener(this);
        contentPager = findViewById(R.id.view_page);

        historyList=new ArrayList<>();
        hotList=new ArrayList<>();
        fragments=new ArrayList<>();
        // The adapter wraps this same list instance, so adding to fragments and calling
        // notifyDataSetChanged is how the pages appear.
        pagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setCurrentItem(0);
        // Swiping is turned off, so the page changes only through the tab clicks.
        contentPager.setScroll(false);

        // Only the keyboard's search action is handled. An empty trimmed keyword returns false, so
        // the event is not consumed and no search runs.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                ScreenUtils.hideSoftInput(searchEdit);
                keyword = searchEdit.getText().toString().trim();
                if(TextUtils.isEmpty(keyword)){
                    return false;
                }
                historyLayout.setVisibility(View.GONE);
                search(keyword);
                return  true;
            }
            return false;
        });
        // Label clicks look up the text by position in the list given to setLabels, so each list
        // must stay in step with the labels on screen.
        historyLabels.setOnLabelClickListener((label,data,position)->{
            historyLayout.setVisibility(View.GONE);
            String s = historyList.get(position);
            searchEdit.setText(s);
            search(s);
        });
        hotLabels.setOnLabelClickListener((label,data,position)->{
            historyLayout.setVisibility(View.GONE);
            String s = hotList.get(position);
            searchEdit.setText(s);
            search(s);
        });
    }

    /**
     * The first call creates both fragments with the keyword. Later calls pass the new keyword to
     * the existing fragments through setContent, so each fragment is built only once per activity.
     */
    private void search(String keyWord){
        CorLib.saveFindSearch(keyWord);
        searchContentLayout.setVisibility(View.VISIBLE);
        if(babyFragment!=null){
            babyFragment.setContent(keyWord);
        }else{
            babyFragment= SearchBabyFragment.newInstance("",keyWord);
        }
        if(newsFragment!=null){
            newsFragment.setContent(keyWord);
        }else{
            newsFragment=NewsListFragment.newInstance(keyWord);
        }
        // The size check adds the two fragments only once; without it, every search would append
        // two more pages.
        if(fragments.size()==0){
            fragments.add(babyFragment);
            fragments.add(newsFragment);
            pagerAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void initData() {
        // With saved history, the history section and its labels are shown; otherwise the whole
        // rl_lishi history block is hidden. The result area stays hidden until a search.
        List<String> search= CorLib.getFindBabySearch();
        if(search!=null&&search.size()>0){
            searchEdit.setHint("请输入关键字");
            historyLayout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(search);
            historyLabels.setLabels(historyList);
        }else{
            rl_lishi.setVisibility(View.GONE);
        }
        searchContentLayout.setVisibility(View.GONE);
        // The progress indicator stays up until HotListSuccess hides it.
        showProgress();
        presenter.getHotList();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_find_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_del:
                // Runs only after confirmation, and clears the in-memory list, the labels and the
                // stored history together.
                CommonDialogUtils.showConfirmDialog(this, "取消", "清除", "确定清除历史么？", view -> {
                    historyList.clear();
                    rl_lishi.setVisibility(View.GONE);
                    historyLabels.setLabels(historyList);
                    CorLib.cleanFindSearch();
                });
                break;
            case R.id.baby:
                // The selected tab gets size 20 and the highlight colour; the other tab gets size
                // 15 and the hint colour.
                babyTab.setTextSize(20);
                newsTab.setTextSize(15);
                babyTab.setTextColor(ContextCompat.getColor(this,R.color.bg_yellow));
                newsTab.setTextColor(ContextCompat.getColor(this,R.color.global_text_color_hint));
                searchType="1";
                contentPager.setCurrentItem(0);
                break;
            case R.id.news:
                newsTab.setTextSize(20);
                babyTab.setTextSize(15);
                newsTab.setTextColor(ContextCompat.getColor(this,R.color.bg_yellow));
                babyTab.setTextColor(ContextCompat.getColor(this,R.color.global_text_color_hint));
                searchType="2";
                contentPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected FindSearchPresenter createPresenter() {
        return new FindSearchPresenter();
    }

    @Override
    public void HotListSuccess(List<String> list) {
        hideProgress();
        // A null or empty list keeps the previous hot labels, but the progress indicator is hidden
        // either way.
        if(list!=null&&list.size()>0){
            hotList.clear();
            hotList.addAll(list);
            hotLabels.setLabels(hotList);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(searchEdit!=null){
            ScreenUtils.hideSoftInput(searchEdit);
        }
    }
}
