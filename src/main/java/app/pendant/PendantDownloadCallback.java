/*
 * Carries one pendant download's events back to the grid cell that started it. Abort is treated
 * like an error and progress is ignored. Completion and error each post a runnable to the
 * adapter's activity.
 */
package app.pendant;

import com.iqiyi.passportsdk.callback.PsdkDownloadCallback;
import com.iqiyi.passportsdk.utils.PassportLog;

class PendantDownloadCallback implements PsdkDownloadCallback {

    final PendantDownloadClickListener listener;

    PendantDownloadCallback(PendantDownloadClickListener pendantdownloadclicklistener) {
        this.listener = pendantdownloadclicklistener;
    }

    @Override
    public void onAbort() {
        onError();
    }

    @Override
    public void onComplete() {
        PassportLog.d("PendantItemAdapter--> ", "onComplete");
        // Posted with runOnUiThread so that the view and adapter changes run on the UI thread.
        this.listener.adapter.activity.runOnUiThread(new PendantDownloadSuccessRunnable(this));
    }

    @Override
    public void onDownloading() {
    }

    @Override
    public void onError() {
        this.listener.adapter.activity.runOnUiThread(new PendantDownloadErrorRunnable(this));
    }
}
