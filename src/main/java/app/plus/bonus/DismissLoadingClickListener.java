/*
 * Dismisses the fragment's loading view on tap and, when built with shouldRefresh, has the hosting
 * home activity reload its data.
 */
package app.plus.bonus;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity;

/**
 * 关闭加载框，需要时刷新首页数据
 */
class DismissLoadingClickListener implements View.OnClickListener {

    final PlusUpgradeFragment fragment;
    final boolean shouldRefresh;

    DismissLoadingClickListener(PlusUpgradeFragment fragment, boolean shouldRefresh) {
        this.fragment = fragment;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissLoading();
        // Refresh is skipped when the fragment is inactive or hosted elsewhere; the instanceof
        // check keeps the cast below from failing.
        if (fragment.isActive() && fragment.getActivity() instanceof WPlusHomeActivity && this.shouldRefresh) {
            ((WPlusHomeActivity) fragment.getActivity()).requestData(true);
        }
    }
}
