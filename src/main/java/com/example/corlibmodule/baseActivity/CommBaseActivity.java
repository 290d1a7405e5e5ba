/*
 * Base activity for the module's screens, built on RxAppCompatActivity so RxJava streams can be
 * tied to its lifecycle. onCreate runs a fixed template: preInit, layout inflation, window flags,
 * initParams, EventBus registration, back button wiring, initView, swipe refresh setup and then
 * initData. Subclasses supply the layout and the init hooks, and can override onRefreshData for
 * pull-to-refresh. Progress dialogs are kept in a shared list so hideProgress can close all of
 * them at once. A load-more wrapper around a RecyclerView adapter shows or removes a footer row as
 * pages arrive.
 */
package com.example.corlibmodule.baseActivity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.R;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.mvp.BaseContract;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.NetworkUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.utils.screen.SystemBarUtil;
import com.example.corlibmodule.view.refreshAndLoading.MyLoadMoreWrapper;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommBaseActivity extends RxAppCompatActivity
		implements
		BaseContract.BaseView
		,MyLoadMoreWrapper.OnLoadMoreListener{
	protected InputMethodManager inputMethodManager;
	protected SwipeRefreshLayout refreshLayout;
	protected MyLoadMoreWrapper loadMoreWrapper;
	/**
	 * Created lazily by the first progress dialog. It keeps every dialog still showing, so stacked
	 * calls to showProgress can all be dismissed together.
	 */
	private List<AlertDialog> dialogList;
	/**
	 * Set from the hasMore or finished flag each time a page result is applied.
	 * onLoadMoreRequested returns at once while it is false.
	 */
	protected boolean loadMoreEnabled=false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		preInit();
		super.onCreate(savedInstanceState);
		// The layout must be set before initBack, initView and initSwipeRefresh, because each of
		// them looks up views by id.
		setContentView(getLayout());
		setFullScreenFlags();

		initParams(savedInstanceState);
		SystemBarUtil.StatusBarLightMode(this);
		// EventBus rejects registering a class with no @Subscribe method, so the empty onUiEvent
		// below keeps this call valid. The matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initBack();
		initView();
		initSwipeRefresh();
		initData();

	}

	protected void initParams(Bundle savedInstanceState) {

	}

	private void initBack() {
		TextView tvBack = findViewById(R.id.tv_common_back);
		// The back view is optional. Layouts without tv_common_back, or with it hidden, simply get
		// no click handler.
		if (tvBack != null && tvBack.getVisibility() == View.VISIBLE) {
			tvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	// 在super.onCreate之前调用
	protected void preInit() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		hideSoftInput();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void showProgressDialog(int stringResource) {
		showProgressDialog(getString(stringResource));
	}

	/**
	 * Goes through the AppCompat delegate and returns the generic type, so callers need no cast. A
	 * missing id gives null, which the optional-view checks in this class depend on.
	 */
	@Override
	public <T extends View> T findViewById(@IdRes int id) {
		return getDelegate().findViewById(id);
	}
	// 加载数据时进度条的显示
	protected void showProgressDialog(String message) {
		// Each call creates and shows a new dialog, so two showProgress calls put two dialogs on
		// screen until hideProgress runs.
		AlertDialog progressDialog = CommonDialogUtils.getProgressDialog(this, message);
		progressDialog.show();
		if (dialogList == null)
			dialogList = new ArrayList<>();
		dialogList.add(progressDialog);
	}
	@Override
	public void showError(String msg) {
		UiUtil.showToast(msg);
	}
	// 加载数据进度条显示的文字
	@Override
	public void showProgress() {
		showProgressDialog(getString(R.string.loading));
	}
	// 加载数据完成，进度条隐藏
	@Override
	public void hideProgress() {
		// Dismisses every tracked dialog and then empties the list, so a later hideProgress call
		// with no dialogs open does nothing.
		if (dialogList != null) {
			for (AlertDialog progressDialog : dialogList) {
				progressDialog.dismiss();
			}
			dialogList.clear();
		}
		// Also ends a pull-to-refresh spinner, so one hideProgress call after a load clears both
		// kinds of indicator.
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	protected void initSwipeRefresh() {
		/* 初始化swipeRefresh */
		refreshLayout = findViewById(R.id.swipe_refresh);
		// Screens without a swipe_refresh view skip all refresh setup, and refreshLayout stays
		// null.
		if (refreshLayout == null) {
			return;
		}
		refreshLayout.setColorSchemeResources(R.color.pink_dark, R.color.pink_light, R.color.colorAccentDark);
		// The spinner starts 100px above the top and stops at a tenth of the screen height; for
		// example, a 1920px-high display stops it at 192px.
		refreshLayout.setProgressViewOffset(false, -100, getResources().getDisplayMetrics().heightPixels / 10);
		refreshLayout.setRefreshing(false);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With no network, the spinner is stopped here and an error toast is shown,
				// because onRefreshData, and so hideProgress, would never be called.
				if (NetworkUtils.isAvailable(getApplicationContext())) {
					onRefreshData();
				} else {
					showError(getString(R.string.net_error));
					refreshLayout.setRefreshing(false);
				}
			}
		});
	}
	protected void onRefreshData() {

	}

	@Override
	public void onLoadMoreRequested() {
		if (!loadMoreEnabled)
			return;
	}
	/**
	 * The wrapper shows the footer layout and calls back to this activity when the list nears its
	 * end. Subclasses attach loadMoreWrapper to their RecyclerView, not the raw adapter.
	 */
	protected void setLoadMoreAdapter(RecyclerView.Adapter adapter) {
		loadMoreWrapper = new MyLoadMoreWrapper(adapter);
		loadMoreWrapper.setLoadMoreView(R.layout.layout_load_more_recycler);
		loadMoreWrapper.setOnLoadMoreListener(this);
	}
	/**
	 * Call after each page arrives. data is the full list, so data.size() is the position of the
	 * footer row just after the last item.
	 */
	protected void updateLoadMore(boolean hasMore, List data) {
		loadMoreEnabled = hasMore;
		if (!hasMore) {
			if (data != null) {
				// A wrapper count equal to the data size means no footer row is present, so the
				// method returns before setLoadOver is called.
				if (loadMoreWrapper.getItemCount() == data.size())
					return;
				// For example, with 20 items the footer sits at position 20, and that one row is
				// reported as removed. With null data the footer is assumed to be at position 0.
				loadMoreWrapper.notifyItemRangeRemoved(data.size(), 1);
			} else {
				loadMoreWrapper.notifyItemRangeRemoved(0, 1);
			}
		} else {
			// When more pages exist, the footer layout is set again so it can reappear after being
			// removed.
			loadMoreWrapper.setLoadMoreView(R.layout.layout_load_more_recycler);
		}
		loadMoreWrapper.setLoadOver(hasMore);
	}
	/**
	 * Does nothing before setLoadMoreAdapter has run. The flag goes to both loadMoreEnabled and
	 * the wrapper, and then the whole list is redrawn.
	 */
	protected void setLoadFinished(boolean finished) {
		if (loadMoreWrapper==null)
			return;
		loadMoreEnabled = finished;
		loadMoreWrapper.setLoadOver(finished);
		loadMoreWrapper.notifyDataSetChanged();
	}
	/**
	 * Same flow as updateLoadMore, except that a header row shifts the footer's position by one.
	 */
	protected void updateLoadMoreWithHeader(boolean hasMore, List data, boolean hasHeader) {
		loadMoreEnabled = hasMore;
		if (!hasMore) {
			if (hasHeader) {
				if (data != null) {
					if (loadMoreWrapper.getItemCount() == data.size())
						return;

					// With a header and 20 items, the footer is at position 21: one header plus 20
					// items.
					loadMoreWrapper.notifyItemRangeRemoved(data.size() + 1, 1);
				} else {
					loadMoreWrapper.notifyItemRangeRemoved(1, 1);
				}
			} else {
				if (data != null) {
					if (loadMoreWrapper.getItemCount() == data.size())
						return;

					loadMoreWrapper.notifyItemRangeRemoved(data.size(), 1);
				} else {
					loadMoreWrapper.notifyItemRangeRemoved(0, 1);
				}
			}
		} else {
			loadMoreWrapper.setLoadMoreView(R.layout.layout_load_more_recycler);
		}
		loadMoreWrapper.setLoadOver(hasMore);
	}


	public abstract int getLayout();

	public abstract void initView();

	public abstract void initData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/* 销毁时从activity列表中移除 */
		CorLib.activityList.remove(this);
		// Unregistering on destroy ends EventBus delivery to this activity after it is gone.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUiEvent(UiEvent event) {
	}
	/*
	 *提供Rxjava的线程生命周期管理
     */
	@Override
	public <T> LifecycleTransformer<T> bind() {
		// Lets presenters bind their Rx streams to this activity's lifecycle, so subscriptions end
		// with the screen.
		return bindToLifecycle();
	}

	protected void showToast(Object msg) {
		UiUtil.showToast(msg);
	}

	protected void showToastLong(Object msg) {
		UiUtil.showToastLong(msg);
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInput() {
		// Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
		// focus; otherwise the focused view's window token is needed to hide the keyboard.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN || getCurrentFocus() == null) {

		} else {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void setFullScreenFlags() {
		int sdkInt = Build.VERSION.SDK_INT;
		// Immersive sticky mode, which hides the status and navigation bars, is used only from API
		// 19 on. Versions 12 to 18 take the branch above.
		if (sdkInt > 11 && sdkInt < 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
	
}
