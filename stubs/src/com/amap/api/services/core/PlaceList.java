// Part of the stand-in for the AMap search SDK (not a class of that SDK): the small list of
// places that PoiSearch, Inputtips and GeocodeSearch search instead of the AMap web service.
// The places lie in Beijing's Haidian district around Zhongguancun, where the stand-in location
// (com.amap.api.location.LocationSetting) puts the device by default.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceList {

    private static final List<PoiItem> PLACES;

    static {
        List<PoiItem> list = new ArrayList<>();
        // id, name, type, street address, latitude, longitude
        add(list, "B000A001", "中关村", "地名地址信息", "中关村大街27号", 39.9837, 116.3155);
        add(list, "B000A002", "中关村广场购物中心", "购物服务;商场", "中关村大街15号", 39.9822, 116.3141);
        add(list, "B000A003", "海淀黄庄地铁站", "交通设施服务;地铁站", "中关村大街与知春路交叉口", 39.9757, 116.3178);
        add(list, "B000A004", "中国人民大学", "科教文化服务;学校", "中关村大街59号", 39.9700, 116.3165);
        add(list, "B000A005", "北京大学", "科教文化服务;学校", "颐和园路5号", 39.9929, 116.3105);
        add(list, "B000A006", "清华大学", "科教文化服务;学校", "清华园1号", 40.0031, 116.3264);
        add(list, "B000A007", "五道口购物中心", "购物服务;商场", "成府路28号", 39.9926, 116.3380);
        add(list, "B000A008", "知春路地铁站", "交通设施服务;地铁站", "知春路与学院路交叉口", 39.9768, 116.3298);
        add(list, "B000A009", "苏州街地铁站", "交通设施服务;地铁站", "苏州街与海淀南路交叉口", 39.9757, 116.3061);
        add(list, "B000A010", "海淀公园", "风景名胜;公园", "新建宫门路2号", 39.9955, 116.2975);
        add(list, "B000A011", "中关村第一小学", "科教文化服务;小学", "科学院南路甲14号", 39.9850, 116.3230);
        add(list, "B000A012", "中关村中学", "科教文化服务;中学", "科学院南路14号", 39.9868, 116.3247);
        add(list, "B000A013", "北京大学附属小学", "科教文化服务;小学", "海淀路西侧", 39.9897, 116.3062);
        add(list, "B000A014", "海淀图书城", "购物服务;书店", "海淀西大街36号", 39.9820, 116.3050);
        add(list, "B000A015", "海淀医院", "医疗保健服务;综合医院", "中关村大街29号", 39.9800, 116.3160);
        add(list, "B000A016", "阳光艺术学校", "科教文化服务;培训机构", "海淀路甲8号", 39.9931, 116.3121);
        add(list, "B000A017", "启明星英语", "科教文化服务;培训机构", "蓝旗营小区3号楼", 39.9884, 116.3059);
        add(list, "B000A018", "小牛顿编程营", "科教文化服务;培训机构", "海淀大街3号", 39.9845, 116.3087);
        add(list, "B000A019", "中关村软件园", "公司企业;园区", "东北旺西路8号", 40.0420, 116.2890);
        add(list, "B000A020", "颐和园", "风景名胜;公园", "新建宫门路19号", 39.9999, 116.2755);
        PLACES = Collections.unmodifiableList(list);
    }

    private PlaceList() {
    }

    private static void add(List<PoiItem> list, String id, String name, String type, String address,
                            double lat, double lng) {
        PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), name, address);
        item.setTypeDes(type);
        item.setProvinceName("北京市");
        item.setCityName("北京市");
        item.setAdName("海淀区");
        item.setCityCode("010");
        item.setAdCode("110108");
        list.add(item);
    }

    public static List<PoiItem> all() {
        return PLACES;
    }
}
