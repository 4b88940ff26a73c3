package com.velreren.qyreact;

import android.app.Application;

import com.velreren.qyreact.baseline.services.SimpleService;
import com.velreren.qyreact.utils.PatchDownloadParam;
import com.velreren.qyreact.utils.QYReactPatchManager;

/**
 * Start-up work of the RN container.
 */
public class QYReactManager {

    /**
     * Makes sure the base bundle is in place and asks the patch server for newer bundles of this
     * app (SimpleService's bridge must be set). Blocks on file work: run it off the main thread.
     */
    public static void checkBundle(Application application) {
        PatchDownloadParam param = SimpleService.getBridge().getPatchDownloadParam(application);
        QYReactPatchManager.getInstance(application).checkBundle(application, param.qyid, param.platformId);
    }
}
