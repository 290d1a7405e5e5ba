// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.PLOnPreparedListener: the video is
// ready to play (preparedTime in ms).
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
