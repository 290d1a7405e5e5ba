// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.IMediaController: the playback
// controls a video view drives (shown over the anchor view, operating the player through
// MediaPlayerControl).
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        int getBufferPercentage();

        boolean canSeekForward();
    }
}
