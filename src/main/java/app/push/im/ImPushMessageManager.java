/*
 * Builds protobuf nano envelope messages for push acknowledgements and connect reports, and writes
 * them through the shared connector. Each public sender checks its key inputs, fills one message
 * type, wraps it in an envelope from newMessage, serializes it and passes the bytes to sendBytes.
 * A sender returns true only when the bytes reached the connector without an exception. It returns
 * false for invalid input, empty bytes or a send failure.
 */
package app.push.im;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.iqiyi.hcim.connector.Connector;

import app.push.proto.DeviceReportMessage;
import app.push.proto.PushEnvelopeMessage;
import app.push.proto.TokenMessage;
import app.push.util.JsonUtils2;
import push.log.PushLogger;

public class ImPushMessageManager {
    
    private boolean sendBytes(byte[] bytes) {
    	if(bytes != null && bytes.length != 0) {
    		try { 
    			// Sends on channel 2, the same number that ImSocketCallback.getBiz returns.
    			Connector.INSTANCE.sendData(2, bytes);
    			return true; 
    		} catch(Exception e) {
    			PushLogger.logTaggedDebug("ImPushMessageManager", "sendMessage Exception e = "+e);
    			e.printStackTrace();
    		}
    	} else {
    		PushLogger.logTaggedDebug("ImPushMessageManager", "sendMessage data = null");
    	}
        
        return false;
    }

    public boolean sendPushAck(String pushToken, long timestamp, String from,String token) {
    	// Requires a non-empty push token and a non-negative timestamp; a null from or token is
    	// sent as an empty string.
    	if(!TextUtils.isEmpty(pushToken) && timestamp >= 0) {
	    	TokenMessage tokenMessage = new TokenMessage();
	        tokenMessage.token = pushToken;
	        tokenMessage.timestamp = timestamp;
	        tokenMessage.name = JsonUtils2.nullToEmpty(from);
	        tokenMessage.detail = JsonUtils2.nullToEmpty(token);
	        PushEnvelopeMessage oneMessage = newMessage();
	        oneMessage.setToken(tokenMessage);
	        PushLogger.logTaggedDebug("ImPushMessageManager", "sendPushAck oneMessage = "+oneMessage.toString());
    		return sendBytes(MessageNano.toByteArray(oneMessage));
    	} else {
    		PushLogger.logTaggedDebug("ImPushMessageManager", "sendPushAck pushToken empty");
    	}
        return false;
    }

    public boolean sendConnectMessage(String manufacturer, String deviceId, String appId, int sourceType, String sessionKey, int clientType, int protocol, long timeout, String business) { 
		// deviceId and appId must both be non-empty; other string parameters are sent as empty
		// strings when null.
		if(!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(appId)) {
	    	DeviceReportMessage deviceReportMessage = new DeviceReportMessage();
	        deviceReportMessage.appId = appId;
	        // Parameters land in fields with different names: deviceId in version, clientType in
	        // errorCode, protocol in flags and business in deviceName. The business field itself
	        // is always empty.
	        deviceReportMessage.version = deviceId;
	        deviceReportMessage.sourceType = sourceType;
	        deviceReportMessage.sessionKey = JsonUtils2.nullToEmpty(sessionKey);
	        deviceReportMessage.errorCode = clientType;
	        deviceReportMessage.flags = protocol;
	        deviceReportMessage.deviceName = JsonUtils2.nullToEmpty(business);
	        deviceReportMessage.manufacturer = JsonUtils2.nullToEmpty(manufacturer);
	        deviceReportMessage.business = "";
	        PushEnvelopeMessage oneMessage = newMessage();
	        oneMessage.setReport(deviceReportMessage);
	        PushLogger.logTaggedDebug("ImPushMessageManager", "sendConnectMessage oneMessage = "+oneMessage.toString());
	        return sendBytes(MessageNano.toByteArray(oneMessage));
		} else {
    		PushLogger.logTaggedDebug("ImPushMessageManager", "sendConnectMessage deviceId empty");
    	}
        return false;
    }

    private PushEnvelopeMessage newMessage() {
    	PushEnvelopeMessage message = new PushEnvelopeMessage();
        // Every envelope carries sequence 1; nothing here increments it.
        message.sequence = 1;
        return message;
    }
    
    
}
