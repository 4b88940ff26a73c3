/*
 * Detects the soft keyboard by watching layout passes: each time the window's visible frame
 * changes, a listener compares the content view's height with the visible height. It corrects for
 * the status and navigation bars according to the window flags, and treats a large enough gap as
 * the keyboard. The measured height is kept in one static field shared by all listeners and saved
 * in shared preferences, so getSavedKeyboardHeight can return it later. addKeyboardListener
 * registers the listener on the content view's ViewTreeObserver and returns it, and that same
 * object must be passed to removeKeyboardListener to detach it. The other methods show or hide the
 * keyboard and read the window flags and bar sizes that detection uses.
 */
package app.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.util.PassportLog2;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public final class KeyboardUtils2 {

    /**
     * Callback interface when keyboard visibility changes.
     */
    public interface KeyboardListener {

        /**
         * Called when a new keyboard height has been detected.
         *
         * @param height Keyboard height, in pixels.
         */
        void onKeyboardHeightChanged(int height);

        /**
         * Called when the keyboard is shown or hidden.
         *
         * @param isShowing True if the keyboard is now showing, false if it is now hidden.
         */
        void onKeyboardShowing(boolean isShowing);

        /**
         * Called after every layout change with the current keyboard state and visible frame.
         */
        void onLayoutChanged(boolean isKeyboardShowing, Rect keyboardRect, View contentView);
    }

    /**
     * Show the keyboard if possible.
     *
     * @param view Focused view to start input.
     */
    public static void showSoftKeyboard(final View view) {
        if (view == null) {
            return;
        }
        // showSoftInput acts on the view that holds input focus, so focus is requested first.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Hide the keyboard if possible.
     *
     * @param context Context for system service.
     * @param editText EditText for which keyboard is showing.
     */
    public static void hideSoftKeyboard(final Context context, final EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hide the keyboard for the window the given view is attached to.
     *
     * @param view View whose window token is used.
     */
    public static void hideSoftKeyboard(final View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Last known keyboard height, cached from the shared preferences.
     */
    private static int keyboardHeight = 0;

    /**
     * Returns true only when the height is non-negative and differs from the cached value,
     * updating both the static cache and shared preferences. The detection code uses this result
     * to tell that the height changed.
     */
    private static boolean saveKeyboardHeight(Context context, int height) {
        if (keyboardHeight == height) {
            return false;
        }
        if (height < 0) {
            return false;
        }
        keyboardHeight = height;
        PassportLog2.printFormattedLog("PBKeyboardUtils", "save keyboard: ", height);
        SharedPreferencesFactory.set(context, "sp_keyboard_height", keyboardHeight);
        return true;
    }

    public static int getSavedKeyboardHeight(Context context) {
        // Zero stands for "not loaded yet", so a stored height of 0 makes every call read shared
        // preferences again.
        if (keyboardHeight == 0) {
            keyboardHeight = SharedPreferencesFactory.get(context, "sp_keyboard_height", 0);
        }
        return keyboardHeight;
    }

    public static boolean isTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static boolean isContentFitsSystemWindows(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        // The first child of android.R.id.content is checked, not the content frame itself.
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            contentView = viewGroup.getChildAt(0);
            if (contentView != null && contentView.getFitsSystemWindows()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasNavigationBar(Activity activity) {
        try {
            // From API 17, a difference between the real display height and the usable height
            // means a bar takes vertical space. A bar placed at the side changes only the width,
            // so this returns false then.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                Point realSize = new Point();
                display.getSize(size);
                display.getRealSize(realSize);
                return realSize.y != size.y;
            } else {
                // Before API 17, a device with neither a hardware menu key nor a back key is taken
                // to draw an on-screen navigation bar.
                boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
                boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                if(menu || back) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        // Any exception thrown while probing is swallowed and reported as no navigation bar.
        return false;
    }

    public static int getNavigationBarHeight(Activity activity) {
        // Without a navigation bar the height is 0, so detection treats any positive gap as a
        // possible keyboard.
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        return resources.getDimensionPixelSize(resourceId);

    }

    public static boolean isTranslucentNavigation(Activity activity) {
        Window window = activity.getWindow();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
    }

    public static boolean isFullScreen(Activity activity) {
        Window window = activity.getWindow();
        return window != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * lastTop and lastBottom hold the previous visible frame so unchanged layouts can be
         * skipped. heightNotified makes sure the listener hears the height at least once.
         * subtractStatusBar, once cleared, stays false for this listener's lifetime.
         */
        private Rect visibleFrame = new Rect();
        private int lastBottom;
        private int lastTop;
        private boolean keyboardShowing;
        private boolean heightNotified = false;
        private boolean subtractStatusBar = true;
        private final View contentView;
        private final int statusBarHeight;
        private final KeyboardListener listener;
        private Activity activity;

        KeyboardStatusListener(Activity activity, View contentView, KeyboardListener listener) {
            this.activity = activity;
            if (contentView == null) {
                this.contentView = this.activity.getWindow().getDecorView();
            } else {
                this.contentView = contentView;
            }
            // The status bar height is read once, at construction, and reused on every layout
            // pass.
            this.statusBarHeight = getStatusBarHeight(this.activity);
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            contentView.getWindowVisibleDisplayFrame(visibleFrame);
            // lastTop and lastBottom start at 0, so the first layout pass with a real frame always
            // goes on to measure.
            if (visibleFrame.bottom == lastBottom && visibleFrame.top == lastTop) {
                PassportLog2.printLog("KeyboardStatusListener", "no change");
                return;
            }

            lastBottom = visibleFrame.bottom;
            lastTop = visibleFrame.top;
            int displayHeight = lastBottom - lastTop;

            updateKeyboardState(displayHeight);
        }

        private void updateKeyboardState(int displayHeight) {
            // Example: contentHeight 1920, status bar 72, visible frame 72 to 1920 gives
            // displayHeight 1848 and keyboard 1920 - 72 - 1848 = 0, so the keyboard is hidden. If
            // the frame bottom drops to 1120, displayHeight is 1048 and keyboard is 800.
            int contentHeight = contentView.getHeight();
            boolean isFullScreen = isFullScreen(activity);
            // With a translucent status bar the content already spans the bar's area, and in
            // fullscreen there is no bar, so the status bar height stops being subtracted.
            if ((isTranslucentStatus(activity)&&!isFullScreen && contentHeight == displayHeight) || isFullScreen) {
                subtractStatusBar = false;
            }
            int withoutStatusBarHeight = (subtractStatusBar ? statusBarHeight : 0);
            int keyboard = contentHeight - withoutStatusBarHeight - displayHeight;
            int navigationBarHeight = getNavigationBarHeight(activity);
            if (hasNavigationBar(activity)) {
                boolean isTranslucentNavigation = isTranslucentNavigation(activity);
                // with a translucent navigation bar and content not fitting system windows, add the navigation bar height
                if (!isContentFitsSystemWindows(activity) && isTranslucentNavigation) {
                    keyboard += navigationBarHeight;
                }
            }

            // only a difference larger than the navigation bar and other than the status bar counts as a keyboard
            if (keyboard > navigationBarHeight && Math.abs(keyboard) != statusBarHeight) {
                PassportLog2.printFormattedLog("KeyboardStatusListener", "display height: ", displayHeight, " keyboard: ", keyboard);
                // saveKeyboardHeight runs first in the condition, so the height is cached even
                // when it is unchanged or heightNotified is already set. The height callback fires
                // when the height changed or has never been reported. heightNotified is set only
                // when a listener exists.
                if (saveKeyboardHeight(activity, keyboard) || !heightNotified) {
                    if (listener != null) {
                        listener.onKeyboardHeightChanged(keyboard);
                        heightNotified = true;
                    }
                }

                // onKeyboardShowing fires only on a transition between hidden and shown, not on
                // every pass.
                if (listener != null && !keyboardShowing) {
                    listener.onKeyboardShowing(true);
                }
                keyboardShowing = true;
            } else {
                if (listener != null && keyboardShowing) {
                    listener.onKeyboardShowing(false);
                }
                keyboardShowing = false;
            }
            // onLayoutChanged runs on every pass whose visible frame changed, whether or not the
            // keyboard state changed.
            if (listener != null) {
                listener.onLayoutChanged(keyboardShowing, visibleFrame, contentView);
            }
        }

    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;

        // Get status bar height
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }

        // A zero or missing dimension falls back to the top of the window's visible frame.
        if (height > 0) {
            return height;
        }

        // if can't get system height
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        // The top of the visible frame, which sits just below the status bar.
        return statusBarHeight;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity activity, KeyboardListener listener) {
        // The listener is attached to the content frame, or to the decor view when there is none.
        // The returned object is the handle needed for removal.
        View contentView = activity.findViewById(android.R.id.content);

        if(contentView == null) {
            contentView = activity.getWindow().getDecorView();
        }

        KeyboardStatusListener keyboardStatusListener = new KeyboardStatusListener(activity, contentView, listener);

        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(keyboardStatusListener);


        return keyboardStatusListener;
    }

    public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if(listener == null) {
            return;
        }
        // The same lookup as addKeyboardListener is repeated so that removal reaches the observer
        // the listener was added to. A null handle is ignored.
        View contentView = activity.findViewById(android.R.id.content);
        if(contentView == null) {
            contentView = activity.getWindow().getDecorView();
        }

        ViewTreeObserver observer = contentView.getViewTreeObserver();
        // Before API 16 only removeGlobalOnLayoutListener exists; it is the older name of the same
        // removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }
}
