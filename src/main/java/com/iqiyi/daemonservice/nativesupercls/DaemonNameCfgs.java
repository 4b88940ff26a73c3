package com.iqiyi.daemonservice.nativesupercls;

/**
 * The two processes the daemon keeps alive: the app's main one and the daemon's own, each with
 * the service and receiver that bring it back.
 */
public class DaemonNameCfgs {
    public final DaemonNameCfg mainProcess;
    public final DaemonNameCfg daemonProcess;

    public DaemonNameCfgs(DaemonNameCfg mainProcess, DaemonNameCfg daemonProcess) {
        this.mainProcess = mainProcess;
        this.daemonProcess = daemonProcess;
    }

    public static class DaemonNameCfg {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public DaemonNameCfg(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }
}
