package com.example.sharelib;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 分享的微博回调的中间层
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
