/*
 * Holds one lazily created shared instance that turns resource names into absolute paths under a
 * "cloud_res" storage directory, which is resolved once when the instance is built. Each lookup
 * reads a concurrent map of names to relative paths and joins the result onto that directory. An
 * empty or null name, or a name with no entry, gives an empty string, never null.
 */
package org.velreren.context.cloudres;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.context.QyContext;

public class CloudResPatchManager {
	private String cacheDir = "";
	/**
	 * Keys are resource names and values are paths relative to cacheDir; the concurrent map lets
	 * lookups run while other threads write.
	 */
	private Map<String, String> resourcePaths = new ConcurrentHashMap<String, String>();
    private static volatile CloudResPatchManager instance;
    public static final String TAG = "CloudResPatchManager";

	private CloudResPatchManager() {
        cacheDir = getCloudResDir(QyContext.getAppContext());
	}

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully
     * constructed instance, and the second null check stops two threads from both constructing
     * one.
     */
    public static CloudResPatchManager getInstance() {
        if (instance == null) {
            synchronized (CloudResPatchManager.class) {
                if (instance == null) {
                    DebugLog.log(TAG, "mInstance = null");
                    instance = new CloudResPatchManager();
                }
            }
        }
        return instance;
    }

    public String getResourcePath(String name) {
        DebugLog.log(TAG, (Object) ("MAP SIZE:" + resourcePaths.size()));
        if (TextUtils.isEmpty(name))
            return "";
        if (resourcePaths.containsKey(name)) {
            // Example: cacheDir "/d/cloud_res" with entry "logo" mapped to "a/logo.png" returns
            // "/d/cloud_res/a/logo.png" on a "/" separator platform.
            return cacheDir + File.separator + resourcePaths.get(name);
        }
        return "";
    }

    private String getCloudResDir(Context context) {
        return StorageCheckor.getStorageDir(context, "cloud_res").getAbsolutePath();
    }
}
