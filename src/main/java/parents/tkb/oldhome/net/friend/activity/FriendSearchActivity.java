/*
 * Lets the user look up friends by keyword and open a chat with one. On start, stored search
 * history is shown as tappable labels. A label tap or the keyboard's search action puts the term
 * in keyWord and hands it to the presenter, and the results arrive in Success. Success saves
 * keyWord to history, refills the shared friends list in place and refreshes the adapter, so
 * keyWord must be set before each search or the wrong term is saved. The delete icon clears
 * history after a confirmation, and cancel closes the screen.
 */
package parents.tkb.oldhome.net.friend.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ScreenUtils;
import com.example.corlibmodule.view.ClearEditView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.adapter.FriendSearchAdapter;
import parents.tkb.oldhome.net.friend.bean.FriendSearch;
import parents.tkb.oldhome.net.friend.contract.FriendSearchContract;
import parents.tkb.oldhome.net.friend.presenter.FriendSearchPresenter;
import parents.tkb.oldhome.net.message.activity.ChatActivity;

public class FriendSearchActivity extends MyBaseRxActivity<FriendSearchPresenter> implements FriendSearchContract.IView, View.OnClickListener {
    
    ImageView deleteIcon;
    LabelsView historyLabels;
    RecyclerView resultView;
    LinearLayout historyLayout;
    LinearLayout searchContentLayout;
    
    /**
     * Holds the label texts in display order, so a label's position indexes straight into this
     * list.
     */
    List<String> historyKeywords;
    /**
     * Backing list for friendAdapter. It is refilled in place and never replaced, so the adapter
     * and the click handler read the same rows.
     */
    List<FriendSearch.ListBean> friends;
    FriendSearchAdapter friendAdapter;
    ClearEditView searchEdit;
    
    /**
     * Term of the latest search; Success saves it to history, so it has to match the request in
     * flight.
     */
    String keyWord = "";
    @Override
    public void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        
        searchEdit = findViewById(R.id.cev_search);
        historyLayout = findViewById(R.id.ll_lishi);
        searchContentLayout = findViewById(R.id.ll_search_content);
        deleteIcon = findViewById(R.id.iv_del);
        deleteIcon.setOnClickListener(this);
        historyLabels = findViewById(R.id.lishi_labels);
        resultView = findViewById(R.id.rv_school);
        
        historyKeywords = new ArrayList<>();
        
        friends = new ArrayList<>();
        friendAdapter = new FriendSearchAdapter(this,friends);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        resultView.setAdapter(friendAdapter);
        
        searchEdit.setOnEditorActionListener((v, actionId, event) -> searchClick(v, actionId, event));
        
        historyLabels.setOnLabelClickListener((label, data, position) -> labelClick(position));
        
        friendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(FriendSearchActivity.this, ChatActivity.class);
                // The position comes from the adapter built over friends, so it indexes the row
                // that was tapped.
                String id = friends.get(position).getUser_id();
                String username = friends.get(position).getRealname();
                intent.putExtra("userId", id);
                intent.putExtra("userName", username);
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
    
    private void labelClick(int position){
        historyLayout.setVisibility(View.GONE);
        // Example: with labels ["tom", "ann"], a tap at position 1 fills the box with "ann" and
        // searches for it.
        String s = historyKeywords.get(position);
        searchEdit.setText(s);
        // keyWord is set before searching so that Success saves this label's text rather than the
        // previous term.
        keyWord = s;
        search(s);
    }
    
    private boolean searchClick(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action; returning false lets the editor's default
        // handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索键
            ScreenUtils.hideSoftInput(searchEdit);
            // Example: "  ann " becomes "ann". Input of only spaces trims to empty, sends no
            // request and leaves keyWord empty.
            keyWord = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(keyWord)){
                return false;
            } else {
                historyLayout.setVisibility(View.GONE);
                search(keyWord);
                return true;
            }
        }
        return false;
    }
    
    private void search(String keyWord) {
        presenter.search(keyWord);
    }
    
    @Override
    public void initData() {
        List<String> search = CorLib.getFriendSearch();
        // Null or empty history hides the history block. Results stay hidden either way until
        // Success receives rows.
        if (search != null && search.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            // Clearing first stops entries from an earlier load from being duplicated.
            historyKeywords.clear();
            historyKeywords.addAll(search);
            historyLabels.setLabels(historyKeywords);
            searchContentLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            searchContentLayout.setVisibility(View.GONE);
        }
        
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_friend_search;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                // Nothing is removed unless the confirm callback runs. It then clears the
                // in-memory list, the labels and the stored history, and hides the block.
                CommonDialogUtils.showConfirmDialog(this, "取消", "清除", "确定清除历史么？", view ->
                {
                    historyKeywords.clear();
                    historyLabels.setLabels(historyKeywords);
                    CorLib.cleanFriendSearch();
                    historyLayout.setVisibility(View.GONE);
                });
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
        }
    }
    
    
    
    @Override
    protected FriendSearchPresenter createPresenter() {
        return new FriendSearchPresenter();
    }
    
    @Override
    public void Success(List<FriendSearch.ListBean> userList) {
        // The keyword is saved whenever a reply arrives, even one with no rows.
        CorLib.saveFriendsSearch(keyWord);
        // A null or empty result empties the rows, since the previous search's rows are no answer
        // to this one. The result area keeps its visibility.
        friends.clear();
        if (userList != null && userList.size() > 0) {
            searchContentLayout.setVisibility(View.VISIBLE);
            friends.addAll(userList);
        }
        friendAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // searchEdit is assigned only in initView, so this guard covers a pause that comes before
        // initView has run.
        if (searchEdit != null) {
            ScreenUtils.hideSoftInput(searchEdit);
        }
    }
}
