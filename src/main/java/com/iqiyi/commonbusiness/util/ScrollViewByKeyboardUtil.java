/*
 * Shrinks a ScrollView while the soft keyboard is up, so its content and a trailing tempView stay
 * above the keyboard, and restores it when the keyboard goes. Detection runs on each global layout
 * of rootView by comparing the root height with the bottom of the visible window frame. Each call
 * adds another layout listener to rootView, and all five arguments are used without null checks.
 */
package com.iqiyi.commonbusiness.util;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class ScrollViewByKeyboardUtil {

    /**
     * 解决底部弹起输入框弹起时的滑动
     *
     * @param rootView           需要监听键盘的 View 布局
     * @param scrollView         需要滑动的 ScrollView
     * @param tempView           设置 ScrollView 底部的 tempView
     * @param keyboardDistance   软件盘弹起时 ScrollView 滑动的距离
     * @param onKeyBoardListener 键盘出现/隐藏监听
     */
    public static void controlKeyboardLayout(final View rootView, final ScrollView scrollView, final View tempView, final int keyboardDistance, final OnKeyBoardListener onKeyBoardListener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("UseLogDirectly")
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                rootView.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = rootView.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollView在窗体的坐标
                    scrollView.getLocationInWindow(location);
                    // 算出需要覆盖的距离，键盘distance+tempView的高度 - 键盘高度
                    int srollHeight = (location[1] + scrollView.getHeight() + tempView.getHeight() + keyboardDistance) - rect.bottom;
                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    // Worked example: a ScrollView at y 200 that is 1000 high, a 50-high tempView,
                    // keyboardDistance 20 and a visible bottom of 900 give 1270 - 900 = 370. The
                    // new height is then 1000 - 370 + expandHeight. A result of zero or less means
                    // everything already fits, and nothing changes.
                    if (srollHeight > 0) {
                        onKeyBoardListener.onShow();
                        int expandHeight = onKeyBoardListener.getScrollViewExpandHeight();
                        layoutParams.height = scrollView.getHeight() - srollHeight + expandHeight;
                        scrollView.setLayoutParams(layoutParams);
                        // Posted so the scroll to the bottom runs after the new height has been
                        // laid out, not against the old height.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                } else {
                    // 键盘隐藏
                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    // The check makes the reset and onHint happen once per hide. setLayoutParams
                    // requests another layout, which calls this listener again and would otherwise
                    // repeat them on every pass.
                    if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        scrollView.setLayoutParams(layoutParams);
                        onKeyBoardListener.onHint();
                    }
                }
            }
        });

    }

    public interface OnKeyBoardListener {

        int onShow();

        int getScrollViewExpandHeight();

        void onHint();
    }
}
