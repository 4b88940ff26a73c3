package org.velreren.basecore.widget.tips;

class SmallLoadingDialog$1 implements SmallProgressLoadingDrawable.LoadListener {
    CharSequence text;
    boolean pendingDismiss;
    SmallLoadingDialog dialog;

    @Override
    public void onStateEvent(int state, int event, boolean isFinish) {
        if (event == 1) {
            dialog.tipView.setText(text);
        }
        // Only a finished tick ends loading. Any earlier delayed dismiss is replaced, so only one
        // is pending and it fires after 800 ms.
        if (isFinish && state == 1) {
            dialog.loading = false;
            if (pendingDismiss) {
                dialog.handler.removeMessages(100);
                dialog.handler.sendEmptyMessageDelayed(100, 800L);
            }
        }
    }
}
