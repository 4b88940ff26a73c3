/*
 * Bridges socket events to the push manager. Incoming data is forwarded to onMsgArrived, and a
 * socket connect restarts the manager's work with the SDK context. getBiz reports 2 as the
 * business id for this callback.
 */
package app.push.im;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.service.SocketBinder;

import push.log.PushLogger;

class ImSocketCallback implements SocketBinder.Callback {
	final ImPushServiceManager manager;

	ImSocketCallback(ImPushServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDataReceived(byte[] data) {
		// Exceptions from message handling are logged and swallowed, so they never propagate into
		// the socket layer.
		try {
			manager.onMsgArrived(data);
		} catch (Exception ex) {
			PushLogger.logError("onDataReceived msg broadcast error = " + ex.toString());
		}
	}

	/**
	 * Neither close callback resets ImPushServiceManager.mStart.
	 */
	@Override
	public void onSocketClosed() {

	}

	@Override
	public void onSocketConnected() {
		PushLogger.logTaggedDebug("ImPushServiceManager", "onSocketConnected connect");
		ImPushServiceManager.selfStartWork(HCSDK.INSTANCE.getSDKContext(), true, false);
	}

	@Override
	public void onSocketClosedOnError(Throwable error) {

	}

	@Override
	public int getBiz() {
		return 2;
	}

}
