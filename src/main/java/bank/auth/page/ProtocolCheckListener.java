/*
 * Stores the protocol checkbox state in protocolChecked and then calls postRefresh;
 * ButtonStateRunnable reads protocolChecked when it decides whether the next button can be
 * clicked.
 */
package bank.auth.page;

import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;

class ProtocolCheckListener implements QYFProtocolSelectView.SelectListener {
    final BaseBankCardAuthFragment fragment;

    ProtocolCheckListener(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(boolean isSelected) {
        fragment.protocolChecked = isSelected;
        fragment.postRefresh();
    }
}
