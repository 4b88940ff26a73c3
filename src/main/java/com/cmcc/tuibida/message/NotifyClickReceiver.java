/*
 * Handles a tapped notification by opening the target it describes and, when a task id is present,
 * reporting the click.
 */
package com.cmcc.tuibida.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class NotifyClickReceiver extends BroadcastReceiver {
    /**
     * 接收点击事件
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // actionType "1" launches pkgName's app and passes key_intent_str on, "2" opens url in a
        // viewer, and "3" just launches the app; any other value opens nothing.
        String typeStr = intent.getStringExtra("actionType");
        String pkgName = intent.getStringExtra("pkgName");
        Intent realIntent = null;
        if ("1".equals(typeStr)) {
            String intentStr = intent.getStringExtra("key_intent_str");
            // getLaunchIntentForPackage returns null when the package has no launch activity, and
            // then nothing is started.
            realIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (realIntent != null) {
                realIntent.putExtra("key_intent_str", intentStr);
            }
        } else if ("2".equals(typeStr)) {
            String targetUrl = intent.getStringExtra("url");
            if (targetUrl != null) {
                try {
                    Uri uri = Uri.parse(targetUrl);
                    realIntent = new Intent(Intent.ACTION_VIEW, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("3".equals(typeStr)) {
            realIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        }
        if (realIntent != null) {
            try {
                // The new-task flag is required because the start comes from a receiver's context,
                // not an activity.
                realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(realIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String taskId = intent.getStringExtra("taskid");
        if (!TextUtils.isEmpty(taskId)) {
            // Reports on a separate thread with type "2", the value buildReportParams stamps as
            // clickTime, so onReceive returns without waiting.
            new Thread() {
                @Override
                public void run() {
                    com.cmcc.tuibida.report.LogReporter.reportResult(context, taskId, "2");
                }
            }.start();
        }
    }
}
