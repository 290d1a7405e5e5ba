/*
 * Shows one category's school list with paging, pull-to-refresh and inline video playback. The
 * category id comes from the newInstance arguments. initData either requests the list or, when the
 * stored latitude or longitude is empty, requests a location first and leaves the list request to
 * LocationSuccess. getListSuccess merges each reply into schoolList based on pageNum and turns
 * load-more on or off using the last page number. Pause, refresh and item clicks release videos
 * and remove the accelerometer listener, and onResume registers that listener again.
 */
package parents.tkb.oldhome.net.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.Jzvd;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.SchoolDetailsActivity;
import parents.tkb.oldhome.net.main.adapter.SchoolListMyAdapter;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.main.contract.SchoolListContract;
import parents.tkb.oldhome.net.main.presenter.SchoolListPresenter;

/**
 * "学校列表"
 */
public class SchoolListMyFragment extends MyBaseRxFragment<SchoolListPresenter> implements SchoolListContract.IView {

    private static String ID = "id";
    private RecyclerView rv_school;
    List<SchoolListBean.DataBean> schoolList;
    SchoolListMyAdapter schoolAdapter;
    /**
     * Next page to request, starting at 1; refresh and UI events set it back to 1, and only
     * onLoadMoreRequested raises it.
     */
    private int pageNum = 1;
    private int id;
    private String content = "";
    protected boolean canLoadMore = false;//是否可以加载更多
    /**
     * True from a pull-to-refresh until the next load-more; while it is true, a null list leaves
     * the shown items unchanged.
     */
    private boolean isRefresh = false;
    Jzvd.JZAutoFullscreenListener autoFullscreenListener;
    SensorManager sensorManager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_list;
    }

    public static SchoolListMyFragment newInstance(int pid) {
        SchoolListMyFragment fragment = new SchoolListMyFragment();
        Bundle args = new Bundle();
        args.putInt(ID, pid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {
        rv_school = rootView.findViewById(R.id.rv_school);
        schoolList = new ArrayList<>();
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        autoFullscreenListener = new Jzvd.JZAutoFullscreenListener();
        schoolAdapter = new SchoolListMyAdapter(getActivity(), schoolList);
        rv_school.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView shows the base class's loadMoreAdapter, set up from schoolAdapter, so
        // data changes are notified on loadMoreAdapter.
        initLoadMoreAdapter(schoolAdapter);
        rv_school.setAdapter(loadMoreAdapter);

        schoolAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Stops playback and the sensor listener before opening the details screen with
                // the clicked row's school_id.
                reset();
                String school_id = schoolList.get(position).getSchool_id();
                Intent intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("school_id", school_id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_school.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.PLVideoTextureView);
                if (jzvd != null) {
                    // All videos are released only when the detached row holds the URL of the
                    // current player and that player is not fullscreen, so a fullscreen video
                    // keeps playing after its row scrolls away.
                    if (Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null &&
                                Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again the accelerometer listener that reset removes.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(autoFullscreenListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        reset();
    }

    public void reset() {

        Jzvd.releaseAllVideos();
        if (sensorManager != null) {
            sensorManager.unregisterListener(autoFullscreenListener);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            // Without arguments id stays 0, and Bundle.getInt also returns 0 for a missing key.
            id = getArguments().getInt(ID);
        }
        if (TextUtils.isEmpty(CorLib.getLatitude()) || TextUtils.isEmpty(CorLib.getLongitude())) {
            presenter.getLocation(getActivity());
        } else {
            presenter.getSchoolList(content, id, pageNum);
        }

    }

    @Override
    public void getListSuccess(boolean isSuccess, List<SchoolListBean.DataBean> list, int lase_page) {
        // The refresh spinner stops on every reply, failed ones included; a failed reply changes
        // nothing else.
        swipeRefreshLayout.setRefreshing(false);
        if (!isSuccess) {
            return;
        }
        if (list != null) {
            // Page 1 replaces the list, and later pages append to it.
            if (pageNum <= 1) {
                schoolList.clear();

            }
            schoolList.addAll(list);
            loadMoreAdapter.notifyDataSetChanged();


            // Load-more stays on only while pageNum is below the last page: with lase_page 3,
            // pages 1 and 2 enable it and page 3 disables it.
            if (pageNum >= lase_page) {
                canLoadMore = false;
                setLoadMoreEnabled(false);
            } else {
                canLoadMore = true;
                setLoadMoreEnabled(true);
            }
        } else {
            // A null list outside a refresh ends paging and, on page 1, also empties the shown
            // list; during a refresh the old items stay.
            if (!isRefresh) {
                if (pageNum <= 1) {
                    schoolList.clear();
                    loadMoreAdapter.notifyDataSetChanged();

                }
                canLoadMore = false;
                setLoadMoreEnabled(false);

            }

        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (canLoadMore) {

            isRefresh = false;
            // The page number rises only while canLoadMore is true, so no request past lase_page
            // starts from here.
            pageNum++;
            presenter.getSchoolList(content, id, pageNum);
        }

    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // canLoadMore is set to true before the reply arrives, and getListSuccess then corrects it
        // from lase_page.
        isRefresh = true;
        canLoadMore = true;
        pageNum = 1;
        presenter.getSchoolList(content, id, pageNum);

        reset();
    }

    @Override
    public void LocationSuccess(boolean isSuccess) {
        if (isSuccess) {
            // Requests the current pageNum, which is 1 unless paging has already moved on.
            presenter.getSchoolList(content, id, pageNum);
        }
    }

    @Override
    protected SchoolListPresenter createPresenter() {
        return new SchoolListPresenter();
    }

    @Override
    public void onUIEvent(UiEvent event) {
        super.onUIEvent(event);
        String eventName = event.getEvent();
        // Both events reload from page 1 without changing isRefresh, so the reply replaces the
        // list.
        if (eventName.equals("event_reflesh_school")) {
            pageNum = 1;
            presenter.getSchoolList(content, id, pageNum);

        } else if (eventName.equals("event_edit_my_school")) {
            pageNum = 1;
            presenter.getSchoolList(content, id, pageNum);

        }
    }
}
