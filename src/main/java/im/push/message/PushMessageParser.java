/*
 * Pulls the 'message' field out of a JSON string and passes it to MessageFactory.fromString. A
 * missing field passes an empty string; invalid JSON is printed and null is passed on.
 */
package im.push.message;

import org.json.JSONObject;

import push.entity.PushMessageEntity;
import app.message.factory.MessageFactory;

public class PushMessageParser extends MessageFactory {
    @Override
    public PushMessageEntity fromString(String data) {
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            msg = jsonObject.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.fromString(msg);
    }
}
