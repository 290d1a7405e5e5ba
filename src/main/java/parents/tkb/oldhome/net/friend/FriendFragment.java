/*
 * Hosts the friends screen: two text tabs swap a recommended-friends fragment and a my-friends
 * fragment into fl_friend, and the title buttons open search or add-friend screens. The
 * recommended tab is shown first. Each tab click restyles both tabs and replaces the container's
 * child fragment.
 */
package parents.tkb.oldhome.net.friend;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.baseFragment.CommBaseFragment;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.activity.AddFriendActivity;
import parents.tkb.oldhome.net.friend.activity.FriendSearchActivity;

public class FriendFragment extends CommBaseFragment implements View.OnClickListener {


    private TextView tv_friends;
    private TextView tv_recommend;
    /**
     * Both child fragments are created once in initView and reused on every switch, so replace
     * swaps the same two instances in and out.
     */
    MyFriendFragment myFriendFragment;
    RecommendFriendFragment recommendFriendFragment ;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.rl_search).setOnClickListener(this);
        tv_recommend = rootView.findViewById(R.id.tv_recommend);
        tv_recommend.setOnClickListener(this);
        tv_friends = rootView.findViewById(R.id.tv_friends);
        tv_friends.setOnClickListener(this);
        myFriendFragment = new MyFriendFragment();
        recommendFriendFragment = new RecommendFriendFragment();
        // The title's right icon opens the add-friend screen.
        rootView.findViewById(R.id.iv_title_right).setOnClickListener(view -> startActivity(new Intent(getActivity(),AddFriendActivity.class)));
    }



    @Override
    protected void initData() {
        super.initData();

        // This depends on initView having already created recommendFriendFragment, and it shows
        // recommendations as the starting tab.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_friend,recommendFriendFragment)
                .commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), FriendSearchActivity.class));
                break;
            case R.id.tv_recommend:
                // The selected tab is shown at size 20 in yellow and the other at size 15 in the
                // hint color. The tv_friends case mirrors this.
                tv_recommend.setTextSize(20);
                tv_friends.setTextSize(15);
                tv_recommend.setTextColor(ContextCompat.getColor(getActivity(),R.color.bg_yellow));
                tv_friends.setTextColor(ContextCompat.getColor(getActivity(),R.color.global_text_color_hint));
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_friend,recommendFriendFragment)
                        .commit();

                break;
            case R.id.tv_friends:
                tv_friends.setTextSize(20);
                tv_recommend.setTextSize(15);
                tv_friends.setTextColor(ContextCompat.getColor(getActivity(),R.color.bg_yellow));
                tv_recommend.setTextColor(ContextCompat.getColor(getActivity(),R.color.global_text_color_hint));


                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_friend,myFriendFragment)
                        .commit();
                break;
        }
    }


}
