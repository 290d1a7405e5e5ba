/*
 * Shows the goods belonging to the user given in the arguments as a two-column paged grid, and
 * opens an item's details when it is tapped. The first page loads in initData. Pull-to-refresh
 * resets to page 1, and load-more asks for the next page, with pageNum, isRefresh and the base's
 * loadOver flag tracking progress. babyListSuccess merges each page into babys and decides whether
 * more pages remain.
 */
package parents.tkb.oldhome.net.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.view.GrayDividerGridItemDecoration;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.find.adapter.BabyAdapter;
import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.friend.presenter.FriendBabyPresenter;
import parents.tkb.oldhome.net.main.contract.MyBabyContract;

public class FriendBabyFragment extends MyBaseRxFragment<FriendBabyPresenter> implements MyBabyContract.IView {


    /**
     * Argument key for the list type that is sent to the presenter.
     */
    private static final String TYPE = "type";
    /**
     * Although it is named as a baby id, this key carries the user id that initData passes to
     * getMyBaby.
     */
    private static final String BABY_ID="baby_id";
    private RecyclerView rv_baby;
    private List<BabyList.DataBean> babys;
    private BabyAdapter babyAdapter;
    private int type;
    /**
     * Pages are 1-based, and page 1 replaces the list instead of extending it.
     */
    private int pageNum = 1;
    /**
     * This is true only while the load in flight is a pull-to-refresh. It decides whether a null
     * result clears the grid.
     */
    private boolean isRefresh =false;
    private String user_id;


    /**
     * The arguments are read back in initData, which does nothing if they are missing.
     */
    public static FriendBabyFragment newInstance(int type,String id) {
        FriendBabyFragment myBabyFragment = new FriendBabyFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(BABY_ID,id);
        myBabyFragment.setArguments(args);
        return myBabyFragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_baby;
    }

    @Override
    protected void initView() {
        rv_baby = rootView.findViewById(R.id.rv_my_baby);
        babys = new ArrayList<>();
        babyAdapter = new BabyAdapter(getActivity(), babys);
        rv_baby.setLayoutManager(new GridLayoutManager(getActivity(),2));
        rv_baby.addItemDecoration(new GrayDividerGridItemDecoration());
        // The base wraps babyAdapter in loadMoreWrapper, and that wrapper is what the RecyclerView
        // holds, so change notifications go through loadMoreWrapper.
        setLoadMoreAdapter(babyAdapter);
        rv_baby.setAdapter(loadMoreWrapper);
        babyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes babys directly, and goods_id is passed to the details
                // screen as a string extra.
                int goods_id = babys.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), BabyDetailsActivity.class);
                intent.putExtra("goods_id",String.valueOf(goods_id));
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

        if (getArguments()!=null) {
            type = getArguments().getInt(TYPE);
            user_id = getArguments().getString(BABY_ID);
            // Nothing loads when the fragment was created without arguments.
            presenter.getMyBaby(user_id,type,pageNum);
        }

    }


    @Override
    public void onLoadMoreRequested() {
        // Here loadOver being true means that more pages remain, so load-more only advances while
        // that holds.
        if (loadOver) {
            isRefresh = false;
            pageNum++;
            presenter.getMyBaby(user_id,type,pageNum);
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        isRefresh =true;
        // Paging is re-enabled before page 1 is fetched again.
        loadOver =true;
        pageNum=1;
        presenter.getMyBaby(user_id,type,pageNum);

    }

    @Override
    protected FriendBabyPresenter createPresenter() {
        return new FriendBabyPresenter();
    }

    @Override
    public void babyListSuccess(List<BabyList.DataBean> list,int last_page) {
        // The refresh spinner stops on every result, whether it succeeded or failed.
        swipeRefreshLayout.setRefreshing(false);
        if (list!=null) {

            // Page 1 replaces the old rows, so a refresh does not stack duplicates.
            if (pageNum<=1) {
                babys.clear();
            }
            babys.addAll(list);
            loadMoreWrapper.notifyDataSetChanged();
            // Paging stops once the current page reaches the last page. For example, with pageNum
            // 3 and last_page 3, loadOver becomes false.
            if (pageNum>=last_page) {
                loadOver = false;
                setLoadOver(loadOver);
            }else {
                loadOver =true;
                setLoadOver(true);
            }
        } else {
            // A failed refresh keeps the rows already shown. A failed load-more stops paging and
            // also empties the grid if it was on page 1.
            if (!isRefresh) {
                if (pageNum<=1) {
                    babys.clear();
                    loadMoreWrapper.notifyDataSetChanged();
                }
                loadOver =false;
                setLoadOver(false);
            }
        }

    }

    @Override
    public void delSuccess(boolean isSuccess) {

    }
}
