package com.iqiyi.passportsdk.model;

/**
 * Keyboard events for passport pages (IBaseCore.attachKeyboardUtils).
 */
public interface IOnKeyboardShowingListener {
    void onKeyboardHeightChanged(int heightDifference);

    void onKeyboardShowing(boolean showing);
}
