/*
 * Installs a given config on the SDK singleton, then initializes the connector and starts the IM
 * service using the sdk object's context and config.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.utils.L;

class PushInitTask implements Runnable {
    final HCSDK sdk;
    final HCConfig config;

    PushInitTask(HCSDK sdk, HCConfig config) {
        this.sdk = sdk;
        this.config = config;
    }

    @Override
    public void run() {
        // Re-apply the config given to initPush before connecting.
        HCSDK.INSTANCE.config = this.config;
        L.adf("HCSDK initPush, config: ", HCSDK.INSTANCE.config.toString());
        sdk.initConnector(sdk.context, sdk.config);
        sdk.startImService(sdk.context);
    }
}
