/*
 * Copies each change of the protocol checkbox into the fragment's protocolChecked flag, then
 * re-evaluates whether the confirm button may be clicked.
 */
package upload.idcard.ui;

import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;

class ProtocolSelectListener implements QYFProtocolSelectView.SelectListener {
    final IdCardUploadFragment fragment;

    ProtocolSelectListener(IdCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(boolean isSelected) {
        this.fragment.protocolChecked = isSelected;
        this.fragment.updateConfirmButton();
    }
}
