/*
 * Shows collected BabyList items in a two-column staggered grid with pull-to-refresh and load-more
 * paging. Pages are fetched with presenter.getBabyList(pageNum). babySuccess clears the list for
 * page 1 or appends for later pages. It then compares pageNum with last_page to set loadOver,
 * which gates onLoadMoreRequested. Tapping an item opens BabyDetailsActivity with its goods_id as
 * a string. An event_collection_baby UI event reloads from page 1.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.view.GrayCollectionDividerGridItemDecoration;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.find.adapter.BabyAdapter;
import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.mine.contract.MyCollectionBabyContract;
import parents.tkb.oldhome.net.mine.presenter.MyCollectionBabyPresenter;

public class MyCollectionBabyFragment extends MyBaseRxFragment<MyCollectionBabyPresenter> implements MyCollectionBabyContract.IView {

    BabyAdapter babyAdapter;
    private RecyclerView rv_baby;
    private List<BabyList.DataBean> babys;
    private int pageNum = 1;
    private boolean isRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_find;
    }

    @Override
    protected void initView() {

        rv_baby = rootView.findViewById(R.id.rv_baby);
        // This layout is shared, so view_add is hidden on this screen.
        rootView.findViewById(R.id.view_add).setVisibility(View.GONE);

        babys = new ArrayList<>();
        babyAdapter = new BabyAdapter(getActivity(), babys);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout does not move items to fill column gaps on its own.
        // The scroll listener below forces that reassignment instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_baby.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动状态变化时重新分配各列
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        rv_baby.setLayoutManager(staggeredGridLayoutManager);
        rv_baby.addItemDecoration(new GrayCollectionDividerGridItemDecoration());
        setLoadMoreAdapter(babyAdapter);
        // The load-more wrapper is attached rather than babyAdapter. Data changes are therefore
        // notified on loadMoreWrapper.
        rv_baby.setAdapter(loadMoreWrapper);

        babyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // position indexes babys directly. goods_id is sent as a string even though the
                // bean holds an int.
                int goods_id = babys.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), BabyDetailsActivity.class);
                intent.putExtra("goods_id", String.valueOf(goods_id));
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // loadOver is true while more pages remain, as set in babySuccess. pageNum is raised
        // before the request so babySuccess sees the page just asked for.
        if (loadOver) {
            isRefresh = false;
            pageNum++;
            presenter.getBabyList(pageNum);
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // isRefresh makes a null result from a pull-to-refresh leave both the list and paging
        // untouched.
        isRefresh = true;
        loadOver = true;
        pageNum = 1;
        presenter.getBabyList(pageNum);
    }

    @Override
    protected void initData() {
        super.initData();
        pageNum = 1;
        presenter.getBabyList(pageNum);
    }

    @Override
    protected MyCollectionBabyPresenter createPresenter() {
        return new MyCollectionBabyPresenter();
    }

    @Override
    public void babySuccess(List<BabyList.DataBean> goods, int last_page) {
        swipeRefreshLayout.setRefreshing(false);
        if (goods != null) {
            // Example with last_page 3: page 1 clears and fills the list and leaves loadOver true.
            // Page 3 appends and sets loadOver false, so further scrolling requests nothing.
            if (pageNum <= 1) {
                babys.clear();
            }
            babys.addAll(goods);
            loadMoreWrapper.notifyDataSetChanged();
            if (pageNum >= last_page) {
                //最后一页
                loadOver = false;
                setLoadOver(false);
            } else {
                loadOver = true;
                setLoadOver(true);
            }
        } else {
            // A null result outside refresh stops paging; on page 1 it also empties the shown
            // list.
            if (!isRefresh) {
                if (pageNum <= 1) {
                    babys.clear();
                    loadMoreWrapper.notifyDataSetChanged();
                }
                loadOver = false;
                setLoadOver(false);
            }
        }
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event_collection_baby":
                // Only pageNum is reset here. babySuccess recomputes loadOver from last_page when
                // the result arrives.
                pageNum = 1;
                presenter.getBabyList(pageNum);
                break;
        }
    }
}
