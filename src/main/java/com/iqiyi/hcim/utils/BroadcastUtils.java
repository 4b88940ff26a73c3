package com.iqiyi.hcim.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tells the app's own receivers of an SDK event: a broadcast of the action with the bundle as
 * extras, limited to the app's package.
 */
public class BroadcastUtils {

    public static void send(Context context, Bundle bundle, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }
}
