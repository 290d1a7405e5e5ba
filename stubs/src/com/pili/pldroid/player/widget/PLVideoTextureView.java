// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.widget.PLVideoTextureView, a plain
// stand-in for the video player: a FrameLayout that decodes nothing. After setVideoPath it reports
// onPrepared on the main looper; start() then plays a nominal clip of NOMINAL_DURATION_MS: it
// reports the first frame (onInfo 3) and, when the time has run, onCompletion; pause() keeps the
// position, stopPlayback() drops the video. A media controller gets this view as its player. Mirroring,
// the options and the aspect ratio are taken and ignored.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

/**
 * Tracks a play state and a position in ms. While playing, the position is the saved one plus the
 * uptime since start() or the last seek, capped at NOMINAL_DURATION_MS. Completion is posted for
 * the time that remains: pausing at 4000 ms and then resuming posts it 6000 ms later.
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    public static final long NOMINAL_DURATION_MS = 10_000;

    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4, COMPLETED = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLOnInfoListener onInfoListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnCompletionListener onCompletionListener;
    private IMediaController mediaController;

    private String videoPath;
    private int state = IDLE;
    private boolean startWhenPrepared;
    private boolean firstFrameShown;
    private long position;
    private long playStartedAt;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            state = PREPARED;
            if (onPreparedListener != null) {
                // Always reports a prepared time of 0 ms, where the real player passes how long
                // preparing took.
                onPreparedListener.onPrepared(0);
            }
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start();
            }
        }
    };

    private final Runnable firstFrame = new Runnable() {
        @Override
        public void run() {
            if (onInfoListener != null) {
                onInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            state = COMPLETED;
            position = 0;
            firstFrameShown = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMirror(boolean mirror) {
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(state != IDLE);
        }
    }

    public void setVideoPath(String path) {
        handler.removeCallbacksAndMessages(null);
        videoPath = path;
        position = 0;
        firstFrameShown = false;
        state = PREPARING;
        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        handler.post(prepared);
    }

    @Override
    public void start() {
        if (videoPath == null || state == IDLE) {
            return;
        }
        if (state == PREPARING) {
            startWhenPrepared = true;
            return;
        }
        if (state == PLAYING) {
            return;
        }
        state = PLAYING;
        playStartedAt = SystemClock.uptimeMillis();
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(firstFrame);
        }
        handler.postDelayed(completion, NOMINAL_DURATION_MS - position);
    }

    @Override
    public void pause() {
        if (state == PREPARING) {
            startWhenPrepared = false;
        }
        if (state != PLAYING) {
            return;
        }
        position = getCurrentPosition();
        handler.removeCallbacks(completion);
        state = PAUSED;
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        videoPath = null;
        state = IDLE;
        startWhenPrepared = false;
        firstFrameShown = false;
        position = 0;
        if (mediaController != null) {
            mediaController.setEnabled(false);
        }
    }

    @Override
    public long getDuration() {
        return state == IDLE || state == PREPARING ? 0 : NOMINAL_DURATION_MS;
    }

    @Override
    public long getCurrentPosition() {
        if (state == PLAYING) {
            return Math.min(NOMINAL_DURATION_MS, position + SystemClock.uptimeMillis() - playStartedAt);
        }
        return position;
    }

    @Override
    public void seekTo(long pos) {
        if (state == IDLE || state == PREPARING) {
            return;
        }
        boolean playing = state == PLAYING;
        if (playing) {
            handler.removeCallbacks(completion);
        }
        position = Math.max(0, Math.min(NOMINAL_DURATION_MS, pos));
        if (playing) {
            playStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completion, NOMINAL_DURATION_MS - position);
        }
    }

    @Override
    public int getBufferPercentage() {
        return state == IDLE || state == PREPARING ? 0 : 100;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }
}
