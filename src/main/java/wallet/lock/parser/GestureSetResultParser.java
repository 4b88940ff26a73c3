/*
 * Turns the JSON reply of a gesture-lock update into a WGestureSetResultModel. Code and msg are
 * read from the top-level object, while gesture status and gesture password are read from the
 * nested data object, and all four go into the model's constructor.
 */
package wallet.lock.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;

import org.json.JSONObject;

public class GestureSetResultParser extends PayBaseParser<WGestureSetResultModel> {
    @Override
    public WGestureSetResultModel parse(JSONObject object) {
        String msg = readString(object, "msg");
        String code = readString(object, "code");
        JSONObject dataObject = readObj(object, "data");
        int gestureStatus = readInt(dataObject, "gesture_status");
        String gesturePassWord = readString(dataObject, "gesture_password");
        return new WGestureSetResultModel(code, msg, gestureStatus,
                gesturePassWord);
    }

}
