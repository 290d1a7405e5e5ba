// Stand-in for the Umeng share SDK's com.umeng.socialize.media.WBShareCallBackActivity: the
// activity that Weibo returns to after a share. Shares go through Android's share sheet here, so
// nothing returns to it; opened anyway, it closes itself.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
