package bank.auth.page;

import android.widget.ScrollView;

/**
 * Posted after resizing the placeholder, so it scrolls once the new height is laid out.
 */
class ScrollToBottomRunnable implements Runnable {
    final KeyboardLayoutListener listener;

    ScrollToBottomRunnable(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
