/*
 * Lists the current user's friends and opens a friend's details screen when a row is tapped. It
 * refuses to open the signed-in chat user's own entry. initData shows a progress indicator and
 * requests the list. getFriendSuccess hides the indicator and replaces the rows. A friend-deleted
 * UI event requests the list again, so the rows stay in step with deletions made elsewhere.
 */
package parents.tkb.oldhome.net.friend;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.UiUtil;
import com.hyphenate.chat.EMClient;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.activity.FriendDetailsActivity;
import parents.tkb.oldhome.net.friend.adapter.FriendAdapter;
import parents.tkb.oldhome.net.friend.bean.MyFriendBean;
import parents.tkb.oldhome.net.friend.contract.FriendContract;
import parents.tkb.oldhome.net.friend.presenter.FriendPresenter;

public class MyFriendFragment extends MyBaseRxFragment<FriendPresenter> implements FriendContract.IView {


    RecyclerView friendRecycler;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<MyFriendBean.ListBean> listBeans;
    private FriendAdapter myFriendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_friend;
    }

    @Override
    protected void initView() {
        friendRecycler = rootView.findViewById(R.id.rv_my_friend);
        listBeans = new ArrayList<>();
        myFriendAdapter = new FriendAdapter(getActivity(), listBeans);
        friendRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        friendRecycler.setAdapter(myFriendAdapter);
        myFriendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The numeric user id is turned into a string so that it can be compared with the
                // Hyphenate client's current user name.
                int user_id = listBeans.get(position).getUser_id();
                String friend_id = String.valueOf(user_id);
                String currentUser = EMClient.getInstance().getCurrentUser();
                // Tapping your own entry only shows a toast and opens nothing.
                if (TextUtils.equals(currentUser,friend_id)){
                    UiUtil.showToast(R.string.Cant_chat_with_yourself);
                    return;
                }
                Intent intent = new Intent(getActivity(), FriendDetailsActivity.class);
                // The details screen receives the id under the "friend_id" extra.
                intent.putExtra("friend_id",friend_id);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }


    @Override
    protected void initData() {
        super.initData();
        // The indicator shown here is hidden in getFriendSuccess, so the presenter needs to call
        // that method even when the request fails.
        showProgress();
        presenter.getFriendList();
    }

    @Override
    protected FriendPresenter createPresenter() {
        return new FriendPresenter();
    }

    @Override
    public void getFriendSuccess(List<MyFriendBean.ListBean> list) {
        hideProgress();
        // A null or empty list empties the rows, as after the last friend was deleted.
        listBeans.clear();
        if (list!=null &&list.size()>0) {
            listBeans.addAll(list);
        }
        // The adapter is notified even when nothing was added, so an empty result clears the rows
        // on screen.
        myFriendAdapter.notifyDataSetChanged();
    }
    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        String event = uiEvent.getEvent();
        switch (event) {
            // Only this event reloads the friend list, and no progress indicator is shown for it.
            // Other events get only the base handling.
            case "event_del_friend":
                presenter.getFriendList();
                break;
        }
    }
}
