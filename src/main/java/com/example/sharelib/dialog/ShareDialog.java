/*
 * Shows a share panel at the bottom of the screen and turns a tap on a platform button into a
 * UMeng share of a web link. ShareUtil builds that share, using either a drawable or an image URL
 * as the thumbnail. Callers set the link, title, text, icon and display flags through chained
 * setters. initView reads the flags to hide or show buttons, and onClick picks the platform and
 * the icon source. Share results come back through umShareListener, which reports success to
 * OnShareListener and shows a toast for errors and cancellations. The QR button only calls
 * QrListener and starts no share.
 */
package com.example.sharelib.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sharelib.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends GGBaseDialog implements View.OnClickListener {

  private TextView tv_show_cancle;
  private LinearLayout share_wechat_circle;
  private LinearLayout share_wechat;
  private LinearLayout share_qq;
  private LinearLayout share_qq_zone;
  private LinearLayout share_sina;
  private LinearLayout share_qrcode;

  private OnShareListener onShareListener;
  private QrListener qrListener;
  /**
   * Both flags are read in initView, so they only change the buttons if they are set before the
   * views are set up.
   */
  private boolean onlyShowWeiXin = false;
  private boolean showQrWeiXin = false;
  private String targetUrl;
  private String title;
  /**
   * Used only when drawableIconUrl is empty.
   */
  private int drawableIcon;
  private String drawableIconUrl;
  private String text;
  private Activity activity;

  public ShareDialog(Activity context) {
    super(context);
    this.activity = context;

  }

  public ShareDialog setWebUrl(String targetUrl, String title, int drawableIcon, String text) {
    this.targetUrl = targetUrl;
    this.title = title;
    this.drawableIcon = drawableIcon;
    this.text = text;
    return this;
  }

  /**
   * Does not clear drawableIcon; the URL takes over in onClick only when it is non-empty.
   */
  public ShareDialog setWebUrl(String targetUrl, String title, String drawableIconUrl, String text) {
    this.targetUrl = targetUrl;
    this.title = title;
    this.drawableIconUrl = drawableIconUrl;
    this.text = text;
    return this;
  }

  public ShareDialog setText(String text) {
    this.text = text;
    return this;
  }

  /**
   * 本设置优先级大于 setWebUrl()
   */
  public ShareDialog setIconUrl(String drawableIconUrl) {
    // It takes priority because onClick uses the int icon only when this URL is empty.
    this.drawableIconUrl = drawableIconUrl;
    return this;
  }

  /**
   * 设置仅仅显示微信
   */
  public ShareDialog setOnlyShowWeiXin(boolean onlyShowWeiXin) {
    this.onlyShowWeiXin = onlyShowWeiXin;
    return this;
  }

  public ShareDialog setShowQrWeiXin(boolean showQrWeiXin) {
    this.showQrWeiXin = showQrWeiXin;
    return this;
  }

  @Override protected void initLayout() {
    setContentView(R.layout.dialog_share);
    // The width equals the screen width in pixels, so the panel spans the whole screen.
    setSizeWidth(getContext().getResources().getDisplayMetrics().widthPixels);
    setLocation(Gravity.BOTTOM);
    setAnim(R.style.shareDialog);
  }

  @Override protected void initView() {

    tv_show_cancle = findViewById(R.id.tv_show_cancel);
    share_wechat_circle = findViewById(R.id.share_wechat_circle);
    share_wechat = findViewById(R.id.share_wechat);
    share_qq = findViewById(R.id.share_qq);
    share_qq_zone = findViewById(R.id.share_qq_zone);
    share_qrcode = findViewById(R.id.share_qrcode);
    share_sina = findViewById(R.id.share_sina);

    // When set, QQ, QQ Zone and Weibo are hidden and only the WeChat buttons remain among the
    // platforms.
    if (onlyShowWeiXin) {
      share_qq.setVisibility(View.GONE);
      share_qq_zone.setVisibility(View.GONE);
      share_sina.setVisibility(View.GONE);
    } else {
      share_qq.setVisibility(View.VISIBLE);
      share_sina.setVisibility(View.VISIBLE);
    }
    // Runs after the block above and overrides it: QQ, QQ Zone and Weibo are hidden and the QR
    // button is shown, whatever onlyShowWeiXin says.
    if (showQrWeiXin) {
      share_qq.setVisibility(View.GONE);
      share_qq_zone.setVisibility(View.GONE);
      share_sina.setVisibility(View.GONE);
      share_qrcode.setVisibility(View.VISIBLE);
    } else {
      share_qrcode.setVisibility(View.GONE);
    }
  }

  @Override protected void initListener() {
    tv_show_cancle.setOnClickListener(this);
    share_wechat_circle.setOnClickListener(this);
    share_wechat.setOnClickListener(this);
    share_qq.setOnClickListener(this);
    share_qq_zone.setOnClickListener(this);
    share_sina.setOnClickListener(this);
    share_qrcode.setOnClickListener(this);
    // Both an outside tap and the back key close the dialog.
    setCanceledOnTouchOutside(true);
    setCancelable(true);
  }

  @Override protected void initData() {

  }

  @Override public void onClick(View v) {
    // Stays null for cancel and QR taps, so no share starts for them.
    SHARE_MEDIA share_media = null;
    int viewId = v.getId();
    if (viewId == R.id.share_wechat_circle) {
      share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
    } else if (viewId == R.id.share_wechat) {
      share_media = SHARE_MEDIA.WEIXIN;
    } else if (viewId == R.id.share_qq) {
      share_media = SHARE_MEDIA.QQ;
    } else if (viewId == R.id.share_qq_zone) {
      share_media = SHARE_MEDIA.QZONE;
    } else if (viewId == R.id.share_sina) {
      share_media = SHARE_MEDIA.SINA;
    } else if (viewId == R.id.share_qrcode) {
      if (qrListener != null)
        qrListener.qrShow();
    }
    if (share_media != null) {
      // For example, with drawableIconUrl empty the int resource thumbnail is used; any non-empty
      // URL replaces it.
      if (TextUtils.isEmpty(drawableIconUrl)) {
        new ShareUtil(activity,share_media,umShareListener).setWebUrl(targetUrl, title, drawableIcon, text).doShare();
      } else {
        new ShareUtil(activity,share_media,umShareListener).setWebUrl(targetUrl, title, drawableIconUrl, text).doShare();
      }
    }
    // Runs on every tap, so the panel closes after a share, a QR callback or a cancel.
    dismiss();
  }

  /**
   * Passed to each ShareUtil as the share callback; onStart does nothing.
   */
  public UMShareListener umShareListener = new UMShareListener() {
    @Override public void onStart(SHARE_MEDIA share_media) {
    }

    @Override public void onResult(SHARE_MEDIA share_media) {
      // Success is reported only when a listener is set; otherwise nothing happens.
      if (onShareListener != null)
        onShareListener.onShareSuccess();
    }

    @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      // Errors only show a toast; the throwable is not passed on.
      Toast.makeText(activity, activity.getString(R.string.share_failed), Toast.LENGTH_SHORT)
          .show();
    }

    @Override public void onCancel(SHARE_MEDIA share_media) {
      Toast.makeText(activity, activity.getString(R.string.share_cancel), Toast.LENGTH_SHORT)
          .show();
    }
  };


  public ShareDialog setOnShareListener(OnShareListener onShareListener) {
    this.onShareListener = onShareListener;
    return this;
  }

  public interface OnShareListener {
    void onShareSuccess();
  }

  /**
   * This listener is called from onClick just before the dialog closes.
   */
  public ShareDialog setQrListener(QrListener qrListener) {
    this.qrListener = qrListener;
    return this;
  }

  public interface QrListener {
    void qrShow();
  }
}
