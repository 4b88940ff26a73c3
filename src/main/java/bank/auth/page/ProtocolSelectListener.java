package bank.auth.page;

import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;

/**
 * The protocol checkbox drives cardValid directly, so unticking it disables the next button
 * through updateNextButton.
 */
class ProtocolSelectListener implements QYFProtocolSelectView.SelectListener {
    final AuthenticateBaseFragment fragment;

    ProtocolSelectListener(AuthenticateBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(boolean isSelected) {
        fragment.cardValid = isSelected;
        fragment.updateNextButton();
    }
}
