package org.velreren.basecore.widget.tips;

class LoadingDialog$2 implements ProgressLoadingDrawable.LoadListener {
    CharSequence text;
    boolean delayDismiss;
    LoadingDialog dialog;

    @Override
    public void onLoadStateChanged(int viewId, int tips, boolean loading) {
        if (tips == 1) {
            dialog.tintText.setText(text);
        }
        // Only view 2 ends loading here. A delayed dismiss replaces any pending one and runs 800
        // ms later.
        if (loading && viewId == 2) {
            dialog.loading = false;
            if (delayDismiss) {
                dialog.handler.removeMessages(100);
                dialog.handler.sendEmptyMessageDelayed(100, 800);
            }
        }
    }
}
