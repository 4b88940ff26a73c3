package com.velreren.share.debug;

import org.velreren.share.bean.ShareParams;

/**
 * Called when the debug share dialog closes, with the params as edited there.
 */
public interface ShareDebugDismissListener {
    void onDismiss(ShareParams shareParams);
}
