/*
 * Looks up area records by name through the shared HTTP helpers, returning an Observable of a list
 * of AreaBean.
 */
package com.example.mapmodule.Presenter;

import com.example.corlibmodule.bean.AreaBean;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.CommonHttpUtils;

import java.util.List;
import java.util.Map;

import rx.Observable;

@SuppressWarnings("all") public class AddressHttpUtils extends CommonHttpUtils {

  public static Observable<BaseModule<List<AreaBean>>> getAreaId(String name) {
    Map<String, String> m = createMethodParams("", true);
    // The name is added after the base parameters are built, so it joins the entries
    // createMethodParams put in the map.
    m.put("name", name);
    return getData(m, AreaBean.class);
  }
}
