/*
 * Sends message 0 to resetHandler, so the line reset runs on the main looper whichever thread runs
 * this.
 */
package app.phonelogin;

class ResetLinesRunnable implements Runnable {
    final SmsCodeViewHolder viewHolder;

    ResetLinesRunnable(SmsCodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        this.viewHolder.resetHandler.sendEmptyMessage(0);
    }
}
