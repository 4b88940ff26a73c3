package org.velreren.basecore.widget.tips;

class SmallLoadingDialog$2 implements SmallProgressLoadingDrawable.LoadListener {
    CharSequence text;
    boolean pendingDismiss;
    SmallLoadingDialog dialog;

    @Override
    public void onStateEvent(int state, int event, boolean isFinish) {
        if (event == 1) {
            dialog.tipView.setText(text);
        }
        // Only a finished exclamation ends loading. Any earlier delayed dismiss is replaced, so
        // only one is pending and it fires after 800 ms.
        if (isFinish && state == 2) {
            dialog.loading = false;
            if (pendingDismiss) {
                dialog.handler.removeMessages(100);
                dialog.handler.sendEmptyMessageDelayed(100, 800L);
            }
        }
    }
}
