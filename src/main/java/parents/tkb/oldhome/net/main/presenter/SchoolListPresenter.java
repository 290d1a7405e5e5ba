/*
 * Fetches a filtered, paged school list and obtains the device location, reporting each result to
 * the view with a boolean flag. getSchoolList passes the search content, class id and page number
 * straight to MainHttp and turns a failed response, missing data or an error into (false, null,
 * -1). getLocation starts a LocationClient whose listener writes city plus district, longitude and
 * latitude through CorLib's setters before calling the view. Code that reads those values from
 * CorLib therefore sees the new position by the time LocationSuccess(true) arrives.
 */
package parents.tkb.oldhome.net.main.presenter;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.mapmodule.location.LocationClient;
import com.example.mapmodule.location.MyLocationListener;

import java.util.List;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.main.contract.SchoolListContract;

public class SchoolListPresenter extends RxPresenter<SchoolListContract.IView> implements SchoolListContract.IPresenter {
    public void getSchoolList(String content, int classId, int pageNum) {
        MainHttp.schoolList(content,classId,pageNum).compose(view.bind()).subscribe(new MySubscribe<BaseModule<SchoolListBean>>() {
            @Override
            public void onNext(BaseModule<SchoolListBean> objectBaseModule) {
                if (objectBaseModule.isSuccess()){
                    SchoolListBean data = objectBaseModule.getData();
                    if (data != null){
                        int last_page = data.getLast_page();
                        List<SchoolListBean.DataBean> schools = data.getData();
                        // The server's last page number travels with the schools so the view can
                        // compare it with the page it requested; the failure branches send -1,
                        // which is not a valid page.
                        view.getListSuccess(true,schools,last_page);
                    }else {
                        view.getListSuccess(false,null,-1);
                    }
                }else {
                    view.getListSuccess(false,null,-1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.getListSuccess(false,null,-1);
                }
            }
        });
    }

    public void getLocation(Activity activity) {
        LocationClient locationUtils = new LocationClient(activity);
        locationUtils.start(activity, new MyLocationListener() {
            @Override
            public void onGetLocation(AMapLocation bdLocation) {

                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                String city = bdLocation.getCity();
                String district = bdLocation.getDistrict();        // 区名字
                String aoiName = bdLocation.getAoiName();// AOI名称
                // City and district are joined with no separator, so city "A" and district "B" are
                // stored as "AB"; the coordinates are stored as decimal strings produced by
                // String.valueOf.
                CorLib.setLocation(city+district);
                CorLib.setLongitude(String.valueOf(longitude));
                CorLib.setLatitude(String.valueOf(latitude));
                view.LocationSuccess(true);
            }

            @Override
            public void onError(String reason) {
                if (view != null) {
                    view.LocationSuccess(false);
                }
            }
        });
    }
}
