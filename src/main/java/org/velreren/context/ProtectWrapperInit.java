/*
 * Restores a saved remote path for the protection library into ProtectSoPath.sRemotePath. It does
 * this only when the "OPEN_PROTECT_SO_REMOTE" preference is on and the app version stored with the
 * path matches the running version name. RestoreProtectPathTask wraps restoreProtectPath as a
 * Runnable, so its application field must be set before run is called.
 */
package org.velreren.context;

import android.app.Application;
import android.text.TextUtils;

import com.velreren.ProtectSoPath;
import com.velreren.baselib.utils.app.ApkUtil;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public class ProtectWrapperInit {

    private ProtectWrapperInit() {
    }

    static void restoreProtectPath(Application application) {
        if (isProtectSoRemoteOpen()) {
            // The version and the path are both read from the "launch_sharePreference" store, so
            // they must have been saved there together.
            String appVersion = SharedPreferencesFactory.get(application, "PATH_PROTECT_APPVERSION", "", "launch_sharePreference");
            // The stored path is only valid for the app version it was saved with
            if (!TextUtils.isEmpty(appVersion) && appVersion.equals(ApkUtil.getVersionName(application))) {
                setProtectRemotePath(SharedPreferencesFactory.get(application, "PATH_PROTECT", "", "launch_sharePreference"));
            }
        }
    }

    private static boolean isProtectSoRemoteOpen() {
        // This reads the default preference store through QyContext's application context rather
        // than the Application passed in. A missing key counts as off.
        return SharedPreferencesFactory.get(QyContext.getAppContext(), "OPEN_PROTECT_SO_REMOTE", false);
    }

    public static void setProtectRemotePath(String sRemotePath) {
        ProtectSoPath.sRemotePath = sRemotePath;
    }

    /**
     * Runnable form of restoreProtectPath. Assign application before running it, because run
     * passes the field on as it is.
     */
    static final class RestoreProtectPathTask implements Runnable {
        Application application;

        @Override
        public void run() {
            ProtectWrapperInit.restoreProtectPath(application);
        }
    }
}
