/*
 * Registers a layout listener on the content view that shrinks the ScrollView when the keyboard
 * covers it and restores MATCH_PARENT height afterwards. The callback's getExtraOffset is added
 * back to the shrunk height.
 */
package app.ui.text;

import android.view.View;
import android.widget.ScrollView;

public class KeyboardScrollHelper {
    public static void attach(View contentView, ScrollView scrollView, View bottomView, int extraOffset, KeyboardCallback callback) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(contentView, scrollView, bottomView, extraOffset, callback));
    }

    public interface KeyboardCallback {
        int onShow();

        int getExtraOffset();

        void onHide();
    }
}
