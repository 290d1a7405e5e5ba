/*
 * Shows TaoKeBi records in a paged list with an empty view. Loading starts at page 1 from initData
 * or refreshData. onLoadMoreRequested fetches the next page while hasMore holds, and
 * TaokebiRecords merges each result into the list the adapter shares.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.view.EmptyShowView;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.adapter.TaokeBiAdapter;
import parents.tkb.oldhome.net.mine.bean.TaoKeBi;
import parents.tkb.oldhome.net.mine.contract.TaoKeBiRecordContract;
import parents.tkb.oldhome.net.mine.presenter.TaoKeBiRecordPresenter;

public class TaoKeBiRecordFragment extends MyBaseRxFragment<TaoKeBiRecordPresenter> implements TaoKeBiRecordContract.IView {
    private RecyclerView rvOrderList;

    private TaokeBiAdapter taokebiAdapter;
    /**
     * Shared with the adapter; it is only cleared and appended to, and wrapperAdapter is told
     * after each change.
     */
    List<TaoKeBi.DataBean> records;
    private EmptyShowView esv_no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taokebi;
    }

    @Override
    protected void initView() {
        rvOrderList = rootView.findViewById(R.id.rv_order_list);
        esv_no_data = rootView.findViewById(R.id.esv_no_data);
        records = new ArrayList<>();
        taokebiAdapter = new TaokeBiAdapter(getActivity(), records);
        rvOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView shows the load-more wrapper, not taokebiAdapter directly.
        initLoadMoreAdapter(taokebiAdapter);
        rvOrderList.setAdapter(wrapperAdapter);

    }

    /**
     * Set by refreshData and cleared by each load-more request; it decides how a null result is
     * handled.
     */
    private boolean isRefresh = false;
    int currentPage = 1;

    @Override
    public void onLoadMoreRequested() {
        // No request is made once the last page has loaded.
        if (hasMore) {
            isRefresh = false;
            currentPage = currentPage + 1;
            presenter.getTaokebiRecords(currentPage);
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Starts over from page 1 with paging turned back on.
        isRefresh = true;
        hasMore = true;
        currentPage = 1;
        presenter.getTaokebiRecords(currentPage);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getTaokebiRecords(currentPage);
    }

    @Override
    public void TaokebiRecords(List<TaoKeBi.DataBean> dataBeans, int last_page) {
        swipeRefreshLayout.setRefreshing(false);
        if (dataBeans != null) {
            // Any non-null result hides the empty view before the page is merged.
            esv_no_data.setVisibility(View.GONE);
            // Page 1 replaces the records and later pages append to them; once currentPage reaches
            // last_page, for example page 2 of 2, load-more is turned off.
            if (currentPage <= 1) {
                records.clear();
            }
            records.addAll(dataBeans);
            wrapperAdapter.notifyDataSetChanged();
            if (currentPage >= last_page) {
                hasMore = false;
                setLoadMoreEnabled(false);
            } else {
                hasMore = true;
                setLoadMoreEnabled(true);
            }
        } else {
            // A null result outside a refresh ends paging.
            if (!isRefresh) {
                if (currentPage <= 1) {
                    records.clear();
                    wrapperAdapter.notifyDataSetChanged();
                }
                hasMore = false;
                setLoadMoreEnabled(false);
            }
            // A null list for the first page, or for a refresh, shows the empty view and clears the
            // records. A later page only stops paging.
            if (currentPage <= 1) {
                esv_no_data.setVisibility(View.VISIBLE);
                records.clear();
                wrapperAdapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    protected TaoKeBiRecordPresenter createPresenter() {
        return new TaoKeBiRecordPresenter();
    }

}
