/*
 * Right-button wrapper for IdCardUploadFragment's result dialog. The caller's listener runs first,
 * if given, then dismissLoading runs in every case; null listeners come from showResultDialog
 * callers.
 */
package app.pay.withdraw.ui;

import android.view.View;

class IdCardResultClickListener implements View.OnClickListener {
    final IdCardUploadFragment fragment;
    final View.OnClickListener listener;

    IdCardResultClickListener(IdCardUploadFragment fragment, View.OnClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
        fragment.dismissLoading();
    }
}
