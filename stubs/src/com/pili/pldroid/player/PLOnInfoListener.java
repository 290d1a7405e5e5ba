// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.PLOnInfoListener: player events
// (what == 3: the first video frame is shown).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
