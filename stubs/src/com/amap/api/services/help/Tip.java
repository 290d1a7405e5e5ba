// Stand-in for the AMap search SDK's com.amap.api.services.help.Tip: one input suggestion (a place
// whose name matches what was typed).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private final String poiID;
    private final String name;
    private final String district;
    private final LatLonPoint point;

    Tip(String poiID, String name, String district, LatLonPoint point) {
        this.poiID = poiID;
        this.name = name;
        this.district = district;
        this.point = point;
    }

    public String getPoiID() {
        return poiID;
    }

    public String getName() {
        return name;
    }

    /** Province, city and district, e.g. "北京市海淀区". */
    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    @Override
    public String toString() {
        return name;
    }
}
