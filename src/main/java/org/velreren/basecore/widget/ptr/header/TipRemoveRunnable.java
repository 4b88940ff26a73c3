/*
 * Posted by HeaderTopTips.onUIMessage after a tip has been shown. It slides the tip up by
 * tipsHeight while fading it over 500 ms, then notifies the removal listener.
 */
package org.velreren.basecore.widget.ptr.header;

import android.view.animation.LinearInterpolator;

class TipRemoveRunnable implements Runnable {
    HeaderTopTips tips;
    @Override
    public void run() {
        // Does nothing if the header is not attached to a layout or has no message view.
        if (tips.layout == null || tips.messageView == null) {
            return;
        }
        tips.removing = true;
        //这是文字
        tips.messageView.animate().translationY(-tips.tipsHeight).alpha(0).setDuration(500).
                setInterpolator(new LinearInterpolator()).start();

        // removing was just set, so this only checks for a listener; it is notified as the slide
        // starts, not when it ends.
        if (tips.removedListener != null && tips.removing) {
            tips.removedListener.onTipRemoved();
            tips.removing = false;
        }
    }
}
