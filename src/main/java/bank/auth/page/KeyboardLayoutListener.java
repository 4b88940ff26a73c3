package bank.auth.page;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iqiyi.basefinance.util.ScreenUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AuthenticateBaseFragment fragment;
    // Smallest gap seen between the root height and the visible frame bottom (e.g. a navigation bar).
    private int minBottomGap = -1;

    KeyboardLayoutListener(AuthenticateBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Returns early when the fragment is detached, because the window lookups below need the
        // activity.
        if (fragment.getActivity() == null) {
            return;
        }
        Rect r = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Height hidden below the visible frame. For example, root 2000 minus bottom 1200 gives
        // 800, which means something covers the bottom; less the smallest such gap seen while no
        // keyboard is shown.
        int dis = fragment.getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        // The first measured gap, or any smaller one later, becomes the baseline, so a fixed
        // bottom bar is never taken for a keyboard.
        if (minBottomGap < 0 || dis < minBottomGap) {
            minBottomGap = dis;
        }
        dis -= minBottomGap;
        // The flag makes repeated layouts during a single keyboard show do nothing after the
        // first.
        if (dis > 0 && fragment.keyboardShown == false) {
            fragment.keyboardShown = true;
            int contentHeight = fragment.inputLayout.getHeight() + fragment.titleBar.getHeight();
            // Free room under the form: the visible bottom minus the input and title bar heights,
            // with the step view height added back and the margin subtracted. For example, a
            // bottom of 1200, content 1000, step 100 and a 45 px margin give 255.
            int space = r.bottom - contentHeight + fragment.stepView.getHeight() - ScreenUtils.dip2px(fragment.getContext(), AuthenticateBaseFragment.MARGIN_DP);
            // When there is no room, it scrolls to the bottom and refocuses whichever input has
            // focus; if neither has focus, nothing scrolls.
            if (space <= 0) {
                if (fragment.nameInput.hasFocus()) {
                    fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    fragment.nameInput.focusInput();
                } else if (fragment.cardInput.hasFocus()) {
                    fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    fragment.cardInput.focusInput();
                }
            } else {
                // Otherwise the placeholder takes that height, and the scroll is posted so it runs
                // after the new height is laid out.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.placeholderView.getLayoutParams();
                params.height = space;
                fragment.placeholderView.setLayoutParams(params);
                fragment.placeholderView.post(new ScrollToBottomRunnable(this));
            }
            fragment.deliverLine.setVisibility(View.VISIBLE);
        } else if (dis == 0 && fragment.keyboardShown == true) {
            fragment.keyboardShown = false;
            fragment.deliverLine.setVisibility(View.GONE);
        }
    }
}
