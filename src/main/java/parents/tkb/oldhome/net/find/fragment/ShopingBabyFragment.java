/*
 * One category page of the shopping screen: a horizontal row of price filters above a two-column
 * staggered grid of goods, loaded a page at a time through presenter.getBabyList(pageNum,
 * price_id, cate_id). The price list and category id come from the arguments and are read in
 * onFirstUserVisible, which checks the first price and sends the first request. Picking a price,
 * setContent, refresh and load-more each set pageNum and isRefresh before asking. babySuccess uses
 * those fields to replace or append cells and to set hasMore. Tapping a cell opens
 * ShoppingBabyDetailsActivity with the goods id.
 */
package parents.tkb.oldhome.net.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.view.DividerGridItemDecoration;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.ShoppingBabyDetailsActivity;
import parents.tkb.oldhome.net.find.adapter.PriceAdapter;
import parents.tkb.oldhome.net.find.adapter.ShoppingBabyAdapter;
import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;
import parents.tkb.oldhome.net.find.bean.ShoppingBean;
import parents.tkb.oldhome.net.find.contract.ShoppingBabyContract;
import parents.tkb.oldhome.net.find.presenter.ShoppingBabyPresenter;

/**
 * 疯狂购宝宝
 */
public class ShopingBabyFragment extends MyBaseRxFragment<ShoppingBabyPresenter> implements ShoppingBabyContract.IView {
    private RecyclerView rv_baby;
    /**
     * Category id sent with every request; it is "" when the argument is missing or empty.
     */
    private String cate_id = "";
    private List<ShoppingBean.DataBean> babys;
    /**
     * The filter chips shown in rv_price; at most one has its checked flag set.
     */
    private List<ShoppingBabyType.PriceAbcBean> priceAbcBeanList;
    private RecyclerView rv_price;
    /**
     * Key of the checked price chip; null until onFirstUserVisible finds a price list.
     */
    private String price_id;
    ShoppingBabyAdapter shoppingBabyAdapter;
    PriceAdapter priceAdapter;
    /**
     * Bundle keys for the price list and the category id.
     */
    private static String PRICE_ID = "price_id";
    private static String Cate_ID = "cate_id";
    private int pageNum = 1;
    private boolean isRefresh = false;

    public static ShopingBabyFragment newInstance(List<ShoppingBabyType.PriceAbcBean> prices, String cateId) {
        ShopingBabyFragment babyFragment = new ShopingBabyFragment();
        Bundle bundle = new Bundle();
        // The list is stored by serialization, so its runtime class must implement Serializable or
        // this cast throws ClassCastException.
        bundle.putSerializable(PRICE_ID, (Serializable) prices);
        bundle.putString(Cate_ID, cateId);
        babyFragment.setArguments(bundle);
        return babyFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_baby_find;
    }


