/*
 * Routes a click on the title bar's right text to the fragment's onRightTextClick, which does
 * nothing unless a subclass overrides it.
 */
package com.iqiyi.finance.wrapper.ui.fragment;

import android.view.View;

class RightTextClickListener implements View.OnClickListener {
    final TitleBarFragment fragment;

    RightTextClickListener(TitleBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRightTextClick();
    }
}
