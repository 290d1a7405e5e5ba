/*
 * Lets the user pick a location, either from points of interest near the current position or from
 * keyword suggestions, and hands the choice back to the caller. initData starts a location fix,
 * and its callback shows city and district and runs a nearby POI search that fills poiItems.
 * Pressing the IME search key swaps the current-location panel for the suggestion list, which
 * onGetInputtips fills with tips that have a POI id and a point. Tapping a row in either list
 * stores its coordinates through CorLib, returns its title in a RESULT_OK Intent, posts a refresh
 * event and finishes.
 */
package parents.tkb.oldhome.net.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.ScreenUtils;
import com.example.corlibmodule.view.ClearEditView;
import com.example.mapmodule.location.LocationClient;
import com.example.mapmodule.location.MyLocationListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.adapter.AddressNearAdapter;
import parents.tkb.oldhome.net.main.adapter.AddressSearchAdapter;
import parents.tkb.oldhome.net.main.contract.LocationSearchContract;
import parents.tkb.oldhome.net.main.presenter.LocationSearchPresenter;

public class LocationSearchActivity extends MyBaseRxActivity<LocationSearchPresenter> implements PoiSearch.OnPoiSearchListener,
        Inputtips.InputtipsListener, LocationSearchContract.IView, View.OnClickListener {
    LinearLayout currentLocationLayout;
    RecyclerView nearRecyclerView;
    RecyclerView searchRecyclerView;
    TextView locationText;
    ClearEditView searchEdit;
    AddressNearAdapter nearAdapter;
    AddressSearchAdapter searchAdapter;

    /**
     * These lists are shared with the adapters by reference. Callbacks clear and refill them in
     * place and then notify, so they must not be reassigned after initView.
     */
    List<PoiItem> poiItems;
    List<Tip> tipList;

    /**
     * Coordinates of the latest location fix, written in onGetLocation.
     */
    double latitude;
    double longitude;

    /**
     * Holds the query and search of the latest nearby request; searchNearby replaces both on each
     * call.
     */
    private PoiSearch.Query query;
    private String POI_SEARCH_TYPE="";
    private PoiSearch poiSearch;

    @Override
    public void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        currentLocationLayout= findViewById(R.id.ll_dangqian);
        nearRecyclerView= findViewById(R.id.rv_near);
        searchRecyclerView= findViewById(R.id.rv_search);
        locationText= findViewById(R.id.tv_location);
        searchEdit= findViewById(R.id.cev_search);
        poiItems=new ArrayList<>();
        tipList=new ArrayList<>();
        nearAdapter=new AddressNearAdapter(this,poiItems);
        nearRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        nearRecyclerView.setAdapter(nearAdapter);
        searchAdapter=new AddressSearchAdapter(this,tipList);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(searchAdapter);
        // The suggestion list stays hidden until doSearchQuery shows it in place of the
        // current-location panel.
        searchRecyclerView.setVisibility(View.GONE);
        //搜索之后列表点击
        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The title joins name and district with a comma, so name "X" and district "Y"
                // give "X,Y". getPoint() cannot be null here because onGetInputtips keeps only
                // tips whose point is non-null.
                String title=tipList.get(position).getName()+","+tipList.get(position).getDistrict();
                double lati=tipList.get(position).getPoint().getLatitude();
                double longi=tipList.get(position).getPoint().getLongitude();
                // Coordinates go to CorLib as decimal strings, so 31.23 becomes "31.23". This
                // happens before the result is set and the activity finishes.
                CorLib.setLatitude(lati+"");
                CorLib.setLongitude(longi+"");
                Intent intent=new Intent();
                intent.putExtra("title",title);
                // The caller reads the chosen place from the "title" extra of this RESULT_OK
                // result.
                setResult(RESULT_OK,intent);
                new UiEvent("event_reflesh_school").post();
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //附近列表点击
        nearAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // This is the same hand-back as the suggestion list, except that the title is the
                // POI title alone and the point comes from getLatLonPoint().
                String title=poiItems.get(position).getTitle();
                double lati=poiItems.get(position).getLatLonPoint().getLatitude();
                double longi=poiItems.get(position).getLatLonPoint().getLongitude();
                CorLib.setLatitude(lati+"");
                CorLib.setLongitude(longi+"");
                Intent intent=new Intent();
                intent.putExtra("title",title);
                setResult(RESULT_OK,intent);
                new UiEvent("event_reflesh_school").post();
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        //定位
        LocationClient locationUtils = new LocationClient(this);
        // The callback writes into views bound in initView, so initView has to run before
        // initData.
        locationUtils.start(this, new MyLocationListener() {
            @Override
            public void onGetLocation(AMapLocation bdLocation) {
                String city = bdLocation.getCity();
                String area = bdLocation.getDistrict();
                // Shows the city followed directly by the district, with no separator, after a
                // fixed prefix.
                locationText.setText("当前："+city+area);
                latitude=bdLocation.getLatitude();
                longitude=bdLocation.getLongitude();
                //搜索附近
                searchNearby(bdLocation.getLatitude(),bdLocation.getLongitude());
            }

            @Override
            public void onError(String error) {
                // A failed fix is only logged; no nearby search is started, so the nearby list
                // stays empty.
                LogUtils.i("定位失败  "+error);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query and is consumed; other actions return
                // false so default handling goes on. The text is passed on as it is, with no
                // trimming or empty check.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String search_key = v.getText().toString();
                    doSearchQuery(search_key);
                    return true;
                }
                return false;
            }

        });
    }

    //模糊搜索
    private void doSearchQuery(String keyword) {
        // The dialog is hidden again in onGetInputtips.
        showProgressDialog(getString(R.string.search_ing));
        currentLocationLayout.setVisibility(View.GONE);
        searchRecyclerView.setVisibility(View.VISIBLE);
        // Suggestions are requested asynchronously, and the results arrive in onGetInputtips on
        // this activity.
        InputtipsQuery inputquery = new InputtipsQuery(keyword, "");
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Both branches clear tipList, so tips from an earlier query never remain. A null or empty
        // list leaves the suggestion list empty.
        hideProgress();
        if (list!=null&&list.size()>0){
            tipList.clear();
            for (Tip tip : list) {
                // Tips without a POI id or without a point are dropped, so the click handler can
                // read the point of every tip it is given.
                if (!TextUtils.isEmpty(tip.getPoiID()) && tip.getPoint() != null)
                    tipList.add(tip);
            }
            searchAdapter.notifyDataSetChanged();
        }else {
            tipList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_location_search;
    }

    @Override
    protected LocationSearchPresenter createPresenter() {
        return new LocationSearchPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
    //搜索附近
    protected void searchNearby(double latitude,double longitude) {
        // Progress is hidden in onPoiSearched. The request asks for page 0 with at most 20
        // results.
        showProgressDialog(getString(R.string.search_ing));
        int curpage=0;
        query = new PoiSearch.Query("", POI_SEARCH_TYPE, "");
        query.setPageSize(20);
        query.setPageNum(curpage);
        LatLonPoint lp=new LatLonPoint(latitude,longitude);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Limits the search to a 5000 metre radius around the given point.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        hideProgress();
        // Only rCode 1000 changes the list; any other code keeps the previous items. With 1000 but
        // a null result or query, the list is cleared and shown empty.
        if (rCode == 1000) {
            poiItems.clear();
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                LogUtils.i(result.getPois().toString());
                poiItems.addAll(result.getPois());
            }
            nearAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // searchEdit is bound in initView, and the null check covers a pause that comes before
        // that.
        if (searchEdit!=null){
            ScreenUtils.hideSoftInput(searchEdit);
        }
    }
}
