/*
 * Shows the user's collected notices as a paged list with pull-to-refresh and load-more, and opens
 * a notice's details when it is tapped. The presenter fetches one page by number and replies
 * through getListSuccess, which replaces the list on page 1, appends on later pages, and compares
 * pageNum with last_page to set hasMore. pageNum, isRefresh and hasMore are shared by the first
 * load, refresh, load-more and collection-change paths, so each path sets or advances pageNum
 * before it calls the presenter.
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
import parents.tkb.oldhome.net.find.activity.NoticeDetailsActivity;
import parents.tkb.oldhome.net.find.adapter.NoticeListAdapter;
import parents.tkb.oldhome.net.find.bean.NoticeDetailsBean;
import parents.tkb.oldhome.net.find.contract.NoticeListContract;
import parents.tkb.oldhome.net.mine.presenter.MyCollectionNoticelListPresenter;

/**
 * 收藏的列表
 */

public class MyCollectionNewsListFragment extends MyBaseRxFragment<MyCollectionNoticelListPresenter> implements NoticeListContract.IView {


    /**
     * 1-based number of the page last requested; getListSuccess reads it to choose between
     * replacing and appending, so it must be set before each presenter call.
     */
    int pageNum=1;
    /**
     * True after a pull-to-refresh and false after a load-more; it decides whether a null page
     * empties the list.
     */
    private boolean isRefresh;
    private RecyclerView rv_news;
    NoticeListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place and then loadMoreAdapter is
     * notified.
     */
    List<NoticeDetailsBean> noticeList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initView() {
        rv_news=rootView.findViewById(R.id.rv_news);
        noticeList = new ArrayList<>();
        adapter=new NoticeListAdapter(getActivity(),noticeList);
        rv_news.setLayoutManager(new LinearLayoutManager(getActivity()));
        setLoadMoreAdapter(adapter);
        // The RecyclerView shows the base class's loadMoreAdapter rather than adapter, so later
        // list changes are notified through loadMoreAdapter.
        rv_news.setAdapter(loadMoreAdapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes noticeList directly, and null entries are skipped.
                NoticeDetailsBean noticeDetailsBean = noticeList.get(position);
                if (noticeDetailsBean != null) {
                    Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                    intent.putExtra("bean",noticeDetailsBean);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }



    @Override
    protected void loadData() {
        super.loadData();
        // The first load starts again from page 1.
        pageNum=1;
        presenter.getNoticeList(pageNum);

    }

    @Override
    protected MyCollectionNoticelListPresenter createPresenter() {
        return new MyCollectionNoticelListPresenter();
    }

    @Override
    public void getListSuccess(boolean isSuccess, List<NoticeDetailsBean> dataBeans, int last_page) {
        // The refresh spinner stops whatever the result.
        refreshLayout.setRefreshing(false);
        if (isSuccess){
            if(dataBeans != null){
                // Page 1 replaces the contents and later pages append, so page 3 lands after the
                // items of pages 1 and 2.
                if(pageNum <= 1){
                    noticeList.clear();
                }
                noticeList.addAll(dataBeans);
                loadMoreAdapter.notifyDataSetChanged();
                // With last_page 3, page 2 leaves hasMore true so load-more asks for page 3, and
                // page 3 sets hasMore false and ends loading.
                if (pageNum >= last_page) {
                    hasMore = false;
                    setLoadFinished(false);
                } else {
                    hasMore = true;
                    setLoadFinished(true);
                }
            }else {
                // A null page during a refresh keeps the shown items; after load-more or an event
                // reload, a null page 1 empties the list, and any null page ends paging.
                if(!isRefresh){
                    if(pageNum <= 1){
                        noticeList.clear();
                        loadMoreAdapter.notifyDataSetChanged();

                    }
                    hasMore = false;
                    setLoadFinished(false);
                }

            }
        }else{
            // A failed request stops load-more and leaves pageNum as it was.
            hasMore = false;
            setLoadFinished(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Each accepted load-more advances pageNum by one before requesting it.
        if(hasMore){
            isRefresh = false;
            pageNum++;
            presenter.getNoticeList(pageNum);
        }
    }
    @Override
    protected void onRefresh() {
        super.onRefresh();
        isRefresh=true;
        // Refresh turns paging back on before the reply arrives.
        hasMore = true;
        pageNum = 1;
        presenter.getNoticeList(pageNum);
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event_collection_notice"://收藏通知发生变化
                // When the collected notices change, page 1 is loaded again; isRefresh keeps its
                // last value.
                pageNum=1;
                presenter.getNoticeList(pageNum);
                break;
        }
    }




}
