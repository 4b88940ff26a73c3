/*
 * Stores string values in the private "default" SharedPreferences file of the application context.
 * saveValue writes on a new background thread, so a loadValue made right after it may still see
 * the old value. loadValue returns an empty string for a missing key.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultStorage implements IStorage {
    private Context context;

    public DefaultStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void saveValue(final String key, final String value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences("default", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                editor.commit();
            }
        }, "IPv6DefaultStorage").start();
    }

    @Override
    public String loadValue(String key) {
        SharedPreferences sp = context.getSharedPreferences("default", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
