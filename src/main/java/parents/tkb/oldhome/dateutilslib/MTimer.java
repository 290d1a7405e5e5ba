package parents.tkb.oldhome.dateutilslib;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Snaps the wheel to the nearest item boundary, moving scrollOffset a tenth of the remaining
 * distance on each tick.
 */
final class MTimer extends TimerTask {

    final LoopView loopView;
    final int startOffset;
    final Timer timer;
    int remaining;
    int stepSize;

    MTimer(LoopView loopview, int startOffset, Timer timer){
        loopView = loopview;
        this.startOffset = startOffset;
        this.timer = timer;
        // Integer.MAX_VALUE marks the distance as not yet computed, and the first run replaces it.
        remaining = 2147483647;
         stepSize = 0;
    }

    @Override
    public final void run() {
        if(remaining == 2147483647) {
            //判断startOffset是否小与0
            if(startOffset < 0) {
                float f = loopView.spacingFactor;
                //判断偏移是否超过半个条目高度
                if(-startOffset > loopView.textHeight * f / 2.0F)
                {
                    float f1 = loopView.spacingFactor;
                    remaining = (int)((-f1 * (float)loopView.textHeight - (float)startOffset));
                } else
                {
                    remaining = -startOffset;
                }
            } else
            {
                float f2 = loopView.spacingFactor;
                if(startOffset > loopView.textHeight * f2 / 2.0F)
                {
                    float f3 = loopView.spacingFactor;
                    remaining = (int)((f3 * (float)loopView.textHeight - (float)startOffset));
                } else
                {
                    remaining = -startOffset;
                }
            }
        }
        // This is a truncated tenth, so remaining 35 gives a step of 3. A tenth that truncates to
        // 0 becomes plus or minus 1. No step exceeds what is left, so remaining lands exactly on
        // 0.
        stepSize = (int)((float)remaining * 0.1F);
        if(stepSize == 0)
        {
            if(remaining < 0)
            {
                stepSize = -1;
            } else
            {
                stepSize = 1;
            }
        }
        if(Math.abs(remaining) <= 0)
        {
            timer.cancel();
            loopView.handler.sendEmptyMessage(3000);
            return;
        } else
        {
            LoopView view = loopView;
            view.scrollOffset = view.scrollOffset + stepSize;
            loopView.handler.sendEmptyMessage(1000);
            remaining = remaining - stepSize;
            return;
        }
    }
}
