/*
 * Shows the user's collected schools as a paged list with pull-to-refresh and load-more, and opens
 * a school's details by school_id when an item is tapped. Paging follows one loop: a page number
 * goes to the presenter, getListSuccess replaces or appends items and sets canLoadMore from
 * last_page, and onLoadMoreRequested advances the page. Items can hold a Jzvd video player, so the
 * fragment also manages playback. An accelerometer listener is registered in onResume, and reset
 * releases all videos and unregisters it on pause, item tap and refresh. A player is released when
 * its item scrolls away, unless it is in fullscreen.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.Jzvd;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.SchoolDetailsActivity;
import parents.tkb.oldhome.net.main.adapter.SchoolListMyAdapter;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.mine.contract.MyCollectionSchoolListContract;
import parents.tkb.oldhome.net.mine.presenter.MyCollectionSchoolListPresenter;

/**
 * 学校的列表
 */

public class MyCollectionSchoolListFragment extends MyBaseRxFragment<MyCollectionSchoolListPresenter> implements MyCollectionSchoolListContract.IView {

    private RecyclerView rv_school;
    SchoolListMyAdapter adapter;
    List<SchoolListBean.DataBean> schoolList;
    /**
     * Jzvd's accelerometer listener, registered in onResume and unregistered by reset.
     */
    Jzvd.JZAutoFullscreenListener autoFullscreenListener;
    SensorManager sensorManager;
    /**
     * 1-based number of the page last requested; getListSuccess reads it, and loadData requests
     * its current value.
     */
    private int pageNum=1;
    /**
     * canLoadMore gates onLoadMoreRequested. It becomes true when a page below last_page has
     * loaded, and when a refresh starts.
     */
    protected boolean canLoadMore=false;
    /**
     * True after a pull-to-refresh and false after a load-more; it decides whether a null page
     * empties the list.
     */
    private boolean isRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_list;
    }

    @Override
    protected void initView() {
        rv_school=rootView.findViewById(R.id.rv_school);

        schoolList = new ArrayList<>();
        // The sensor service is fetched once here and used by onResume and reset.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        autoFullscreenListener = new Jzvd.JZAutoFullscreenListener();
        adapter=new SchoolListMyAdapter(getActivity(),schoolList);
        rv_school.setLayoutManager(new LinearLayoutManager(getActivity()));
        setLoadMoreAdapter(adapter);
        // The RecyclerView shows the base class's loadMoreAdapter, so list changes are notified
        // through it.
        rv_school.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any playing video and the sensor listener are stopped before the details screen
                // opens.
                reset();
                // position indexes schoolList directly.
                String school_id = schoolList.get(position).getSchool_id();
                Intent intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("school_id",school_id);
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
                // Only a detached item whose data source contains the URL of the current player
                // counts, and the release is skipped while that player is in fullscreen.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered on every resume and unregistered by reset from onPause, so the two calls stay
        // paired.
        sensorManager.registerListener(autoFullscreenListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    public void onPause() {
        super.onPause();
        reset();
    }


    public void reset(){
        // This releases every Jzvd player, not only those in this list.
        Jzvd.releaseAllVideos();
        // The null check lets reset run even if sensorManager was never set.
        if (sensorManager != null) {
            sensorManager.unregisterListener(autoFullscreenListener);
        }
    }


    @Override
    protected void loadData() {
        super.loadData();
        // Requests the current pageNum, which starts at 1.
        presenter.getSchoolList(pageNum);
    }

    @Override
    public void getListSuccess(boolean isSuccess, List<SchoolListBean.DataBean> list, int last_page) {
        refreshLayout.setRefreshing(false);
        if (isSuccess){
            if(list != null){
                // Page 1 replaces the contents and later pages append.
                if(pageNum <= 1){
                    schoolList.clear();
                }
                schoolList.addAll(list);
                loadMoreAdapter.notifyDataSetChanged();

                // For example, page 2 with last_page 2 ends loading, while page 1 with last_page 2
                // allows one more request.
                if (pageNum >= last_page) {
                    canLoadMore = false;
                    setLoadFinished(false);
                } else {
                    canLoadMore = true;
                    setLoadFinished(true);
                }
            }else{
                // A null page during a refresh keeps the shown items; otherwise a null page 1
                // empties the list, and any null page ends paging.
                if(!isRefresh){
                    if(pageNum <= 1){
                        schoolList.clear();
                        loadMoreAdapter.notifyDataSetChanged();

                    }
                    canLoadMore = false;
                    setLoadFinished(false);
                }

            }
        } else if (pageNum > 1) {
            // A failed later page is asked for again by the next load-more.
            pageNum--;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Each accepted load-more advances pageNum by one before requesting it.
        if(canLoadMore){
            isRefresh = false;
            pageNum++;
            presenter.getSchoolList(pageNum);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        isRefresh=true;
        // Refresh turns paging back on and restarts from page 1, then stops playback and the
        // sensor listener.
        canLoadMore = true;
        pageNum = 1;
        presenter.getSchoolList(pageNum);
        reset();
    }
    @Override
    protected MyCollectionSchoolListPresenter createPresenter() {
        return new MyCollectionSchoolListPresenter();
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event_collection_school"://收藏学校发生变化
                // When the collected schools change, page 1 is loaded again; isRefresh keeps its
                // last value.
                pageNum=1;
                presenter.getSchoolList(pageNum);
                break;
        }
    }
}
