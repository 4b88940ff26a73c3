/*
 * Exit button handler for the dialog: it dismisses the dialog, calls requestData, finishes the
 * host activity and then runs onBackHook, in that order.
 */
package bank.auth.page;

import android.content.DialogInterface;

// 退出按钮
class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final BaseBankCardAuthFragment fragment;

    ExitDialogClickListener(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.requestData();
        fragment.getActivity().finish();
        fragment.onBackHook();
    }
}
