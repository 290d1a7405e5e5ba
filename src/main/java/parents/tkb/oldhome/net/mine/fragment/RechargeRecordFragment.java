/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and load-more. pageNum,
 * canLoadMore and isRefresh record which page was last requested and why. loadData, onRefresh and
 * onLoadMoreRequested each send pageNum to the presenter. getRechargeRecordListSuccess merges the
 * reply into recordList and decides whether another page may be requested.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.view.EmptyShowView;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.adapter.RechargeRecordAdapter;
import parents.tkb.oldhome.net.mine.bean.RechargeRecordBean;
import parents.tkb.oldhome.net.mine.contract.RechargeRecordContract;
import parents.tkb.oldhome.net.mine.presenter.RechargeRecordPrensenter;

/**
 * Describe:充值记录界面
 **/
public class RechargeRecordFragment extends MyBaseRxFragment<RechargeRecordPrensenter> implements RechargeRecordContract.IView {

    private RecyclerView rvRechargeRecord;
    private RechargeRecordAdapter rechargeRecordAdapter;

    List<RechargeRecordBean.DataBean> recordList;
    /**
     * 1-based number of the page most recently requested.
     */
    private int pageNum = 1;
    /**
     * Starts false, so load-more does nothing until a reply reports more pages or a refresh turns
     * it on.
     */
    protected boolean canLoadMore = false;
    private boolean isRefresh = false;
    private EmptyShowView esv_no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_record;
    }

    @Override
    protected void initView() {
        rvRechargeRecord = rootView.findViewById(R.id.rv_recharge_record);
        esv_no_data = rootView.findViewById(R.id.esv_no_data);
        recordList = new ArrayList<RechargeRecordBean.DataBean>();
        rvRechargeRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        rechargeRecordAdapter = new RechargeRecordAdapter(getContext(), R.layout.item_recharge_record, recordList);
        rvRechargeRecord.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL));
        setLoadMoreAdapter(rechargeRecordAdapter);
        // The RecyclerView shows the base class's loadMoreAdapter, set up from
        // rechargeRecordAdapter, so later data changes notify loadMoreAdapter.
        rvRechargeRecord.setAdapter(loadMoreAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter.getRechargeRecordList(pageNum);
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored while canLoadMore is false, which keeps pageNum from passing last_page.
        if (canLoadMore) {
            isRefresh = false;
            pageNum++;
            presenter.getRechargeRecordList(pageNum);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        isRefresh = true;
        canLoadMore = true;
        pageNum = 1;
        presenter.getRechargeRecordList(pageNum);
    }

    @Override
    protected RechargeRecordPrensenter createPresenter() {
        return new RechargeRecordPrensenter();
    }


    @Override
    public void getRechargeRecordListSuccess(boolean isSuccess, List<RechargeRecordBean.DataBean> list, int last_page) {
        // The refresh spinner stops for every reply, success or not.
        swipeRefreshLayout.setRefreshing(false);
        if (isSuccess) {
            if (list != null) {
                esv_no_data.setVisibility(View.GONE);
                // Page 1 replaces the rows and later pages append. With last_page 3, the reply for
                // page 3 sets canLoadMore false, while page 2 leaves it true.
                if (pageNum <= 1) {
                    recordList.clear();
                }
                recordList.addAll(list);
                loadMoreAdapter.notifyDataSetChanged();
                if (pageNum >= last_page) {
                    canLoadMore = false;
                    setLoadFinished(false);
                } else {
                    canLoadMore = true;
                    setLoadFinished(true);
                }
            } else {
                // A null list during a refresh leaves the current rows and load-more state alone;
                // otherwise it clears a first page and stops further loading.
                if (!isRefresh) {
                    if (pageNum <= 1) {
                        recordList.clear();
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                    canLoadMore = false;
                    setLoadFinished(false);
                }
            }
        } else if (pageNum > 1) {
            // A failed later page keeps the rows; the next load-more asks for it again.
            pageNum--;
        } else {
            // A failed first page clears every row and shows the empty view.
            esv_no_data.setVisibility(View.VISIBLE);
            recordList.clear();
            loadMoreAdapter.notifyDataSetChanged();
        }
    }
}
