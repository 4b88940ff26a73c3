/*
 * Receives service-binding events. A newly connected binder goes, together with the caller's bind
 * callbacks, to DownloadServiceManager's static handler, and a lost connection is reported to the
 * owning manager instance.
 */
package com.iqiyi.video.download.filedownload.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadServiceConnection implements ServiceConnection {
    final DownloadServiceManager owner;
    final ServiceBindCallback callbacks;

    DownloadServiceConnection(DownloadServiceManager owner, ServiceBindCallback callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        DownloadServiceManager.handleConnected(owner, service, callbacks);
    }

    public void onServiceDisconnected(ComponentName className) {
        owner.onServiceLost();
    }

}
