/*
 * Runnable posted to the ScrollView that scrolls it fully down on a later turn of its message
 * queue.
 */
package app.ui.text;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
    final KeyboardLayoutListener parent;

    ScrollToBottomTask(KeyboardLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