    @Override
    protected void initView() {
        priceAbcBeanList = new ArrayList<>();
        rv_baby = rootView.findViewById(R.id.rv_shopping_baby);
        rv_price = rootView.findViewById(R.id.rv_price);
        LinearLayoutManager priceLayoutManager = new LinearLayoutManager(getActivity());
        // The filters scroll sideways in one row.
        priceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_price.setLayoutManager(priceLayoutManager);
        priceAdapter = new PriceAdapter(getActivity(), priceAbcBeanList);
        rv_price.setAdapter(priceAdapter);
        babys = new ArrayList<>();
        shoppingBabyAdapter = new ShoppingBabyAdapter(getActivity(), babys);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the manager does not shift items on its own to close uneven
        // column gaps. So the listener below clears the span assignments whenever the scroll state
        // changes, and the next layout rebalances the two columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_baby.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
        rv_baby.setLayoutManager(layoutManager);
        rv_baby.addItemDecoration(new DividerGridItemDecoration());
        setLoadMoreAdapter(shoppingBabyAdapter);
        rv_baby.setAdapter(loadMoreAdapter);
        shoppingBabyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes babys directly; the goods id goes to the details screen as
                // text under "id".
                int goods_id = babys.get(position).getGoods_id();
                Intent intent = new Intent(getActivity(), ShoppingBabyDetailsActivity.class);
                intent.putExtra("id", String.valueOf(goods_id));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        priceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every chip is unchecked before the tapped one is checked, so only one shows as
                // chosen.
                for (ShoppingBabyType.PriceAbcBean bean : priceAbcBeanList) {
                    bean.setIschecked(false);
                }
                priceAbcBeanList.get(position).setIschecked(true);
                priceAdapter.notifyDataSetChanged();
                isRefresh = false;
                // A new price restarts at page one with isRefresh false, so babySuccess replaces
                // the grid; for example, tapping the third chip asks for page 1 with that chip's
                // key and the same cate_id.
                pageNum = 1;
                price_id = priceAbcBeanList.get(position).getKey();
                presenter.getBabyList(pageNum, price_id, cate_id);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Nothing is requested once the last page is reached; pageNum is raised first so
        // babySuccess merges the page it asked for.
        if (hasMore) {
            isRefresh = false;
            pageNum++;
            presenter.getBabyList(pageNum, price_id, cate_id);
        }
    }


    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        isRefresh = true;
        // Resetting hasMore lets load-more work again after an earlier last page; the price filter
        // and category stay as they are.
        hasMore = true;
        pageNum = 1;
        presenter.getBabyList(pageNum, price_id, cate_id);
    }


    public void setContent(String content) {
        // Swaps the category while keeping the chosen price, and restarts at page one.
        cate_id = content;
        isRefresh = false;
        pageNum = 1;
        presenter.getBabyList(pageNum, price_id, cate_id);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (getArguments() != null) {
            // The list is read back from the bundle under the key newInstance used, and the chips
            // are rebuilt from scratch.
            List<ShoppingBabyType.PriceAbcBean> prices = (List<ShoppingBabyType.PriceAbcBean>) getArguments().getSerializable(PRICE_ID);
            priceAbcBeanList.clear();
            if (prices != null && prices.size() > 0) {
                // Every tab gets the same argument list, so each keeps copies of its beans: a
                // choice in one tab must not check a chip in another.
                for (ShoppingBabyType.PriceAbcBean bean : prices) {
                    priceAbcBeanList.add(new ShoppingBabyType.PriceAbcBean(bean));
                }
                // The first price is both the default filter and the checked chip, so with three
                // prices the first request uses the first key.
                price_id = prices.get(0).getKey();
                priceAbcBeanList.get(0).setIschecked(true);
                priceAdapter.notifyDataSetChanged();
            }
            cate_id = getArguments().getString(Cate_ID);
            // A null or empty category becomes "".
            cate_id = TextUtils.isEmpty(cate_id) ? "" : cate_id;
        }
        pageNum = 1;
        presenter.getBabyList(pageNum, price_id, cate_id);
    }

    @Override
    public void onUIEvent(UiEvent event) {
        super.onUIEvent(event);
        switch (event.getEvent()) {
            case "event__baby_del":
                break;
        }
    }

    @Override
    protected ShoppingBabyPresenter createPresenter() {
        return new ShoppingBabyPresenter();
    }

    @Override
    public void babySuccess(List<ShoppingBean.DataBean> babyList, int last_page) {
        // The refresh spinner is stopped for every result.
        refreshLayout.setRefreshing(false);
        if (babyList != null) {
            // Page one replaces the cells; later pages append to them.
            if (pageNum <= 1) {
                babys.clear();
            }
            babys.addAll(babyList);
            loadMoreAdapter.notifyDataSetChanged();
            // Example: pageNum 2 with last_page 2 ends load-more; pageNum 2 with last_page 6 keeps
            // it open.
            if (pageNum >= last_page) {
                hasMore = false;
                setLoadFinished(false);
            } else {
                hasMore = true;
                setLoadFinished(true);
            }
        } else {
            // A null answer to a pull-to-refresh keeps the cells and hasMore as they were; any
            // other null answer ends load-more, and on page one it also empties the grid.
            if (!isRefresh) {
                if (pageNum <= 1) {
                    babys.clear();
                    loadMoreAdapter.notifyDataSetChanged();
                }
                hasMore = false;
                setLoadFinished(false);
            }
        }
    }


}
