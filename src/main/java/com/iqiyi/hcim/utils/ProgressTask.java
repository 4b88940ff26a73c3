/*
 * Starts background work with an optional progress dialog. Each static start builds a fresh
 * instance, which creates its ProgressAsyncTask in the constructor and runs it at once. The
 * package-private fields carry the context, message, param and callback to that AsyncTask, which
 * also writes the dialog field. The callback first receives param on a background thread, then the
 * boolean result with the context on the UI thread.
 */
package com.iqiyi.hcim.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class ProgressTask {
    public static void start(Context context, int messageResId, String param, Callback callback) {
        // The message resource is resolved here, so a dialog is always shown for this overload.
        new ProgressTask(context, context.getString(messageResId), param, callback).start();
    }

    public static void start(Context context, String message, String param, Callback callback) {
        new ProgressTask(context, message, param, callback).start();
    }

    public static void start(Context context, String param, Callback callback) {
        // Passes a null message, so no progress dialog is shown.
        new ProgressTask(context, null, param, callback).start();
    }

    private AsyncTask<Void, Void, Boolean> mAsyncTask;
    Context context;
    String message;
    ProgressDialog dialog;

    Callback callback;

    String param;

    private ProgressTask(Context context, String message, String param, Callback callback) {
        super();
        this.context = context;
        this.message = message;
        this.param = param;
        this.callback = callback;

        mAsyncTask = new ProgressAsyncTask(this);
    }

    private void start() {
        // THREAD_POOL_EXECUTOR lets several tasks run in parallel instead of queueing on
        // AsyncTask's default serial executor.
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface Callback {
        Boolean onBackground(String param);

        void onPostExecute(Context context, boolean result);
    }
}
