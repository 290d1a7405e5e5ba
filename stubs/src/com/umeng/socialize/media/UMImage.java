// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage: a share thumbnail given
// as a drawable resource or as an image URL, which a text share through the share sheet leaves out.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
