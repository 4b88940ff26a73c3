/*
 * Runnable that makes one push connection attempt through the manager. On success it marks the
 * manager started and stops retries. On failure it starts the retry task with the same device id
 * and app id.
 */
package app.push.im;

import com.iqiyi.pushservice.PushType;

import push.log.PushLogger;

class ImConnectTask implements Runnable {
	final ImPushServiceManager manager;
	final String deviceId;
	final int appId;
	
	ImConnectTask(ImPushServiceManager manager, String deviceId, int appId) {
		this.manager = manager;
		this.deviceId = deviceId;
		this.appId = appId;
	}
	
	@Override
	public void run() {
		// Cancels any retry already scheduled before making this attempt.
		manager.stopRetryTask();

        boolean result = manager.connectImPush();
        PushLogger.logTaggedDebug("ImPushServiceManager", "connect connectImPush result = "+result);
        if(result) {
        	ImPushServiceManager.mStart = true;
        	manager.stopRetryTask();
        	PushLogger.logTaggedDebug("ImPushServiceManager", "onImPushConnected pushType = "+PushType.TIGASE_PUSH.name());
        } else {
        	manager.startRetryTask(false, deviceId, appId);
        }
	}
}
