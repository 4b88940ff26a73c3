package com.velreren.qyreact.baseline;

import android.content.Context;
import android.widget.Toast;

import com.velreren.qyreact.utils.PatchDownloadParam;
import com.velreren.qyreact.utils.PatchUtil;

/**
 * What the RN container needs from the host app; the host subclasses it and hands it to
 * SimpleService.init. Only the patch download parameters have no default.
 */
public abstract class ReactBaseLineBridge {

    public abstract PatchDownloadParam getPatchDownloadParam(Context context);

    public void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asked when no base bundle is packaged or downloaded. A host that can't supply one reports
     * the failure, with no error object.
     */
    public void prepareBaseBundle(PatchUtil.ReactPatchCallback<String> callback) {
        callback.onFail(null);
    }

    /**
     * Records one action an RN page reports (a category, action and label with two values) in the
     * host's statistics; a host that keeps none drops it.
     */
    public void track(String category, String action, String label, String paramValue1, String paramValue2) {
    }

    /** The platform that QoS reports are sent for; null sends none. */
    public String qosPlatform() {
        return null;
    }
}
