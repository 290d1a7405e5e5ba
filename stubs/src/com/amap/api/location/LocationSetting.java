// Part of the stand-in for the AMap location SDK (not a class of that SDK): the one place that the
// stand-in AMapLocationClient reports. The default is Zhongguancun in Beijing's Haidian district;
// each value can be overridden with a System property (e.g. -Damap.lat=31.23 -Damap.lng=121.47
// -Damap.city=上海市): amap.lat, amap.lng, amap.accuracy, amap.country, amap.province, amap.city,
// amap.district, amap.street, amap.streetNum, amap.cityCode, amap.address, amap.aoi;
// amap.errorCode (non-zero: every fix fails with that code) and amap.errorInfo.
package com.amap.api.location;

public final class LocationSetting {

    public static final double LATITUDE = 39.9837;
    public static final double LONGITUDE = 116.3155;
    public static final float ACCURACY = 30f;
    public static final String COUNTRY = "中国";
    public static final String PROVINCE = "北京市";
    public static final String CITY = "北京市";
    public static final String DISTRICT = "海淀区";
    public static final String STREET = "中关村大街";
    public static final String STREET_NUM = "27号";
    public static final String CITY_CODE = "010";
    public static final String ADDRESS = "北京市海淀区中关村大街27号靠近中关村";
    public static final String AOI_NAME = "中关村";

    private LocationSetting() {
    }

    /** A new fix of the configured place (or the configured error). */
    static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        int errorCode = Integer.parseInt(System.getProperty("amap.errorCode", "0").trim());
        if (errorCode != 0) {
            location.setErrorCode(errorCode);
            location.setErrorInfo(System.getProperty("amap.errorInfo", "定位失败"));
            return location;
        }
        location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", String.valueOf(LATITUDE)).trim()));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", String.valueOf(LONGITUDE)).trim()));
        location.setAccuracy(Float.parseFloat(System.getProperty("amap.accuracy", String.valueOf(ACCURACY)).trim()));
        location.setTime(System.currentTimeMillis());
        location.setCountry(System.getProperty("amap.country", COUNTRY));
        location.setProvince(System.getProperty("amap.province", PROVINCE));
        location.setCity(System.getProperty("amap.city", CITY));
        location.setDistrict(System.getProperty("amap.district", DISTRICT));
        location.setStreet(System.getProperty("amap.street", STREET));
        location.setStreetNum(System.getProperty("amap.streetNum", STREET_NUM));
        location.setCityCode(System.getProperty("amap.cityCode", CITY_CODE));
        location.setAddress(System.getProperty("amap.address", ADDRESS));
        location.setAoiName(System.getProperty("amap.aoi", AOI_NAME));
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setErrorInfo("success");
        return location;
    }
}
