/*
 * Gets the device position through LocationClient, stores it in CorLib's shared location fields
 * and hands a LocationDataBean to the view. upLocation sends a location upload request without
 * reporting anything back. In this class CorLib's location values are set only in the success
 * callback of getLocation.
 */
package parents.tkb.oldhome.net.main.presenter;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.LogUtils;
import com.example.mapmodule.bean.LocationDataBean;
import com.example.mapmodule.location.LocationClient;
import com.example.mapmodule.location.MyLocationListener;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.contract.MainContract;

public class MainPresenter extends RxPresenter<MainContract.IView> implements MainContract.IPresenter {

    @Override
    public void getLocation(Activity activity) {
        // A new LocationClient is created on every call, tied to the given activity.
        LocationClient utils = new LocationClient(activity);
        utils.start(activity, new MyLocationListener() {

            @Override
            public void onGetLocation(AMapLocation bdLocation) {
                double latitude = bdLocation.getLatitude();//获取纬度
                double longitude = bdLocation.getLongitude();//获取经度

                LocationDataBean locationDataBean = new LocationDataBean();
                // Coordinates are kept as strings via String.valueOf, e.g. 31.2 becomes "31.2",
                // the same form later given to CorLib.
                locationDataBean.setLatitude(String.valueOf(latitude));
                locationDataBean.setLongitude(String.valueOf(longitude));

                String city = bdLocation.getCity();//城市
                String district = bdLocation.getDistrict();//区
                String address = bdLocation.getAoiName();//地址

                // Only the AOI name goes into the bean; city and district are passed only to
                // CorLib.
                locationDataBean.setLocation_des(address);


                // The two names are joined without a separator, e.g. city "A" and district "B"
                // store "AB".
                CorLib.setLocation(city + district);
                CorLib.setLongitude(String.valueOf(longitude));
                CorLib.setLatitude(String.valueOf(latitude));
                view.AddressSuccess(locationDataBean);
            }

            @Override
            public void onError(String reason) {
                if (view != null) {
                    // Null tells the view that location failed; the reason is only logged.
                    view.AddressSuccess(null);

                    LogUtils.i("定位失败  " + reason);
                }
            }
        });
    }

    public void upLocation() {
        MainHttp.upLacation().compose(view.<BaseModule<Object>>bind()).subscribe(
                new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        // The reply goes to the base handler only; the view is not told the
                        // outcome.
                        super.onNext(objectBaseModule);
                    }
                }
        );

    }
}
