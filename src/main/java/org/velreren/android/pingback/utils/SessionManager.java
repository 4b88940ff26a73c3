/*
 * Keeps one pingback session per app in static fields: a random key, its creation time, a sequence
 * number raised on each renewal, and the time of the last renewal. The main process creates the
 * session. In onResume it renews the session when the app stayed in the background too long or the
 * last renewal is too old, then calls GlobalVariables.notifyChanged. Other processes copy the
 * values from GlobalVariables and copy them again whenever a content observer reports a change.
 * Getters set up the session on their first call.
 */
package org.velreren.android.pingback.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.global.GlobalVariableProvider;
import org.velreren.android.pingback.internal.global.GlobalVariables;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.ProcessUtils;

public class SessionManager {
    /**
     * This is non-null once this process has set up its session; it is volatile for the
     * double-checked setup in ensureSessionInitialized.
     */
    private static volatile Object sessionLock = null;

    private static String sessionKey = "";
    private static long sessionCreateTime = -1;
    private static long sidUpdateTime = -1;
    private static int sessionSeq = 0;
    private static String sid;

    private static long lastForegroundTime;
    private static long lastBackgroundTime;

    private static ContentObserver contentObserver;

    private SessionManager() {
    }

    public static String getSessionKey() {
        ensureSessionInitialized();
        return sessionKey != null ? sessionKey : "";
    }

    /**
     * Only records the time; onResume compares it with the resume time to decide whether a new
     * session sequence starts.
     */
    public static void onPause() {
        lastBackgroundTime = System.currentTimeMillis();
    }

    public static void onResume() {
        lastForegroundTime = System.currentTimeMillis();
        checkNewSession();
    }

    public static Bundle getSessionBundle() {
        ensureSessionInitialized();
        Bundle data = new Bundle();
        // These keys match those read back in restoreSession.
        data.putString("de", sessionKey);
        data.putLong("citime", sessionCreateTime);
        data.putInt("session_seq", sessionSeq);
        data.putLong("sid_update_time", sidUpdateTime);
        return data;
    }
    
    private static void checkNewSession() {
        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return;
        }
        //不是主进程
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        
        // The lastBackgroundTime > 0 test skips this check before the first onPause. Example with
        // a 30000 ms timeout: paused at 1000 and resumed at 32000, the 31000 ms gap exceeds it and
        // a new sequence starts.
        boolean isBackgroundTimeupdateed = lastBackgroundTime > 0
                && (lastForegroundTime - lastBackgroundTime) > PingbackConfig.getSessionBackgroundTimeout();
        boolean isValidityupdateed = System.currentTimeMillis() - sidUpdateTime > PingbackConfig.getSessionExpireTime();

        // Only the sequence and sid change; the session key stays, so sid goes from "key.2" to
        // "key.3".
        if (isBackgroundTimeupdateed || isValidityupdateed) {
            sessionSeq++;
            sidUpdateTime = System.currentTimeMillis();
            buildSid();
            GlobalVariables.notifyChanged(context);
        }
    }

    private static void ensureSessionInitialized() {
        // Fast path once set up. With no context yet, the method returns without setting up and
        // tries again on the next call.
        if (sessionLock != null) {
            return;
        }

        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return;
        }

        boolean isMainProcess = ProcessUtils.isMainProcess(context);

        //主进程
        if (isMainProcess) {
            boolean isNewSessionGenerated = false;
            if (sessionLock == null) {
                synchronized (SessionManager.class) {
                    if (sessionLock == null) {
                        if (TextUtils.isEmpty(sessionKey)) {
                            sessionKey = BuiltinParametersInternal.generateRandomId();
                        }

                        sessionCreateTime = System.currentTimeMillis();
                        sidUpdateTime = sessionCreateTime;
                        sessionSeq = 0;

                        // Setting sessionLock after all the fields is what publishes them to
                        // threads that pass the volatile check at the top.
                        sessionLock = new Object();
                        isNewSessionGenerated = true;
                    }

                }
            }

            // Other processes are notified outside the lock, and only by the thread that actually
            // created the session.
            if (isNewSessionGenerated) {
                GlobalVariables.notifyChanged(context);
            }
            PingbackLog.info("PingbackManager.SessionManager", "Generated new session data, de: ", sessionKey,
                    ", citime: ", sessionCreateTime, ", session seq: ", sessionSeq);
        } else {
            //非主进程
            registerSessionObserver(context);
            // The observer is registered before the first restore, so later changes from the main
            // process are picked up. restoreSession leaves the fields as they are if no data comes
            // back.
            if (sessionLock == null) {
                synchronized (SessionManager.class) {
                    if (sessionLock == null) {
                        restoreSession(GlobalVariables.getVariables(context));
                        sessionLock = new Object();
                    }
                }
            }
        }
    }

    private static void buildSid() {
        sid = sessionKey + "." + sessionSeq;
    }

    /**
     * Example: with sequence 3, "abc" becomes "abc.3"; a null prefix gives "null.3".
     */
    static String appendSessionSeq(String str) {
        ensureSessionInitialized();
        return (str + "." + sessionSeq);
    }

    /**
     * A null bundle leaves all fields unchanged. A missing "de" entry can set sessionKey to null,
     * which getSessionKey turns into "".
     */
    private static void restoreSession(Bundle bundle) {
        if (null != bundle) {
            sessionKey = bundle.getString("de");
            sessionCreateTime = bundle.getLong("citime");
            sessionSeq = bundle.getInt("session_seq");
            sidUpdateTime = bundle.getLong("sid_update_time");

            buildSid();
        }

    }

    static long getSessionCreateTimeValue() {
        ensureSessionInitialized();
        return sessionCreateTime;
    }

    private static void registerSessionObserver(Context context) {
        // Only one observer is kept per process, and the main process never registers one because
        // it creates the session itself.
        if (contentObserver != null || ProcessUtils.isMainProcess(context)) {
            return;
        }

        synchronized (BuiltinParametersInternal.class) {
            // Changes arrive on the main thread's looper, and both onChange overloads end in a
            // fresh restore from GlobalVariables.
            contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    onChange(selfChange, null);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    restoreSession(GlobalVariables.getVariables(context));
                }
            };
            try {
                context.getContentResolver().registerContentObserver(
                        GlobalVariableProvider.getContentUri(context),
                        false, contentObserver);
            } catch (SecurityException e) {
                // Debug builds rethrow a denied registration; other builds only log it.
                // contentObserver stays set either way, so registration is not attempted again in
                // this process.
                if (PingbackLog.isDebug()) {
                    throw e;
                }
                PingbackLog.error("PingbackManager.SessionManager", e);
            }
        }
    }

}
