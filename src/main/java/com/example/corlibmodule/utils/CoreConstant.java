/*
 * Constant key strings, grouped in SpConstant, for locally stored values: session, user id,
 * avatar, name, location and coordinates, search history, upload tokens and build type. Each
 * string is the stored key itself, so renaming one leaves values saved under the old key unread.
 */
package com.example.corlibmodule.utils;

public class CoreConstant {

    public interface SpConstant {
        //当前Session
        String KEY_SESSION = "session";
        //当前userid
        String KEY_USER_ID = "userId";
        //当前用户头像地址
        String KEY_USER_AVATAR = "avatar";
        //当前用户名
        String KEY_USER_NAME = "userName";
        //用户当前的定位城市ID
        String KEY_LOCATION = "key_location";
        //搜索关键字
        String KEY_SEARCH_FIND= "key_search_find";
        //搜索关键字
        String KEY_SEARCH_FRIEND = "key_search_friend";
        //七牛云视频Token
        String KEY_QINIU_VIDEO_TOKEN = "key_qiniu_video_token";
        //七牛云图片Token
        String KEY_QINIU_PIC_TOKEN = "key_qiniu_pic_token";
        //位置经纬度
        String KEY_LOCATION_LONGITUDE="key_location_longitude";
        /**
         * Longitude and latitude have separate keys, so a position needs both written and both
         * read.
         */
        String KEY_LOCATION_LATITUDE="key_location_latitude";
        //学校位置搜索信息
        String KEY_SEARCH_SCHOOL_LOCATION="key_search_school_location";
        //位置搜索信息
        String KEY_SEARCH_LOCATION="key_search_location";
        //构建类型
        String KEY_BUILD_TYPE="key_build_type";

    }
}
