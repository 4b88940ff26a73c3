package com.iqiyi.commonbusiness.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/*
 * Monitor the software keyboard state.
 *  This class is used to monitor the state of the soft keyboard.
 *  Can be used to monitor the keyboard state and take the corresponding action
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();

    private final View rootView;

    // 上次键盘高度
    private int lastKeyboardHeight;
    // 是否打开
    private boolean keyboardOpened;
    private Context context;

    /**
     * Registers itself as a layout listener and never unregisters.
     */
    private SoftKeyboardStateWatcher(View rootView, boolean isSoftKeyboardOpened) {
        this.rootView = rootView;
        this.keyboardOpened = isSoftKeyboardOpened;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * @param activityRootView The view that Should be the root view of the activity.
     */
    public SoftKeyboardStateWatcher(View activityRootView, Context context) {
        this(activityRootView, false);
        // context is used by dpToPx on every layout pass, so it must not be null.
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        //softHeight
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        // Only state changes notify: repeated layouts in the same state send nothing. The 200 dp
        // threshold is 600 px at density 3; a difference of exactly that changes nothing.
        if (!keyboardOpened && heightDiff > dpToPx(context, 200)) {
            keyboardOpened = true;
            notifyKeyboardOpened(heightDiff);
        } else if (keyboardOpened && heightDiff < dpToPx(context, 200)) {
            keyboardOpened = false;
            notifyKeyboardClosed();
        }

    }

    /**
     * 手动设置键盘开启状态
     *
     * @param isSoftKeyboardOpened true for an open keyboard.
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        // Changes only the state and notifies no one. The next layout pass compares against this
        // value.
        this.keyboardOpened = isSoftKeyboardOpened;
    }

    /**
     * 返回当前键盘是否处于打开状态
     *
     * @return true for an open keyboard, false for a closed one.
     */
    public boolean isSoftKeyboardOpened() {
        return keyboardOpened;
    }

    /**
     * 返回最后一次保存键盘高度
     *
     * @return The height of the last opened keyboard, in pixels.
     * If no such keyboard height information is yet available, returns 0.
     */
    public int getLastSoftKeyboardHeightInPx() {
        // Keeps the last opened value after closing; 0 before the first open.
        return lastKeyboardHeight;
    }

    /**
     * 添加监听者
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        // Duplicates are kept and notified twice, and null entries are skipped. Adding or removing
        // listeners during a callback makes the LinkedList iteration throw
        // ConcurrentModificationException.
        listeners.add(listener);
    }

    /**
     * 移除监听者
     */
    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardOpened(int keyBoardHeight) {
        this.lastKeyboardHeight = keyBoardHeight;

        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyBoardHeight);
            }
        }
    }

    private void notifyKeyboardClosed() {

        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * 监听接口
     */
    public interface SoftKeyboardStateListener {
        // 键盘打开
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        // 键盘关闭
        void onSoftKeyboardClosed();
    }

    private static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
