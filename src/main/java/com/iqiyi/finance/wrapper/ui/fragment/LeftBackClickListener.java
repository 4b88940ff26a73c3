/*
 * Routes a click on the left back text label to the fragment's onBackClick, the same handler the
 * back image uses.
 */
package com.iqiyi.finance.wrapper.ui.fragment;

import android.view.View;

class LeftBackClickListener implements View.OnClickListener {
    final TitleBarFragment fragment;

    LeftBackClickListener(TitleBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackClick();
    }
}
