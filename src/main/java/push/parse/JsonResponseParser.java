/*
 * Parses the string as a JSON array and passes its first element to the inherited fromJson. An
 * empty array, a parse error or a first element that is not an object passes null instead.
 */
package push.parse;

import push.entity.PushMessageEntity;
import app.message.factory.MessageFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseParser extends MessageFactory {
    @Override
    public PushMessageEntity fromString(String jsonString) {
        JSONObject jsonObject = null;

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray.length() > 0) {
                jsonObject = (JSONObject) jsonArray.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.fromJson(jsonObject);
    }
}
