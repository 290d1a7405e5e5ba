/*
 * Maps the codes posted by the scroll timer tasks to LoopView calls: 1000 redraws the view, 2000
 * ends a scroll to a position, and 3000 ends a smooth scroll.
 */
package parents.tkb.oldhome.dateutilslib;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    final LoopView loopView;

    MessageHandler(LoopView loopview)
    {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1000)
        {
            loopView.invalidate();
        }
        if(message.what == 2000)
        {
            LoopView.onPositionScrollDone(loopView);
        } else if(message.what == 3000)
        {
            loopView.onSmoothScrollDone();
        }
        super.handleMessage(message);
    }
}
