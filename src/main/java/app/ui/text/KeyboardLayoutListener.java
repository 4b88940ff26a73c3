package app.ui.text;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardScrollHelper.KeyboardCallback callback;
    final ScrollView scrollView;
    final View bottomView;
    final int extraOffset;
    final View contentView;
    // Smallest gap seen between the root height and the visible frame bottom (e.g. a navigation bar).
    private int minBottomGap = -1;

    KeyboardLayoutListener(View contentView, ScrollView scrollView, View bottomView, int extraOffset, KeyboardScrollHelper.KeyboardCallback callback) {
        this.contentView = contentView;
        this.scrollView = scrollView;
        this.bottomView = bottomView;
        this.extraOffset = extraOffset;
        this.callback = callback;
    }

    @Override
    @SuppressLint("UseLogDirectly")
    public void onGlobalLayout() {

        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        //键盘显示状态检测
        int screenHeight = contentView.getRootView().getHeight();
        // Gap between the visible frame's bottom and the root view's bottom, less the smallest such
        // gap seen while no keyboard is shown. Over 100 raw pixels, not dp, counts as a shown
        // keyboard.
        int keypadHeight = screenHeight - r.bottom;
        if (minBottomGap < 0 || keypadHeight < minBottomGap) {
            minBottomGap = keypadHeight;
        }
        keypadHeight -= minBottomGap;

        if (keypadHeight > 100) {
            //判断是否有对滚动view影响
            int[] location = new int[2];
            scrollView.getLocationInWindow(location);
            //滚动距离 = ScrollView最底部Y + button高度 + custom 常量 -最外层窗口底部Y
            int scrollDis = location[1] + scrollView.getHeight() + bottomView.getHeight() + extraOffset - r.bottom;

            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            int extra = callback.getExtraOffset();
            if (scrollDis > 0 && scrollDis != extra) {

                // onShow's return value is not used here.
                callback.onShow();

                //调整scrollView高度
                // Shrinks by the overlap, then gives back the callback's extra offset.
                layoutParams.height = scrollView.getHeight() - scrollDis + extra;
                scrollView.setLayoutParams(layoutParams);

                scrollView.post(new ScrollToBottomTask(this));
            }

        } else {

            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            // Resetting to MATCH_PARENT first means onHide fires once per hide, not on every
            // layout pass.
            if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                scrollView.setLayoutParams(layoutParams);

                //键盘隐藏
                callback.onHide();
            }
        }
    }
}
