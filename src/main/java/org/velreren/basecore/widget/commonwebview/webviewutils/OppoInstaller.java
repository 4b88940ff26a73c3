/*
 * Opens a URI string as an ACTION_VIEW intent aimed at one package, starting either a service or
 * an activity.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.velreren.basecore.utils.ExceptionUtils;

public class OppoInstaller {

    public static void launch(Context context, String params, String packageName, int type) {
        if (context != null && params != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(params));
                // Starting an activity from an Application context requires
                // FLAG_ACTIVITY_NEW_TASK, since there is no calling task.
                if (context instanceof Application) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setPackage(packageName);
                // type 0 starts a service and 1 an activity; any other value builds the intent and
                // does nothing.
                if (type == 0) {
                    context.startService(intent);
                } else if (type == 1) {
                    context.startActivity(intent);
                }

            } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException | IllegalStateException e) {
                ExceptionUtils.logException(e);
            }

        }
    }
}
