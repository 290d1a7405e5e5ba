/*
 * Shows a two-column staggered grid of babies for one category and search text, loading it page by
 * page through the presenter. Each request sends pageNum, the category id and content. babySuccess
 * then replaces the list on page 1 or appends to it on later pages, and sets loadOver to tell
 * onLoadMoreRequested whether more pages remain. A reload from page 1 comes from first visibility,
 * pull-to-refresh, new search text or the delete event. Tapping an item opens its details, and the
 * add button opens the editor.
 */
package parents.tkb.oldhome.net.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.view.DividerGridItemDecoration;
import com.example.corlibmodule.view.DragableView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.AddAndEditBabyActivity;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.find.adapter.BabyAdapter;
import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.find.contract.BabyContract;
import parents.tkb.oldhome.net.find.presenter.BabyPresenter;

public class BabyFragment extends MyBaseRxFragment<BabyPresenter> implements BabyContract.IView {

    BabyAdapter babyAdapter;
    private RecyclerView rv_baby;
    private List<BabyList.DataBean> babys;
    /**
     * Bundle key for the category id; the search text uses the literal key "content".
     */
    private static String ID = "id";
    private String id;
    private String content = "";
    private int pageNum = 1;
    /**
     * True only for a pull-to-refresh request; babySuccess uses it to keep the current list when a
     * refresh returns null.
     */
    private boolean isRefresh = false;
    private DragableView view_add;

    public static BabyFragment newInstance(String id) {
        BabyFragment fragment = new BabyFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this variant when a search text should apply from the first load; onFirstUserVisible
     * reads both arguments.
     */
    public static BabyFragment newInstance(String id, String content) {
        BabyFragment fragment = new BabyFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_find;
    }

    @Override
    protected void initView() {
        rv_baby = rootView.findViewById(R.id.rv_baby);
        view_add = rootView.findViewById(R.id.view_add);
        view_add.setCanDrag(false);
        babys = new ArrayList<>();
        babyAdapter = new BabyAdapter(getActivity(), babys);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//第一个参数2表示每行排列两个item；StaggeredGridLayoutManager.VERTICAL表示纵向滚动
        // Automatic gap handling is off. Instead, the listener below calls
        // invalidateSpanAssignments on every scroll-state change, so the two columns get fresh
        // span assignments.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_baby.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        rv_baby.setLayoutManager(staggeredGridLayoutManager);
        rv_baby.addItemDecoration(new DividerGridItemDecoration());
        // The RecyclerView is given loadMoreWrapper, set up by setLoadMoreAdapter from
        // babyAdapter, and list changes are announced on that wrapper.
        setLoadMoreAdapter(babyAdapter);
        rv_baby.setAdapter(loadMoreWrapper);
        babyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes babys directly, so the adapter and this list must hold the same
                // items in the same order. The id travels as the string extra "goods_id".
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
        view_add.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AddAndEditBabyActivity.class);
            // The editor is started with extra type "1" and no goods id.
            intent.putExtra("type", "1");
            startActivity(intent);
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // loadOver is true only while babySuccess saw more pages, so no request goes out once the
        // last page has loaded. Example: on page 2 of 3, this asks for page 3.
        if (loadOver) {
            isRefresh = false;
            pageNum = pageNum + 1;
            presenter.getBabyList(pageNum, id, content);
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        isRefresh = true;
        // loadOver is set back to true so load-more can resume after a refresh that follows the
        // last page.
        loadOver = true;
        pageNum = 1;
        presenter.getBabyList(pageNum, id, content);
    }

    public void setContent(String content) {
        this.content = content;
        // New search text restarts at page 1, so babySuccess replaces the list instead of
        // appending to it, and is no refresh, so a null result empties the list.
        isRefresh = false;
        pageNum = 1;
        presenter.getBabyList(pageNum, id, content);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Without arguments, id stays null and content keeps its default empty string.
        if (getArguments() != null) {
            id = getArguments().getString(ID);
            content = getArguments().getString("content");
            // A missing "content" argument becomes "" so the request never carries null search
            // text.
            content = TextUtils.isEmpty(content) ? "" : content;
        }
        pageNum = 1;
        presenter.getBabyList(pageNum, id, content);
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            // A deletion reloads page 1 as a non-refresh load, so an empty reply clears the grid.
            case "event__baby_del":
                isRefresh = false;
                pageNum = 1;
                presenter.getBabyList(pageNum, id, content);
                break;
        }

    }

    @Override
    protected BabyPresenter createPresenter() {
        return new BabyPresenter();
    }

    @Override
    public void babySuccess(List<BabyList.DataBean> beans, int last_page) {
        // The refresh spinner stops on every reply, with data or without.
        swipeRefreshLayout.setRefreshing(false);
        if (beans != null) {
            // Page 1 replaces the list, and later pages append to it.
            if (pageNum <= 1) {
                babys.clear();
            }
            babys.addAll(beans);
            loadMoreWrapper.notifyDataSetChanged();
            // Example: with last_page 3 and pageNum 2, loadOver stays true; at pageNum 3 it turns
            // false and load-more stops.
            if (pageNum >= last_page) {
                loadOver = false;
                setLoadOver(false);
            } else {
                loadOver = true;
                setLoadOver(true);
            }
        } else {
            // A null reply during pull-to-refresh leaves the list and loadOver untouched.
            // Otherwise page 1 is emptied and paging stops.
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
}
