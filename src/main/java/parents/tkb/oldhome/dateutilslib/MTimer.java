/*
 * Moves LoopView's scrollOffset to the nearest item boundary on a java.util.Timer. The first run
 * turns startOffset into a signed remaining distance. Each later run moves scrollOffset by a tenth
 * of what is left, at least one pixel, and posts message 1000 so the view redraws. When nothing
 * remains, it cancels the timer and posts 3000.
 */
package parents.tkb.oldhome.dateutilslib;

import java.util.Timer;
import java.util.TimerTask;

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
        // Integer.MAX_VALUE marks remaining as not yet computed.
        remaining = Integer.MAX_VALUE;
         stepSize = 0;
    }

    @Override
    public final void run() {
        if(remaining == Integer.MAX_VALUE) {
            //判断startOffset是否小与0
            if(startOffset < 0) {
                //判断偏移是否超过半个条目高度
                if(-startOffset > loopView.textHeight * loopView.spacingFactor / 2.0F)
                {
                    // With item height 80 (textHeight 40, spacingFactor 2), startOffset -50 is
                    // past half an item, so remaining becomes -80+50 = -30, while startOffset -20
                    // gives 20.
                    remaining = (int)((-loopView.spacingFactor * (float)loopView.textHeight - (float)startOffset));
                } else
                {
                    remaining = -startOffset;
                }
            } else
            {
                if(startOffset > loopView.textHeight * loopView.spacingFactor / 2.0F)
                {
                    // Mirror case: startOffset 50 gives 80-50 = 30, and startOffset 20 gives -20.
                    remaining = (int)((loopView.spacingFactor * (float)loopView.textHeight - (float)startOffset));
                } else
                {
                    remaining = -startOffset;
                }
            }
        }
        // Truncation keeps |stepSize| no larger than |remaining|, so the offset never overshoots:
        // remaining 30 gives a step of 3, and remaining 5 gives 0, which becomes 1.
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
            loopView.scrollOffset = loopView.scrollOffset + stepSize;
            loopView.handler.sendEmptyMessage(1000);
            remaining = remaining - stepSize;
            return;
        }
    }
}
