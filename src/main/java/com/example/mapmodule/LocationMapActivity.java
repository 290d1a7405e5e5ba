/*
 * Lets the user pick a place on a map and hands it back to the caller as a PoiItem in the "result"
 * extra. onCreate checks GPS and asks for runtime permissions, and only then does init attach the
 * map, with this class as its location source and camera listener, and pin a marker to the screen
 * centre. Each time the camera stops, the centre point is reverse-geocoded, and the city code from
 * that lookup drives a nearby POI search whose pages fill the list. The keyword box instead
 * searches around the last location fix. poiItems, currentPage and isReGetNearLocation are shared
 * by these asynchronous callbacks.
 */
package com.example.mapmodule;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.rxpermission.RxPermissions;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.CommonUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.ScreenUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.utils.WrapperLinearLayoutManager;
import com.example.mapmodule.adapter.LocationMapListAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class LocationMapActivity extends CommBaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener, LocationSource, AMap.OnCameraChangeListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "LocationMapActivity";
    private TextureMapView mapView;
    private AMap aMap;
    private GeocodeSearch mGeocoderSearch;
    /**
     * Added once in init and fixed to the view's pixel centre, so it always marks the camera
     * target that onCameraChangeFinish looks up.
     */
    private Marker mCenterMarker;
    private MarkerOptions mMarkerOptions;
    /**
     * Together with mLongitude, holds the last successful fix and is the centre of keyword
     * searches; both stay 0.0 until the first fix arrives.
     */
    private double mLatitude;
    private double mLongitude;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private EditText etSearch;
    private PoiSearch.Query mPoiQuery;
    /**
     * Camera target from the last finished camera move; it is the centre of the 1500 m search in
     * startSearchPoi.
     */
    private LatLonPoint mCurrentPoint;

    private LocationMapListAdapter adapter;
    private String locationDescription = "";
    private HashMap<String, String> locationResult = new HashMap<>();
    /**
     * Set to false by a list tap so that the camera move it causes does not start a new nearby
     * search; the next onCameraChangeFinish sets it back to true.
     */
    private boolean isReGetNearLocation = true;
    /**
     * Filled only by onLocationChanged, so a keyword search made before the first fix passes null
     * as the city.
     */
    private String cityCode;
    /**
     * Zero-based page of the current search; onPoiSearched clears the list only when it is 0.
     */
    private int currentPage = 0;

    /**
     * The same list object is given to the adapter, so adding to or clearing it here changes the
     * rows once the wrapper is notified.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String LOCATION_DETAIL = "location_detail";
    public static final String LOCATION_DES = "location_des";

    @Override
    public int getLayout() {
        return R.layout.activity_location_map;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With GPS on, permission is requested at once; otherwise the dialog either continues
        // without GPS or sends the user to settings.
        if (CommonUtils.isGPS(this)) {
            requestLocationPermission(savedInstanceState);
        } else {
            CommonDialogUtils.showConfirmDialog(LocationMapActivity.this,
                    "取消", "去设置",
                    "如不能确定你的位置，你可以通过以下操作提高定位精确度；在位置设置中打开GPS和无线网络",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLocationPermission(savedInstanceState);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            // Finishing means the picker must be opened again after GPS has been
                            // turned on.
                            finish();
                        }
                    });
        }
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission(Bundle savedInstanceState) {
        // The subscriber gets true only when both permissions are granted; a single refusal leads
        // to the settings dialog instead of init.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            init(savedInstanceState);
                        } else {
                            CommonDialogUtils.showSetPermissionDialog(LocationMapActivity.this,
                                    "需要定位权限和获取手机信息权限，请先允许", null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = UiUtil.getAppDetailSettingIntent(LocationMapActivity.this);
                                            startActivity(intent);
                                            // The activity closes here, so the map is never
                                            // initialised without both permissions.
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }

    private void init(Bundle savedInstanceState) {
        // The map's lifecycle starts here and not in onCreate, so before permission is granted the
        // map view has not been created.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_blue));//设置小蓝点的图标
        myLocationStyle.strokeColor(0x7F0070D9);
        myLocationStyle.radiusFillColor(0x130070D9);
        myLocationStyle.strokeWidth(1.0f);
        // Interval for the blue-dot layer in milliseconds, so 5000 is five seconds.
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnCameraChangeListener(this);// 设置移动地图监听

        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Turning the layer on makes the map call activate, which starts the location client.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17.5f));

        // 地图中心标记
        mMarkerOptions = new MarkerOptions();
        mMarkerOptions.draggable(false);
        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_red));
        // The options carry no position; the global-layout listener below fixes the marker's
        // place.
        mCenterMarker = aMap.addMarker(mMarkerOptions);
        // 布局完成后，marker点固定显示在地图正中心
        ViewTreeObserver vto = mapView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the marker is placed once, on the first layout pass, when the
                // view has real width and height.
                mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // For example, a 1080×600 view puts the marker at pixel (540, 300), and it stays
                // there while the map pans underneath.
                mCenterMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
                mCenterMarker.showInfoWindow();
            }
        });
        // Reverse-geocoding results come back through onRegeocodeSearched.
        mGeocoderSearch = new GeocodeSearch(this);
        mGeocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void initView() {
        etSearch = findViewById(R.id.et_search);
        mapView = findViewById(R.id.mapView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.tv_title_right).setOnClickListener(this);
        WrapperLinearLayoutManager linearLayoutManager = new WrapperLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is wrapped by the base-class load-more wrapper, and that wrapper is what the
        // RecyclerView shows, so list refreshes go through loadMoreWrapper.
        adapter = new LocationMapListAdapter(this, poiItems);
        setLoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreWrapper);
        adapter.setOnItemClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ScreenUtils.hideSoftInput(etSearch);
                    String searchContent = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchContent)) {
                        //进行搜索操作的方法，发送请求
                        currentPage = 0;
                        loadMoreEnabled = true;
                        searchPoiWithKeyWord(searchContent);
                    } else {
                        currentPage = 0;
                        loadMoreEnabled = true;
                        // An empty box still searches, with an empty keyword, around the same
                        // point.
                        searchPoiWithKeyWord("");
                    }
                    // Returning true consumes the search action; other IME actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        if (loadMoreEnabled) {
            // Further pages always come from the keyword search around the last fix, even when the
            // first page came from the camera-centre search.
            currentPage++;
            searchPoiWithKeyWord(etSearch.getText().toString().trim());
        }
    }

    /**
     * 根据关键字搜索当前位置周边的POI
     */
    private void searchPoiWithKeyWord(String keyWord) {
        //搜索条件
        String poiSearchType = "";
        PoiSearch.Query query = new PoiSearch.Query(keyWord, poiSearchType, cityCode);
        // Page size 20, so page n asks for results 20n through 20n+19.
        query.setPageSize(20);
        query.setPageNum(currentPage);//搜索页码
        LatLonPoint lp = new LatLonPoint(mLatitude, mLongitude);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // Limits results to 800 m around the last fix; the true flag asks for them sorted by
        // distance.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 800, true));//设置周边搜索的中心点以及半径
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Tapping the row that is already selected does nothing, which avoids moving the camera
        // again.
        if (adapter.getCheckPosition() == position)
            return;
        PoiItem poiItem = poiItems.get(position);
        locationResult.put(LONGITUDE, poiItem.getLatLonPoint().getLongitude() + "");
        locationResult.put(LATITUDE, poiItem.getLatLonPoint().getLatitude() + "");
        locationResult.put(LOCATION_DETAIL, poiItem.getTitle());
        locationResult.put(LOCATION_DES, poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem
                .getSnippet());
        // Zoom 20 comes in closer than the initial 17.5 so that the chosen place is easy to see.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiItem
                .getLatLonPoint().getLatitude(), poiItem.getLatLonPoint()
                .getLongitude()), 20));
        // Must be set before the camera-finish callback arrives, or that callback would replace
        // the list the user is picking from.
        isReGetNearLocation = false;
        adapter.setCheckPosition(position);
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    //返回list
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Clearing comes before the result check, so a failed first page leaves an empty list
        // rather than the old results.
        if (currentPage == 0) {
            poiItems.clear();
        }
        // A later page with no results, e.g. page 3 past the end, keeps the rows already shown and
        // only turns off further loading.
        if (rCode == 1000 && poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            LogUtils.i(poiResult.getPois().toString());
            poiItems.addAll(poiResult.getPois());
            loadMoreWrapper.notifyDataSetChanged();
            updateLoadMore(true, poiItems);
            loadMoreEnabled = true;
        } else {
            loadMoreEnabled = false;
            loadMoreWrapper.notifyDataSetChanged();
            updateLoadMore(false, poiItems);
        }
    }

    /**
     * The camera-driven search: empty keyword and type, the city from reverse geocoding, and the
     * page passed in.
     */
    private void startSearchPoi(String cityCode, int pageNum) {
        mPoiQuery = new PoiSearch.Query("", "", cityCode);
        mPoiQuery.setPageSize(20);
        mPoiQuery.setPageNum(pageNum);
        PoiSearch poiSearch = new PoiSearch(this, mPoiQuery);
        poiSearch.setOnPoiSearchListener(this);
        // 设置周边搜索的中心点以及搜索半径范围
        poiSearch.setBound(new PoiSearch.SearchBound(mCurrentPoint, 1500, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem result, int rcode) {
        LogUtils.i(TAG, "onPoiItemSearched");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_title_right) {
            int checkPosition = adapter.getCheckPosition();
            // Nothing is chosen yet, so the user gets an error message and the activity stays
            // open.
            if (checkPosition < 0) {
                showError(getString(R.string.please_choose_position));
                return;
            }

            // The index can be past the end after a new search shrinks the list; it is reset to
            // the first row and the user must confirm again.
            if (checkPosition >= poiItems.size()) {
                adapter.setCheckPosition(0);
                return;
            }
            Intent intent = new Intent();
            PoiItem poiItem = poiItems.get(adapter.getCheckPosition());
            // The PoiItem is put in the extra whole, as a Parcelable, for the caller to read.
            intent.putExtra("result", poiItem);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Lets the map view save its own state into the same bundle.
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtils.i(TAG, "onLocationChanged");
        // A null mListener means the layer has been deactivated, and late fixes are then dropped. A
        // failed fix is dropped too, and location goes on until a fix succeeds.
        if (mListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Saved for keyword searches, which use this point and cityCode.
            mLongitude = aMapLocation.getLongitude();
            mLatitude = aMapLocation.getLatitude();
            cityCode = aMapLocation.getCityCode();
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

            locationResult.put(LONGITUDE, aMapLocation.getLongitude() + "");
            locationResult.put(LATITUDE, aMapLocation.getLatitude() + "");
            locationDescription = new StringBuilder(aMapLocation.getCountry()).append(aMapLocation.getProvince())
                    .append(aMapLocation.getCity()).append(aMapLocation.getDistrict()).append(aMapLocation.getStreet())
                    .append(aMapLocation.getStreetNum()).toString();
            locationResult.put(LOCATION_DES, locationDescription);
            // Stopped after the first good fix, so the blue dot is set once and not kept up to
            // date.
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtils.i(TAG, "onCameraChange");
    }

    /**
     * 屏幕移动位置结束监听
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.i(TAG, "onCameraChangeFinish");
        // Skips the one camera move caused by a list tap and re-arms the flag for the next move
        // made by the user.
        if (!isReGetNearLocation) {
            isReGetNearLocation = true;
            return;
        }
        // The search radius is 2000 m; the result arrives in onRegeocodeSearched.
        mCurrentPoint = new LatLonPoint(cameraPosition.target.latitude,
                cameraPosition.target.longitude);
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        RegeocodeQuery query = new RegeocodeQuery(mCurrentPoint, 2000f, GeocodeSearch
                .AMAP);
        // 异步查询
        mGeocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码结果，1000为转换成功；成功之后直接查询周边的兴趣点
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        LogUtils.i(TAG, "onRegeocodeSearched: " + rCode);
        if (rCode == 1000) {
            if (regeocodeResult != null
                    && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress()
                    .getFormatAddress() != null) {
                // Resets paging so the new nearby results replace the list.
                currentPage = 0;
                startSearchPoi(regeocodeResult.getRegeocodeAddress()
                        .getCityCode(), 0);
            } else {
                UiUtil.showToast(this, R.string.no_data);
            }

        } else {
            // Any other result code is shown to the user as a bare number.
            UiUtil.showToast(this, String.valueOf(rCode));
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        LogUtils.i(TAG, "activate");
        mListener = onLocationChangedListener;
        // A client is built and started only when none exists, so a repeated activate just swaps
        // the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }

    }

    @Override
    public void deactivate() {
        LogUtils.i(TAG, "deactivate");
        // Clearing the listener makes onLocationChanged ignore fixes that arrive after
        // deactivation.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Set to null so that the next activate builds a new client instead of reusing the
        // destroyed one.
        mlocationClient = null;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        LogUtils.i(TAG, "onGeocodeSearched");
    }
}
