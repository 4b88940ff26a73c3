/*
 * Clears the withdraw screen on cancel. It hides the keyboard if the fragment is active and drops
 * the pending prediction, then empties the amount and redraws the products, the submit button, the
 * banner and the tips.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class CancelClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;

    CancelClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isActive()) {
            BaseCoreUtil.hideSoftkeyboard(fragment.getActivity());
        }
        fragment.predictModel = null;
        if (fragment.handler != null) {
            // Passing null clears every pending callback and message on this handler, not just one
            // of them.
            fragment.handler.removeCallbacksAndMessages(null);
        }
        fragment.dismissParentLoading().cancel();
        fragment.commonView.setEditInputContent("");
        fragment.renderProducts();
        fragment.renderSubmit();
        fragment.updateBanner();
        fragment.renderTips();
    }
}
