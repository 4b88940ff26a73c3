/*
 * Forwards each back click to the owning fragment's goBack, which defers to the host activity.
 */
package ui.base;

import android.view.View;

/**
 * <h3>BackClickListener</h3>
 * 点击返回的事件，供BaseFragment内部使用
 */
class BackClickListener implements View.OnClickListener {

    final BaseFragment fragment;

    BackClickListener(BaseFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
