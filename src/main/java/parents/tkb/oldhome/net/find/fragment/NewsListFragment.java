/*
 * Shows notices that match a search text as a list loaded a page at a time. Requests go out from
 * initData, setContent, onRefreshData and onLoadMoreRequested, and each first sets pageNum and
 * isRefresh. When the answer arrives, getListSuccess reads those fields to decide whether to
 * replace or append rows, and uses hasMore to decide whether more pages may load. Tapping a row
 * opens NoticeDetailsActivity with that row's bean.
 */
package parents.tkb.oldhome.net.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.NoticeDetailsActivity;
import parents.tkb.oldhome.net.find.adapter.NoticeListAdapter;
import parents.tkb.oldhome.net.find.bean.NoticeDetailsBean;
import parents.tkb.oldhome.net.find.contract.NoticeListContract;
import parents.tkb.oldhome.net.find.presenter.NoticelListPresenter;

/**
 * 通知公告列表
 */
public class NewsListFragment extends MyBaseRxFragment<NoticelListPresenter> implements NoticeListContract.IView {
    private RecyclerView rv_news;
    /**
     * Search text sent with every request; initData turns it into "" rather than null.
     */
    private String content = "";
    /**
     * The page last requested, starting at 1; getListSuccess treats 1 or lower as a fresh first
     * page.
     */
    int pageNum = 1;
    List<NoticeDetailsBean> noticeList;
    NoticeListAdapter noticeAdapter;
    /**
     * True only while the pending request came from pull-to-refresh; it decides whether a null
     * result clears the list.
     */
    private boolean isRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    public static NewsListFragment newInstance(String search) {
        NewsListFragment noticeFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        // initData reads this back under the same "search" key.
        bundle.putString("search", search);
        noticeFragment.setArguments(bundle);
        return noticeFragment;
    }

    @Override
    protected void initView() {
        rv_news = rootView.findViewById(R.id.rv_news);
        noticeList = new ArrayList<>();
        noticeAdapter = new NoticeListAdapter(getActivity(), noticeList);
        rv_news.setLayoutManager(new LinearLayoutManager(getActivity()));
        setLoadMoreAdapter(noticeAdapter);
        rv_news.setAdapter(loadMoreAdapter);
        noticeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The row position indexes noticeList directly, since the adapter was built on
                // that list.
                NoticeDetailsBean detailsBean = noticeList.get(position);
                if (detailsBean != null) {
                    Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                    intent.putExtra("bean", detailsBean);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Starts a new query from page one, so the next result replaces the list instead of appending.
     * It is no refresh, so a null result empties the list.
     */
    public void setContent(String content) {
        this.content = content;
        isRefresh = false;
        pageNum = 1;
        presenter.getNoticeList(this.content, pageNum);
    }


    @Override
    protected void initData() {
        super.initData();
        pageNum = 1;
        if (getArguments() != null) {
            content = getArguments().getString("search");
        }
        // A missing or empty argument becomes "", so the request never carries null.
        content = TextUtils.isEmpty(content) ? "" : content;
        presenter.getNoticeList(content, pageNum);
    }


    @Override
    protected NoticelListPresenter createPresenter() {
        return new NoticelListPresenter();
    }

    @Override
    public void onLoadMoreRequested() {
        if (hasMore) {
            isRefresh = false;
            // pageNum is raised before the request so the callback sees the page it is answering,
            // for example going from 2 to 3.
            pageNum++;
            presenter.getNoticeList(content, pageNum);
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        isRefresh = true;
        // hasMore is reset so that load-more works again after an earlier last page.
        hasMore = true;
        pageNum = 1;
        presenter.getNoticeList(content, pageNum);
    }

    @Override
    public void getListSuccess(boolean isSuccess, List<NoticeDetailsBean> noticeList, int last_page) {
        // The refresh spinner is stopped for every outcome.
        refreshLayout.setRefreshing(false);
        if (isSuccess) {
            if (noticeList != null) {
                // Example: after a refresh pageNum is 1, so the old rows are dropped before the
                // new page is added; on page 3 the rows are appended.
                if (pageNum <= 1) {
                    this.noticeList.clear();
                }
                this.noticeList.addAll(noticeList);
                loadMoreAdapter.notifyDataSetChanged();
                // Example: pageNum 3 with last_page 3 ends loading and sets hasMore false; pageNum
                // 2 with last_page 5 keeps it open.
                if (pageNum >= last_page) {
                    hasMore = false;
                    setLoadFinished(false);
                } else {
                    hasMore = true;
                    setLoadFinished(true);
                }
            } else {
                // On a refresh, a null list keeps the rows already shown and leaves hasMore true,
                // as onRefreshData set it.
                if (!isRefresh) {
                    if (pageNum <= 1) {
                        this.noticeList.clear();
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                    hasMore = false;
                    setLoadFinished(false);
                }
            }
        } else {
            // A failed request blocks load-more; hasMore turns true again only through
            // onRefreshData or a later successful page.
            hasMore = false;
            setLoadFinished(false);
        }
    }
}
