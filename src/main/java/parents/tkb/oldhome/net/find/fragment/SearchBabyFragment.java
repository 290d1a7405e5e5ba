/*
 * Shows goods for an id and an optional search text in a two-column staggered grid, loading a page
 * at a time with presenter.getBabyList(pageNum, id, content). onFirstUserVisible reads id and
 * content from the arguments and sends the first request, so the other request paths rely on it
 * having run to carry the id. babySuccess merges each page by pageNum and isRefresh, and an
 * "event__baby_del" UI event restarts from page one. Tapping a cell opens BabyDetailsActivity.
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
import com.example.corlibmodule.view.DragableView;
import com.example.corlibmodule.view.GrayDividerGridItemDecoration;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.find.adapter.BabyAdapter;
import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.find.contract.BabyContract;
import parents.tkb.oldhome.net.find.presenter.BabyPresenter;

/**
 * 宝宝
 */
public class SearchBabyFragment extends MyBaseRxFragment<BabyPresenter> implements BabyContract.IView {
    private RecyclerView rv_baby;
    private String content = "";
    private List<BabyList.DataBean> babys;
    BabyAdapter babyAdapter;
    /**
     * Bundle key for the id; the search text is stored under "content".
     */
    private static String ID = "id";
    private int pageNum = 1;
    /**
     * Set only in onFirstUserVisible; it is null until then, or when the argument is absent.
     */
    private String id;
    /**
     * True only while the pending request came from pull-to-refresh.
     */
    private boolean isRefresh = false;

    public static SearchBabyFragment newInstance(String id) {
        SearchBabyFragment babyFragment = new SearchBabyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        babyFragment.setArguments(bundle);
        return babyFragment;
    }

    /**
     * Same as the one-argument form, plus search text that onFirstUserVisible reads under
     * "content".
     */
    public static SearchBabyFragment newInstance(String id, String search) {
        SearchBabyFragment babyFragment = new SearchBabyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putString("content", search);
        babyFragment.setArguments(bundle);
        return babyFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_find;
    }


    @Override
    protected void initView() {
        rv_baby = rootView.findViewById(R.id.rv_baby);
        DragableView view_add = rootView.findViewById(R.id.view_add);
        // The draggable add button from this layout is hidden here.
        view_add.setVisibility(View.GONE);
        babys = new ArrayList<>();
        babyAdapter = new BabyAdapter(getActivity(), babys);
        // Two columns, laid out top to bottom.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_baby.setLayoutManager(layoutManager);
        rv_baby.addItemDecoration(new GrayDividerGridItemDecoration());
        setLoadMoreAdapter(babyAdapter);
        rv_baby.setAdapter(loadMoreAdapter);
        babyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes babys directly; goods_id goes out as text, so 57 becomes
                // "57".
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
        // Load-more asks for the next page only while hasMore is true, and pageNum is raised first
        // so babySuccess knows which page it is merging.
        if (hasMore) {
            isRefresh = false;
            pageNum++;
            presenter.getBabyList(pageNum, id, content);
        }
    }


    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        isRefresh = true;
        // Resetting hasMore re-enables load-more after an earlier last page.
        hasMore = true;
        pageNum = 1;
        presenter.getBabyList(pageNum, id, content);
    }


    public void setContent(String search) {
        // Keeps the current id; only the search text changes, and the list restarts at page one
        // (no refresh, so a null result empties it).
        content = search;
        isRefresh = false;
        pageNum = 1;
        presenter.getBabyList(pageNum, id, content);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Without arguments, id stays null and content keeps its "" default.
        if (getArguments() != null) {
            id = getArguments().getString(ID);
            content = getArguments().getString("content");
            // Null or empty search text becomes "".
            content = TextUtils.isEmpty(content) ? "" : content;
        }
        pageNum = 1;
        presenter.getBabyList(pageNum, id, content);
    }

    @Override
    public void onUIEvent(UiEvent event) {
        super.onUIEvent(event);
        switch (event.getEvent()) {
            case "event__baby_del":
                // reload the list after a baby was deleted
                isRefresh = false;
                // Restarting at page one with isRefresh false makes babySuccess replace the list,
                // or empty it if the result is null.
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
    public void babySuccess(List<BabyList.DataBean> babyList, int last_page) {
        // The refresh spinner is stopped for every result.
        refreshLayout.setRefreshing(false);
        if (babyList != null) {
            // Page one (or lower) replaces the grid; later pages append to it.
            if (pageNum <= 1) {
                babys.clear();
            }
            babys.addAll(babyList);
            loadMoreAdapter.notifyDataSetChanged();
            // Example: pageNum 4 with last_page 4 stops load-more; pageNum 1 with last_page 3
            // keeps it on.
            if (pageNum >= last_page) {
                hasMore = false;
                setLoadFinished(false);
            } else {
                hasMore = true;
                setLoadFinished(true);
            }
        } else {
            // A null answer to a pull-to-refresh changes nothing, keeping the shown cells and
            // hasMore true.
            if (!isRefresh) {
                if (pageNum <= 1) {
                    babys.clear();
                    loadMoreAdapter.notifyDataSetChanged();
                }
                // A null answer to any other request ends load-more; on page one it also empties
                // the grid.
                hasMore = false;
                setLoadFinished(false);
            }
        }
    }
}
