/*
 * Watches a root view's layouts and tells registered callbacks when the soft keyboard appears or
 * disappears. Each layout compares the root height with the visible frame height, and crossing 200
 * dp flips a visibility flag. Callbacks fire only on a flip, so repeated layouts with the keyboard
 * up notify once. The listener registers itself during construction, and callbacks added later see
 * only later changes.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardVisibilityCallback {
        void onShown(int keyboardHeight);

        void onHidden();
    }

    /**
     * A callback added twice is notified twice.
     */
    private final List<KeyboardVisibilityCallback> listeners = new LinkedList<>();
    private final View rootView;
    private boolean keyboardVisible;
    private int keyboardHeight;
    //Context对象
    private Context context;
    public KeyboardVisibilityListener(View rootView, Context context) {
        // Registration happens in the private constructor, starting in the hidden state.
        this(rootView, false);
        this.context = context;
    }

    public void addCallback(KeyboardVisibilityCallback callback) {
        listeners.add(callback);
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - (r.bottom - r.top);

        // Example: root 2000 px, frame top 80 and bottom 1200 give 2000 - 1120 = 880 px, above 200
        // dp at density 3 (600 px), so it counts as shown.
        if (!keyboardVisible && keypadHeight > dpToPx(this.context, 200)) {
            keyboardVisible = true;
            notifyKeyboardShown(keypadHeight);
        } else if (keyboardVisible && keypadHeight < dpToPx(this.context, 200)) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    private KeyboardVisibilityListener(View rootView, boolean keyboardVisible) {
        this.rootView = rootView;
        this.keyboardVisible = keyboardVisible;
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);

    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (final KeyboardVisibilityCallback listener : listeners) {
            // Null callbacks passed to addCallback are skipped here.
            if (listener != null) {
                listener.onShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (final KeyboardVisibilityCallback listener : listeners) {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    /**
     * Scales by the context's display density; for example, 200 dp at density 2.0 is 400 px.
     */
    private static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
