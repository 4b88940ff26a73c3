/*
 * Forwards a click on the title bar's back image to the fragment's onBackClick, which by default
 * calls goBack.
 */
package com.iqiyi.finance.wrapper.ui.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TitleBarFragment fragment;

    BackClickListener(TitleBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackClick();
    }
}
