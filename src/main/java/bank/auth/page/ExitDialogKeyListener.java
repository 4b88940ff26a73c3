/*
 * Key listener for the exit dialog. The back key dismisses the dialog and finishes the host
 * activity, and any other key is left to the dialog.
 */
package bank.auth.page;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 返回键关闭弹窗并退出页面
class ExitDialogKeyListener implements DialogInterface.OnKeyListener {
    final BaseBankCardAuthFragment fragment;

    ExitDialogKeyListener(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                dialog.dismiss();
                fragment.getActivity().finish();
            } catch (Exception e) {
                // Do nothing
            }
            // Returning true marks the back key as consumed, even when dismissing or finishing
            // threw.
            return true;
        } else {
            return false;
        }
    }
}
