/*
 * Runs a ProgressTask's background work through AsyncTask. A progress dialog is shown before the
 * work only when a message was given, and it is dismissed before the callback receives the result.
 */
package com.iqiyi.hcim.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class ProgressAsyncTask extends AsyncTask<Void, Void, Boolean> {
    final ProgressTask task;

    ProgressAsyncTask(ProgressTask task) {
        super();
        this.task = task;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return task.callback.onBackground(task.param);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, and it stores the dialog back into the task
        // so onPostExecute can dismiss it.
        task.dialog = task.message != null ? ProgressDialog.show(task.context, "", task.message) : null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (task.dialog != null) {
            task.dialog.dismiss();
        }

        // A null result from onBackground is passed on as false.
        boolean result = aBoolean != null && aBoolean;
        task.callback.onPostExecute(task.context, result);
    }
}
