/*
 * Moves the fragment's problems view when the soft keyboard shows or hides. The view stays centred
 * at the bottom of its RelativeLayout parent and is raised above the keyboard while the keyboard
 * is visible.
 */
package app.account.phone2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import app.account.ui.KeyboardUtils2;

/**
 * See {@link #onKeyboardShowing(boolean)}.
 *
 */
class KeyboardVisibilityListener implements KeyboardUtils2.KeyboardListener {
    final VerifyCodeFragment fragment;

    KeyboardVisibilityListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        // New params are built on each call, so when the keyboard hides, bottomMargin stays 0 and
        // the view drops back to the bottom.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (isShowing) {
            // For example, a saved keyboard height of 600 gives a bottomMargin of 580.
            lp.bottomMargin = KeyboardUtils2.getSavedKeyboardHeight((Context) fragment.activity) - 20;
        }
        fragment.problemsView.setLayoutParams(lp);
    }

    /** Empty logic. */
    @Override
    public void onLayoutChanged(boolean changed, Rect rect, View view) {
    }

    /** Empty logic. */
    @Override
    public void onKeyboardHeightChanged(int h) {
    }
}
