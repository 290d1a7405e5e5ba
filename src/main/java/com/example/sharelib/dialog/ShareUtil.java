/*
 * Wraps a UMeng ShareAction. The constructor fixes the platform and the callback, setWebUrl or
 * setText attach content, and doShare sends it.
 */
package com.example.sharelib.dialog;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享工具提供类
 */

public class ShareUtil {
  ShareAction shareAction;
  Activity activity;

  public ShareUtil(Activity activity,SHARE_MEDIA share_media,UMShareListener umShareListener){
    this.activity=activity;
    shareAction = new ShareAction(activity)
        .setPlatform(share_media)
        .setCallback(umShareListener);
  }

  public ShareUtil setWebUrl(String targetUrl, String title, int imageRes, String text) {
    UMWeb umWeb = new UMWeb(targetUrl);
    umWeb.setTitle(title);
    // The thumbnail comes from a drawable resource id; the other overload loads it from a URL
    // string.
    umWeb.setThumb(new UMImage(activity, imageRes));
    umWeb.setDescription(text);
    // Each setWebUrl call builds a new UMWeb and passes it to withMedia.
    shareAction.withMedia(umWeb);
    return this;
  }

  public ShareUtil setWebUrl(String targetUrl, String title, String imageUrl, String text) {
    UMWeb umWeb = new UMWeb(targetUrl);
    umWeb.setTitle(title);
    umWeb.setThumb(new UMImage(activity, imageUrl));
    umWeb.setDescription(text);
    shareAction.withMedia(umWeb);
    return this;
  }

  public ShareUtil setText(String text) {
    shareAction.withText(text);
    return this;
  }

  public void doShare() {
    // Throws instead of sharing when there is no ShareAction.
    if (this.shareAction == null) throw new RuntimeException("please init shareAction");
    this.shareAction.share();
  }
}
