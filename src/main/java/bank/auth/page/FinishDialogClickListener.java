package bank.auth.page;

import android.content.DialogInterface;

/**
 * Closes the dialog and finishes the activity. onSubmitHook runs after finish() has been
 * requested.
 */
class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final BaseBankCardAuthFragment owner;

    FinishDialogClickListener(BaseBankCardAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.getActivity().finish();
        owner.onSubmitHook();
    }
}
