package bank.auth.page;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.util.ScreenUtils;

// 根据软键盘弹出/收起调整占位高度
class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseBankCardAuthFragment fragment;
    // Smallest gap seen between the root height and the visible frame bottom (e.g. a navigation bar).
    private int minBottomGap = -1;

    KeyboardLayoutListener2(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Layout callbacks can arrive after detach. Without an activity there is no window to
        // measure.
        if (fragment.getActivity() == null) {
            return;
        }
        Rect r = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = fragment.getActivity().getWindow().getDecorView().getRootView().getHeight();
        // The keyboard height is the root height minus the visible frame bottom, for example 2000
        // - 1200 = 800 px, less the smallest such gap seen while no keyboard is shown.
        int keypadHeight = screenHeight - r.bottom;
        if (minBottomGap < 0 || keypadHeight < minBottomGap) {
            minBottomGap = keypadHeight;
        }
        keypadHeight -= minBottomGap;
        int maxHeight = 0;

        // Global layout fires repeatedly. keyboardVisible makes each keyboard show or hide apply only
        // once.
        if (keypadHeight > 0 && !fragment.keyboardVisible) {
            fragment.keyboardVisible = true;
            int stepHeight = fragment.stepView.getHeight();
            int inputHeight = fragment.inputView.getHeight();
            int buttonHeight = fragment.nextButton.getHeight();
            // The visible bottom minus the button and input heights, plus the step height, minus a
            // 15dp margin.
            maxHeight = r.bottom - buttonHeight - inputHeight + stepHeight - ScreenUtils.dip2px(fragment.getContext(), 15f);
            // A zero height skips resizing and scrolls at once.
            if (maxHeight == 0) {
                if (fragment.nameInputView.hasFocus()) {
                    fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                    fragment.nameInputView.focusInput();
                } else if (fragment.cardInputView.hasFocus()) {
                    fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                    fragment.cardInputView.focusInput();
                }
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.placeholderView.getLayoutParams();
                params.height = maxHeight;
                fragment.placeholderView.setLayoutParams(params);
                fragment.placeholderView.post(new FocusScrollRunnable(this));
            }
            fragment.securityDeliverLine.setVisibility(View.VISIBLE);
        } else if (keypadHeight == 0 && fragment.keyboardVisible) {
            fragment.keyboardVisible = false;
            fragment.securityDeliverLine.setVisibility(View.GONE);
        }
    }
}
