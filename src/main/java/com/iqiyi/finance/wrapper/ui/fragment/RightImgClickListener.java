/*
 * Routes a click on the title bar's right icon to the fragment's onRightImgClick, which is empty
 * by default.
 */
package com.iqiyi.finance.wrapper.ui.fragment;

import android.view.View;

class RightImgClickListener implements View.OnClickListener {
    final TitleBarFragment fragment;

    RightImgClickListener(TitleBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRightImgClick();
    }
}
