/*
 * Scrolls LoopView toward item startPosition at a fixed 10 pixels per timer run and posts 1000
 * after each move. Once less than a pixel remains, it cancels the timer and posts 2000.
 */
package parents.tkb.oldhome.dateutilslib;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {

    final LoopView loopView;
    final int startPosition;
    final Timer timer;
    float distance;
    float speed;

    MyTimerTask(LoopView loopview, int startPosition, Timer timer){
        loopView = loopview;
        this.startPosition = startPosition;
        this.timer = timer;
        // This float value marks distance as not yet computed on the first run.
        distance = 2.147484E+009F;
        speed = 0.0F;
    }

    @Override
    public final void run() {
        if (this.distance == 2.147484E+009F) {
            float itemsAhead = this.startPosition - LoopView.getCurrentIndex(loopView);
            // Example: startPosition 5, current index 3, spacingFactor 2 and textHeight 40 give
            // distance 160 and speed -1000, so each run subtracts -10 from scrollOffset and
            // distance falls to 150, 140 and so on. Equal indexes give 0, which stops on the next
            // check.
            this.distance = itemsAhead * loopView.spacingFactor * loopView.textHeight;
            if (this.startPosition > LoopView.getCurrentIndex(loopView)) {
                this.speed = -1000.0F;
            } else {
                this.speed = 1000.0F;
            }
        }
        if (Math.abs(this.distance) < 1.0F)
        {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        else
        {
            int step = (int) (this.speed * 10.0F / 1000.0F);
            if(Math.abs(this.distance) < (float)Math.abs(step))
            {
                // Final partial step: distance 4 gives step -4, which brings distance to zero
                // instead of overshooting.
                step = (int)-this.distance;
            }
            this.loopView.scrollOffset -= step;
            this.distance = this.distance + step;
            this.loopView.handler.sendEmptyMessage(1000);
            return;
        }
    }
}
