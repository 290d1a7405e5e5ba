/*
 * Shows goods entries for one type in a paged two-column grid, where each item can be deleted,
 * marked as sold or opened. Paging follows the same path as the course list. initData loads page
 * 1, onLoadMoreRequested asks for the next page while canLoadMore holds, refreshData starts over,
 * and babyListSuccess replaces or appends the results and sets load-more from the last page.
 * Delete and sold actions pass through confirm dialogs to the presenter with the item's goods id.
 * A successful delete posts a UI event and reloads page 1, and onUIEvent also reloads page 1 on
 * that event or on an add-or-edit event.
 */
package parents.tkb.oldhome.net.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.view.GrayDividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.find.adapter.MyBabyAdapter;
import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.main.contract.MyBabyContract;
import parents.tkb.oldhome.net.main.presenter.MyBabyPresenter;

public class MyBabyFragment extends MyBaseRxFragment<MyBabyPresenter> implements MyBabyContract.IView {

      private RecyclerView rv_baby;

    private static final String TYPE = "type";

    private int type;
    /**
     * Last requested page, starting at 1; a page-1 result replaces the list.
     */
    private int pageNum = 1;
    private boolean isRefresh = false;

    private List<BabyList.DataBean> babys;
    private MyBabyAdapter babyAdapter;

    public static MyBabyFragment newInstance(int type) {
        MyBabyFragment myBabyFragment = new MyBabyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MyBabyFragment.TYPE,type);
        myBabyFragment.setArguments(bundle);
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
        babyAdapter = new MyBabyAdapter(getActivity(), babys);
        //创建布局管理器
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the scroll listener calls invalidateSpanAssignments on each
        // scroll-state change, so items are placed into spans again on the next layout.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_baby.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        //设置布局管理器
        rv_baby.setLayoutManager(staggeredGridLayoutManager);
        rv_baby.addItemDecoration(new GrayDividerGridItemDecoration());
        // The grid shows the load-more wrapper, so changes are announced on loadMoreAdapter.
        wrapLoadMoreAdapter(babyAdapter);
        rv_baby.setAdapter(loadMoreAdapter);

        babyAdapter.setDelListener(new MyBabyAdapter.DelListener() {
            @Override
            public void delClick(int position) {
                CommonDialogUtils.showConfirmDialog(getActivity(), "取消", "删除",
                        "确定要删除吗？", v -> {
                    // The goods id is read from babys only when the delete is confirmed, using the
                    // position from the click.
                    presenter.delMyBaby(babys.get(position).getGoods_id());
                });
            }

            @Override
            public void downClick(int position) {
                CommonDialogUtils.showConfirmDialog(getActivity(), "取消", "售出",
                        "设置宝贝已售出吗？", v -> {
                    presenter.downMyBaby(babys.get(position).getGoods_id());
                });
            }

            @Override
            public void contentClick(int position) {
                int goods_id = babys.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), BabyDetailsActivity.class);
                // The goods id is sent as a string, together with type "1".
                intent.putExtra("goods_id",String.valueOf(goods_id));
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            presenter.getMyBaby(type,pageNum);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // canLoadMore comes from the base class and is set from each result.
        if (canLoadMore) {
            isRefresh = false;
            pageNum = (pageNum + 1);
            presenter.getMyBaby(type,pageNum);
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        isRefresh = true;
        // canLoadMore is reset here, but setLoadMoreEnabled waits for the page-1 result.
        canLoadMore = true;
        pageNum = 1;
        presenter.getMyBaby(type,pageNum);
    }

    @Override
    public void babyListSuccess(List<BabyList.DataBean> list, int last_page) {
        refreshLayout.setRefreshing(false);
        if (list != null) {
            if (pageNum <= 1) {
                babys.clear();
            }
            babys.addAll(list);
            loadMoreAdapter.notifyDataSetChanged();
            // With a last page of 2, page 1 keeps load-more on, and page 2 turns it off.
            if (pageNum >= last_page) {
                canLoadMore = false;
                setLoadMoreEnabled(false);
            } else {
                canLoadMore = true;
                setLoadMoreEnabled(true);
            }
        } else {
            // A null result during a refresh keeps the shown list. Otherwise a null page 1 clears
            // the list, and load-more stops in either case.
            if (!isRefresh) {
                if (pageNum <= 1) {
                    babys.clear();
                    loadMoreAdapter.notifyDataSetChanged();
                }
                canLoadMore = false;
                setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event__baby_del":
            case "event_add_and_edit_baby":
                // Going back to page 1 makes the next result replace the list; isRefresh keeps its
                // last value.
                pageNum = 1;
                presenter.getMyBaby(type,pageNum);
                break;
        }
    }

    @Override
    public void delSuccess(boolean success) {
        if (success) {
            // The event is posted for listeners of event__baby_del, and this list then reloads
            // page 1 itself.
            new UiEvent("event__baby_del").post();
            pageNum = 1;
            presenter.getMyBaby(type,pageNum);
        }
    }

    @Override
    protected MyBabyPresenter createPresenter() {
        return new MyBabyPresenter();
    }
}
