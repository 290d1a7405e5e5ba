/*
 * Callback pair for one location request: a result or an error message.
 */
package com.example.mapmodule.location;

import com.amap.api.location.AMapLocation;

public interface MyLocationListener {
  /**
   * 成功回调
   */
  void onGetLocation(AMapLocation aMapLocation);

  void onError(String errorStr);
}
