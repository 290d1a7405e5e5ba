/*
 * Runs one location request through LocationClient and copies the result into the presenter's
 * LocationDataBean: latitude and longitude as decimal strings, plus a short description made of
 * the city followed by the district. A failed request is only logged, and the stored data stays as
 * it was.
 */
package com.example.mapmodule.Presenter;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.example.corlibmodule.utils.LogUtils;
import com.example.mapmodule.bean.LocationDataBean;
import com.example.mapmodule.location.LocationClient;
import com.example.mapmodule.location.MyLocationListener;

public class LocationPresenter {

    LocationDataBean locationData = new LocationDataBean();

    public void getLocation(Activity mcontext) {

        LocationClient locationUtils = new LocationClient(mcontext);
        locationUtils.start(mcontext, new MyLocationListener() {
            @Override public void onGetLocation(AMapLocation aMapLocation) {

                //获取经纬度
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                // String.valueOf keeps the plain double text, so 31.2 becomes "31.2".
                locationData.setLatitude(String.valueOf(latitude));
                locationData.setLongitude(String.valueOf(longitude));

                //经纬度转地址后的内容
                String location_city = aMapLocation.getCity();
                String location_district = aMapLocation.getDistrict();
                //实际拼接出来的定位地址需要根据自己的情况进行处理
                String location_des = location_city + location_district;
                locationData.setLocation_des(location_des);

                String address = aMapLocation.getAddress();//详细地址
            }

            @Override public void onError(String error) {

                LogUtils.i("定位失败  " + error);
            }
        });
    }
}
