package bank.auth.page;

import com.iqiyi.commonbusiness.ui.ClipboardEditView;

/**
 * Marks the card input as filled from the clipboard when a paste happens.
 */
class ClipboardPasteListener implements ClipboardEditView.PasteCallback {
    final AuthenticateBaseFragment fragment;

    ClipboardPasteListener(AuthenticateBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPaste() {
        fragment.cardInput.setClipboard(true);
    }
}
