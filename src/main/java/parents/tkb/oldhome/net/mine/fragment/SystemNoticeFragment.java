/*
 * Lists system notices page by page, appending each page the presenter returns, and opens a detail
 * screen when a notice is tapped. currentPage, isRefresh and the base class's hasMore drive the
 * paging together: initData and refreshData start at page 1, onLoadMoreRequested asks for the next
 * page, and SystemListSuccess decides whether more pages remain.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.activity.SystemNoticeDetailsActivity;
import parents.tkb.oldhome.net.mine.adapter.SystemNoticeAdapter;
import parents.tkb.oldhome.net.mine.bean.SystemNotice;
import parents.tkb.oldhome.net.mine.contract.SystemNoticeContract;
import parents.tkb.oldhome.net.mine.presenter.SystemNoticePresenter;

public class SystemNoticeFragment extends MyBaseRxFragment<SystemNoticePresenter> implements SystemNoticeContract.IView {
    private RecyclerView rv_system;
    private List<SystemNotice.DataBean> systemNotices;
    private SystemNoticeAdapter systemNoticeAdapter;
    /**
     * True only while the latest request came from pull-to-refresh; it changes how a null result
     * is handled.
     */
    private boolean isRefresh = false;
    int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_notice;
    }

    @Override
    protected void initView() {
        rv_system = rootView.findViewById(R.id.rv_system);
        systemNotices = new ArrayList<>();
        systemNoticeAdapter = new SystemNoticeAdapter(getActivity(), systemNotices);
        rv_system.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView gets the load-more wrapper built around the notice adapter, so data
        // changes are reported to wrapperAdapter.
        initLoadMoreAdapter(systemNoticeAdapter);
        rv_system.setAdapter(wrapperAdapter);
        systemNoticeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped notice is passed whole to the detail screen as an extra.
                SystemNotice.DataBean dataBean = systemNotices.get(position);
                if (dataBean != null) {
                    Intent intent = new Intent(getActivity(), SystemNoticeDetailsActivity.class);
                    intent.putExtra(SystemNoticeDetailsActivity.BEAN, dataBean);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Does nothing once the last page has loaded, so currentPage never moves past last_page.
        if (hasMore) {
            isRefresh = false;
            currentPage = currentPage + 1;
            presenter.getSystemList(currentPage);
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Resets to page 1 and turns paging back on, so a refresh starts over.
        isRefresh = true;
        hasMore = true;
        currentPage = 1;
        presenter.getSystemList(currentPage);
    }


    @Override
    protected void initData() {
        super.initData();
        presenter.getSystemList(currentPage);
    }

    @Override
    public void SystemListSuccess(List<SystemNotice.DataBean> list, int last_page) {
        swipeRefreshLayout.setRefreshing(false);
        if (list != null) {
            // Page 1 replaces the list and later pages append to it; with last_page 3, loading
            // page 3 sets hasMore to false and turns load-more off.
            if (currentPage <= 1) {
                systemNotices.clear();
            }
            systemNotices.addAll(list);
            wrapperAdapter.notifyDataSetChanged();
            if (currentPage >= last_page) {
                hasMore = false;
                setLoadMoreEnabled(false);
            } else {
                hasMore = true;
                setLoadMoreEnabled(true);
            }
        } else {
            // On a first load or a load-more, a null list ends paging and, on page 1, empties the
            // list; after a refresh, a null list leaves the shown notices as they were.
            if (!isRefresh) {
                if (currentPage <= 1) {
                    systemNotices.clear();
                    wrapperAdapter.notifyDataSetChanged();
                }
                hasMore = false;
                setLoadMoreEnabled(false);
            }
        }


    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event_read_system_notice":
                // Reloads page 1 without changing isRefresh or hasMore.
                currentPage = 1;
                presenter.getSystemList(currentPage);
                break;
        }
    }

    @Override
    protected SystemNoticePresenter createPresenter() {
        return new SystemNoticePresenter();
    }

}
