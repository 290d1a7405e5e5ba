/*
 * Provides an abstract base for fragments that inflate a layout chosen by the subclass, wire
 * optional shared widgets found by id, and implement the base view contract for progress, errors
 * and toasts. onCreateView runs its setup hooks in a fixed order: preInit, EventBus registration,
 * the back view, initView, afterInitViews, then the swipe refresh lookup. initData runs later from
 * onViewCreated, once the input method manager is fetched. Progress dialogs and the refresh
 * spinner share one hide path. Paging state goes through a load-more wrapper that subclasses
 * create with setLoadMoreAdapter and update after each page.
 */
package com.example.corlibmodule.baseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.R;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.mvp.BaseContract;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.refreshAndLoading.MyLoadMoreWrapper;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommBaseFragment extends RxFragment implements BaseContract.BaseView, MyLoadMoreWrapper.OnLoadMoreListener {


    protected View rootView;


    protected abstract int getLayoutId();

    protected void initData() {

    }

    protected abstract void initView();

    protected void afterInitViews() {

    }


    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds every dialog shown through showProgressDialog so that hideProgress can dismiss them
     * all at once. It is created on first use, and repeated calls stack one dialog each.
     */
    private List<AlertDialog> dialogList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        preInit();
        // This registration pairs with the unregister in onDestroyView. EventBus needs at least
        // one @Subscribe method on the class, and onUIEvent supplies it.
        EventBus.getDefault().register(this);
        initBack();
        initView();
        afterInitViews();
        // Subclass initView and afterInitViews run before this line, so swipeRefreshLayout is
        // still null inside them.
        initSwipeRefresh();
        return rootView;
    }


    protected void preInit() {

    }


    /**
     * The back view is optional, and layouts without tv_common_back get no listener.
     */
    private void initBack() {
        TextView tv_back = rootView.findViewById(R.id.tv_common_back);
        if (tv_back != null) {
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }


    }


    protected InputMethodManager inputMethodManager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is fetched here rather than in onCreateView, so it is still null during initView.
        // hideKeyboard uses it later.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
        // initData runs after onCreateView has returned, so every view looked up in initView
        // already exists.
        initData();

    }

    @Override
    public void showProgress() {
        showProgressDialog(getString(R.string.loading));
    }

    protected void showProgressDialog(String msg) {
        AlertDialog dialog = CommonDialogUtils.getProgressDialog(getActivity(), msg);
        dialog.show();
        if (dialogList == null) {
            dialogList = new ArrayList<>();
        }
        dialogList.add(dialog);
    }

    protected void showProgressDialogById(int id) {
        String msg = CorLib.getContext().getString(id);
        showProgressDialog(msg);
    }


    @Override
    public void showError(String message) {
        UiUtil.showToast(message);
    }

    /**
     * Stops both the pull-to-refresh spinner and every tracked dialog. It then empties the list so
     * later calls do not dismiss the same dialogs again.
     */
    @Override
    public void hideProgress() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }


        if (dialogList != null) {
            for (AlertDialog alertDialog : dialogList) {
                alertDialog.dismiss();
            }

            dialogList.clear();
        }


    }


    private boolean isRefresh = false;

    protected void initSwipeRefresh() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.pink_dark, R.color.pink_light, R.color.colorAccentDark);
        // The spinner starts 100px above the top and settles at one tenth of the screen height,
        // for example 192px on a 1920px-tall display.
        swipeRefreshLayout.setProgressViewOffset(false, -100, getResources().getDisplayMetrics().heightPixels / 10);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
    }


    protected void onRefreshData() {

    }


    protected MyLoadMoreWrapper loadMoreWrapper;

    /**
     * Wraps the subclass adapter, and the subclass still attaches loadMoreWrapper to its own
     * RecyclerView. This must run before onLoadComplete or onLoadCompleteWithHeader, which use
     * loadMoreWrapper without a null check.
     */
    protected void setLoadMoreAdapter(RecyclerView.Adapter adapter) {
        loadMoreWrapper = new MyLoadMoreWrapper(adapter);
        loadMoreWrapper.setLoadMoreView(R.layout.layout_load_more_recycler);
        loadMoreWrapper.setOnLoadMoreListener(this);
    }


    /**
     * When more pages remain, the single footer row after the data is notified as removed. It sits
     * at position 0 for a null or empty list and at mtList.size() otherwise, so 20 items remove
     * position 20.
     */
    protected void onLoadComplete(boolean loadOver, List mtList) {
        loadMoreWrapper.setLoadOver(loadOver);
        if (!loadOver) {
            if (mtList == null || mtList.size() < 1) {
                loadMoreWrapper.notifyItemRangeRemoved(0, 1);
            } else {
                loadMoreWrapper.notifyItemRangeRemoved(mtList.size(), 1);
            }

        }
    }

    protected boolean loadOver = false;

    /**
     * Unlike onLoadComplete, this returns quietly when no wrapper exists. It also stores the flag
     * in loadOver, then redraws the whole list.
     */
    protected void setLoadOver(boolean isOver) {
        if (loadMoreWrapper == null) {
            return;
        }
        loadOver = isOver;
        loadMoreWrapper.setLoadOver(loadOver);
        loadMoreWrapper.notifyDataSetChanged();

    }

    protected void hideRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * With a header row every position shifts by one, so 20 items put the footer at 21. If the
     * wrapper's item count already equals the list size, no footer row exists and nothing is
     * notified. Once loading is over, the footer layout is set again.
     */
    protected void onLoadCompleteWithHeader(boolean loadOver, List mtList, boolean hasHead) {
        loadMoreWrapper.setLoadOver(loadOver);
        if (!loadOver) {
            if (hasHead) {
                if (mtList == null) {
                    loadMoreWrapper.notifyItemRangeRemoved(1, 1);
                } else {
                    if (loadMoreWrapper.getItemCount() == mtList.size()) {
                        //没有下一页不刷新了
                        return;
                    }

                    loadMoreWrapper.notifyItemRangeRemoved(mtList.size() + 1, 1);
                }


            } else {
                if (mtList == null) {
                    loadMoreWrapper.notifyItemRangeRemoved(0, 1);
                } else {
                    if (loadMoreWrapper.getItemCount() == mtList.size()) {
                        //没有下一页不刷新了
                        return;
                    }
                    loadMoreWrapper.notifyItemRangeRemoved(mtList.size(), 1);
                }
            }

        } else {
            loadMoreWrapper.setLoadMoreView(R.layout.layout_load_more_recycler);
        }
    }


    @Override
    public void onLoadMoreRequested() {
        if (!loadOver) {

            return;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UiEvent uiEvent) {


    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the register in onCreateView, so a recreated view does not
        // register the fragment twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public <T> LifecycleTransformer<T> bind() {
        // Ties observable subscriptions to this fragment's lifecycle through RxLifecycle.
        return this.bindToLifecycle();
    }


    public void toast(Object msg) {
        UiUtil.showToast(msg);
    }

    public void toastLong(Object msg) {
        UiUtil.showToastLong(msg);
    }


    //隐藏软键盘
    protected void hideKeyboard() {
        // Skips hiding when the window's soft input mode is already the hidden state. It also
        // needs a focused view to supply the window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard each time the fragment is paused.
        hideKeyboard();
    }

}
