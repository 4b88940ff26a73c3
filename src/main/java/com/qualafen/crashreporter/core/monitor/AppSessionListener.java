/*
 * Callback contract for app-wide foreground and background transitions, with a new-session flag.
 */
package com.qualafen.crashreporter.core.monitor;

import android.app.Activity;

public interface AppSessionListener {

    void onBackground(Activity activity);

    void onForeground(Activity activity, Boolean newSession);

}
