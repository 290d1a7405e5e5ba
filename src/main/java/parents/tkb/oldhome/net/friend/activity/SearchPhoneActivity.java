/*
 * Searches users by phone number and opens the details of a tapped user. The keyboard's search
 * action trims the input into keyWord and passes it to presenter.searchMobile. Results arrive in
 * Success, which saves keyWord through the same CorLib.saveFriendsSearch call that
 * FriendSearchActivity uses and refills friends in place. Unlike that screen, this one shows no
 * history and does not switch the visibility of a result area.
 */
package parents.tkb.oldhome.net.friend.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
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

public class SearchPhoneActivity extends MyBaseRxActivity<FriendSearchPresenter> implements FriendSearchContract.IView, View.OnClickListener {
    
    
    RecyclerView resultView;
    
    /**
     * Filled in place, so friendAdapter and the click handler index the same rows.
     */
    List<FriendSearch.ListBean> friends;
    FriendSearchAdapter friendAdapter;
    ClearEditView searchEdit;
    
    /**
     * Holds the term of the latest search so that Success can save it.
     */
    String keyWord = "";
    @Override
    public void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        
        searchEdit = findViewById(R.id.cev_search);
        resultView = findViewById(R.id.rv_school);
        friends = new ArrayList<>();
        friendAdapter = new FriendSearchAdapter(this, friends);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        resultView.setAdapter(friendAdapter);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索键
                ScreenUtils.hideSoftInput(searchEdit);
                keyWord = searchEdit.getText().toString().trim();
                // Input that is blank after trimming sends no request and returns false, so the
                // editor's default action runs. A real term returns true, which consumes the
                // action.
                if (TextUtils.isEmpty(keyWord)){
                    return false;
                } else {
                    search(keyWord);
                    return true;
                }
            }
            return false;
        });
        
        friendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String id = friends.get(position).getUser_id();
                // The details screen receives the user's id and the type string "1" as extras.
                Intent intent = new Intent(SearchPhoneActivity.this, FriendDetailsActivity.class);
                intent.putExtra("friend_id",id);
                intent.putExtra("type","1");
                startActivity(intent);
            }
            
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
    
    
    private void search(String keyWord) {
        presenter.searchMobile(keyWord);
    }
    
    /**
     * Nothing is loaded on start; the list stays empty until the first search.
     */
    @Override
    public void initData() {
    
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_user_search;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        // Saved on every reply, including one with no rows.
        CorLib.saveFriendsSearch(keyWord);
        // A null or empty result empties the rows.
        friends.clear();
        if (userList != null && userList.size() > 0){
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
