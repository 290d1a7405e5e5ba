/*
 * Turns stored image paths into full URLs. Empty input gives an empty string, and a value
 * containing http is returned untouched. Anything else is prefixed with CorLib.BaseFile, and the
 * typed overload also appends image-size and quality query parameters chosen by a type constant.
 */
package com.example.corlibmodule.utils;

import android.text.TextUtils;

import com.example.corlibmodule.CorLib;

public class ImageUrlUtils {

    /**
     * Type codes for getImageUrl(String, int); any other value takes the default branch with no
     * query suffix.
     */
    public static final int School = 0;
    public static final int Course = 1;
    public static final int Baby = 2;
    public static final int Mine = 3;

    public static String getImageUrl(String imgUrl) {
        if(TextUtils.isEmpty(imgUrl)){
            return "";
        }
        // http anywhere in the string, not only at the start, marks it as absolute; any string
        // containing https also contains http.
        if(!imgUrl.contains("http")&&!imgUrl.contains("https")){
            return CorLib.BaseFile + imgUrl ;
        }else{
            return imgUrl;
        }
    }
    public static String getImageUrl(String imgUrl, int type) {
        if(TextUtils.isEmpty(imgUrl)){
            return "";
        }
        if(!imgUrl.contains("http")&&!imgUrl.contains("https")) {
            // Example: "a.jpg" with type Mine gives CorLib.BaseFile + "a.jpg" followed by the 90
            // by 90 suffix.
            switch (type) {
                case School:
                    return CorLib.BaseFile + imgUrl + "?imageView2/3/w/750/h/422/q/75|imageslim";
                case Course:
                    return CorLib.BaseFile + imgUrl + "?imageView2/3/w/750/h/511/q/75|imageslim";
                case Baby:
                    return CorLib.BaseFile + imgUrl + "?imageView2/3/w/750/h/430/q/75|imageslim";
                case Mine:
                    return CorLib.BaseFile + imgUrl + "?imageView2/3/w/90/h/90/q/75|imageslim";
                default:
                    return CorLib.BaseFile + imgUrl;
            }
        }else{
            return imgUrl;
        }
    }
}
