/*
 * Shows recommended people in a two-level expandable list and opens a person's detail screen when
 * a person row is tapped. initView binds the adapter to listBeans, and getRecommendSuccess later
 * refills that same list in place before notifying the adapter. initData shows a progress
 * indicator and starts the fetch. An "event_del_friend" UI event starts the same fetch again, so
 * the list follows friend changes made on other screens.
 */
package parents.tkb.oldhome.net.friend;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.UiUtil;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.activity.FriendDetailsActivity;
import parents.tkb.oldhome.net.friend.adapter.MyFriendAdapter;
import parents.tkb.oldhome.net.friend.bean.FriendBean;
import parents.tkb.oldhome.net.friend.contract.RecommendContract;
import parents.tkb.oldhome.net.friend.presenter.RecommendPresenter;

public class RecommendFriendFragment extends MyBaseRxFragment<RecommendPresenter> implements RecommendContract.IView {
    ExpandableListView friendList;
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private List<FriendBean.ListBean> listBeans;
    private MyFriendAdapter myFriendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expand_friend;
    }

    @Override
    protected void initView() {
        friendList = rootView.findViewById(R.id.elv_friend);
        listBeans = new ArrayList<>();
        myFriendAdapter = new MyFriendAdapter(getActivity(), listBeans);
        friendList.setAdapter(myFriendAdapter);
        friendList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) ->
        {
            return goChat(groupPosition, childPosition, true);
        });
        friendList.setOnGroupClickListener((parent, v, groupPosition, id) ->
        {
            // Group clicks pass isChild as false, so goChat returns false and the list keeps its
            // default expand and collapse behaviour.
            return goChat(groupPosition, -1, false);
        });
    }

    /**
     * Only child rows are acted on. Both child branches return true, so the list treats those
     * clicks as handled.
     */
    private boolean goChat(int groupPosition, int childPosition, boolean isChild)//是否为子条目
    {
        if (isChild) {
            int user_id = listBeans.get(groupPosition).getFriend_list().get(childPosition).getUser_id();
            String userId = String.valueOf(user_id);
            String userName = listBeans.get(groupPosition).getFriend_list().get(childPosition).getRealname();
            // The numeric user id is turned into a string so it can be compared with the IM
            // client's logged-in user. If they match, a toast is shown instead of opening the
            // detail screen.
            if (TextUtils.equals(EMClient.getInstance().getCurrentUser(), userId)) {
                UiUtil.showToast(R.string.Cant_chat_with_yourself);
                return true;
            } else {
                Intent intent = new Intent(getActivity(), FriendDetailsActivity.class);
                // This key equals FriendDetailsActivity.FRIEND_ID, which that activity checks
                // before it loads anything.
                intent.putExtra("friend_id", userId);
                startActivity(intent);
                return true;
            }

        }
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        showProgress();
        presenter.getRecommendAll();
    }

    @Override
    protected RecommendPresenter createPresenter() {
        return new RecommendPresenter();
    }

    @Override
    public void getRecommendSuccess(List<FriendBean.ListBean> list) {
        hideProgress();
        if (list != null && list.size() > 0) {
            listBeans.clear();
            listBeans.addAll(list);
            myFriendAdapter.notifyDataSetChanged();
        } else {
            listBeans.clear();
            myFriendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        String event = uiEvent.getEvent();
        switch (event) {
            case "event_del_friend":
                presenter.getRecommendAll();
                break;
        }
    }
}
