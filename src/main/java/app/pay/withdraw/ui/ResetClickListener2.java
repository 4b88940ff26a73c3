/*
 * Reset handler for RechargeFragment2. It clears the input, re-renders the amount, products,
 * submit area and banner, then hides the tips and the next button.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class ResetClickListener2 implements View.OnClickListener {

    final RechargeFragment2 fragment;

    ResetClickListener2(RechargeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isActive()) {
            BaseCoreUtil.hideSoftkeyboard(fragment.getActivity());
        }
        fragment.pendingReset = true;
        // Everything queued on the handler is dropped before the input is emptied and the views
        // are re-rendered.
        if (fragment.handler != null) {
            fragment.handler.removeCallbacksAndMessages(null);
        }
        fragment.commonView.setEditInputContent("");
        fragment.renderAmount();
        fragment.renderProducts();
        fragment.renderSubmit();
        fragment.updateBanner();
        fragment.commonView.hideTips();
        fragment.setNextButtonVisible(false);
    }
}
