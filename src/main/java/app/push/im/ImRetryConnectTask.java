/*
 * Timer task that retries the push connection on each run. When an attempt succeeds, it marks the
 * manager started and stops the retry task.
 */
package app.push.im;

import android.text.TextUtils;

import com.iqiyi.pushservice.PushType;

import java.util.TimerTask;

import push.log.PushLogger;

class ImRetryConnectTask extends TimerTask {
	final ImPushServiceManager manager;
	final String deviceId;
	final int appId;
	
	ImRetryConnectTask(ImPushServiceManager manager, String deviceId, int appId) {
		this.manager = manager;
		this.deviceId = deviceId;
		this.appId = appId;
	}
	
	@Override
	public void run() {
		PushLogger.logTaggedDebug("ImPushServiceManager", "startTryConnectTask run deviceId = "+deviceId+" appid = "+appId);

    	// Without a device id or a positive app id, the retry task is cancelled instead of
    	// attempted. A failed attempt changes nothing here.
    	if(!TextUtils.isEmpty(deviceId) && appId > 0) {
	        boolean result = manager.connectImPush();
	        PushLogger.logTaggedDebug("ImPushServiceManager", "startTryConnectTask connectImPush result = "+result);
	        if(result) {
	        	ImPushServiceManager.mStart = true;
	        	manager.stopRetryTask();
	        	PushLogger.logTaggedDebug("ImPushServiceManager", "onImPushConnected pushType = "+PushType.TIGASE_PUSH.name());
	        }
    	} else {
    		manager.stopRetryTask();
    	}
	}
}
