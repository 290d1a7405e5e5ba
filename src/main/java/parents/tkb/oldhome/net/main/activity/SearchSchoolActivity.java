/*
 * Searches schools by keyword and lists the matches, alongside tappable hot-search and
 * search-history labels. initView finds the views, builds the shared result list and adapter, and
 * sets the listeners. initData then fills the history labels from CorLib, so it relies on views
 * that initView found. Every search, whether from the keyboard or a label, goes through search,
 * which saves the key to CorLib history and asks the presenter to query. Results come back through
 * SchoolListSuccess and HotListSuccess, which refill lists in place; tapping a result opens
 * ChooseCourseSchoolActivity with that school's id.
 */
package parents.tkb.oldhome.net.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ScreenUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.ClearEditView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.adapter.SearchSchoolAdapter;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.main.contract.SearchSchoolContract;
import parents.tkb.oldhome.net.main.presenter.SearchSchoolPresenter;

public class SearchSchoolActivity extends MyBaseRxActivity<SearchSchoolPresenter> implements SearchSchoolContract.IView, View.OnClickListener {
    private TextView tv_cancel;
    private LinearLayout ll_lishi;
    private LabelsView hot_labels;
    private LabelsView lishi_labels;
    private RecyclerView rv_search_school;
    private RelativeLayout rl_lishi;
    private LinearLayout ll_hot;
    private LinearLayout ll_hostroy;
    /**
     * Backs the result adapter, which was built on this same list, so it is only cleared and
     * refilled, never reassigned; adapter positions index straight into it.
     */
    List<SchoolListBean.DataBean> schoolList;
    private SearchSchoolAdapter searchSchoolAdapter;
    ClearEditView searchEdit;
    /**
     * Hot-search strings in label order, so a tapped label's position picks its string here.
     */
    private List<String> hotList;
    /**
     * Search-history strings in label order; emptied together with the stored history.
     */
    private List<String> lishiList;
    /**
     * Last keyword submitted from the keyboard; label taps search without updating it.
     */
    String keyword = "";

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.cev_search);
        ll_lishi = findViewById(R.id.ll_lishi);
        ll_hostroy = findViewById(R.id.ll_hostroy);
        rl_lishi = findViewById(R.id.rl_lishi);
        ll_hot = findViewById(R.id.ll_hot);
        hot_labels = findViewById(R.id.hot_labels);
        findViewById(R.id.iv_del).setOnClickListener(this);
        lishi_labels = findViewById(R.id.lishi_labels);
        tv_cancel = findViewById(R.id.tv_cancel);
        rv_search_school = findViewById(R.id.rv_search_school);
        tv_cancel.setOnClickListener(this);
        schoolList = new ArrayList<>();
        hotList = new ArrayList<>();
        lishiList = new ArrayList<>();

        searchSchoolAdapter = new SearchSchoolAdapter(this, schoolList);
        rv_search_school.setLayoutManager(new LinearLayoutManager(this));
        rv_search_school.setAdapter(searchSchoolAdapter);
        // Only the keyboard's search action is handled. The keyboard is hidden before the empty
        // check, so an empty box still hides it but returns false and runs no search; "  abc " is
        // trimmed to "abc" first.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ScreenUtils.hideSoftInput(searchEdit);
                keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)){
                    return false;
                }
                search(keyword);//搜索
                return true;
            }
            return false;
        });
        searchSchoolAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String school_id = schoolList.get(position).getSchool_id();
                Intent intent = new Intent(SearchSchoolActivity.this,ChooseCourseSchoolActivity.class);
                intent.putExtra("school_id",school_id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Hides the history block, copies the label text into the box and searches it.
        hot_labels.setOnLabelClickListener((label, data, position) -> {
            ll_lishi.setVisibility(View.GONE);
            String s = hotList.get(position);
            searchEdit.setText(s);
            search(s);
        });
        lishi_labels.setOnLabelClickListener((label, data, position) ->{
            ll_lishi.setVisibility(View.GONE);
            String s = lishiList.get(position);
            searchEdit.setText(s);
            search(s);
        });
    }

    /**
     * Saves the key before querying, so label taps are saved too; the visible history labels are
     * filled only in initData.
     */
    private void search(String key){
        CorLib.saveSchoolSearch(key);
        presenter.searchSchool(key);
    }
    @Override
    public void initData() {
        List<String> schoolSearch = CorLib.getSchoolSearch();
        if (schoolSearch != null && schoolSearch.size() > 0) {
            ll_lishi.setVisibility(View.VISIBLE);
            lishiList.clear();
            lishiList.addAll(schoolSearch);
            lishi_labels.setLabels(lishiList);

        } else {
            ll_lishi.setVisibility(View.GONE);
        }
    }

    @Override
    public void SchoolListSuccess(List<SchoolListBean.DataBean> data) {
        // A non-empty result hides the history and replaces the list; null or empty shows a "not
        // found" toast and clears the list so old matches don't stay.
        if (data != null && data.size() > 0) {
            ll_lishi.setVisibility(View.GONE);
            schoolList.clear();
            schoolList.addAll(data);
            searchSchoolAdapter.notifyDataSetChanged();
        } else {
            UiUtil.showToast("没有搜到该学校");
            schoolList.clear();
            searchSchoolAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void HotListSuccess(List<String> list) {
        // The hot block is shown only when there are hot terms; null or empty hides it.
        if (list != null && list.size() > 0) {
            ll_hot.setVisibility(View.VISIBLE);
            hotList.clear();
            hotList.addAll(list);
            hot_labels.setLabels(hotList);
        } else {
            ll_hot.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_school;
    }

    @Override
    protected SearchSchoolPresenter createPresenter() {
        return new SearchSchoolPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                // Nothing is cleared until the user confirms; then the in-memory list, the labels
                // and the stored history are all emptied and rl_lishi is hidden.
                CommonDialogUtils.showConfirmDialog(this, "取消", "清除", "确定清除历史么？", view -> {
                    lishiList.clear();
                    lishi_labels.setLabels(lishiList);
                    CorLib.cleanSchoolSearch();
                    rl_lishi.setVisibility(View.GONE);
                });
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

}
