/*
 * Translates a server error code string into an integer code for the login flow, starting from the
 * caller's requestCode and replacing it only for the codes listed in the switch. Two cases consult
 * LoginUiDelegate state to choose between two results, and codes 129 and 409 also read a value
 * from the response body and store it through LoginFlow setS4 before mapping to 2.
 */
package app.login.xiaomi;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import app.util.CommonUtils2;
import app.util.PassportLog2;
import app.login.ui.LoginUiDelegate;

import org.json.JSONObject;

/**
 * 处理一些精细化的错误码
 */
public class ErrorCodeMapper {

    /**
     * Unlisted codes return requestCode unchanged, so code "999" with requestCode 7 gives 7; code
     * must be non-null, since switching on a null String throws NullPointerException.
     */
    public static int mapErrorCode(JSONObject content, String code, int requestCode) {
        int mappedCode = requestCode;
        switch (code) {
            case "115":
                mappedCode = 3;
                break;
            case "121":
                mappedCode = LoginUiDelegate.getInstance().isPrefetching() ? 19 : 20;
                break;
            case "125":
                mappedCode = 16;
                break;
            case "126":
                mappedCode = LoginUiDelegate.getInstance().isRunning() ? 22 : 15;
                break;
            case "129":
            case "409":
                applyBizExtendParams(content);
                mappedCode = 2;
                break;
            case "132":
                mappedCode = 43;
                break;
            case "133":
            case "145":
                mappedCode = 14;
                break;
            case "134":
                mappedCode = 31;
                break;
            case "158":
                mappedCode = 37;
                break;
            case "159":
                mappedCode = 38;
                break;
            case "408":
                mappedCode = -2;
                break;
            case "101":
                mappedCode = 24;
                break;
        }

        return mappedCode;

    }

    private static void applyBizExtendParams(JSONObject content) {
        String biz_extend_params = PsdkJsonUtils.readString(content, "biz_extend_params");
        if (!CommonUtils2.isEmpty(biz_extend_params)) {
            // Keeps everything after the first '=', so "from=abc" yields "abc"; with no '='
            // indexOf returns -1 and the whole string is kept.
            String from_where = biz_extend_params.substring(biz_extend_params.indexOf("=") + 1);
            if (!CommonUtils2.isEmpty(from_where)) {
                LoginFlow.get().setS4(from_where);
                PassportLog2.printLog("BizSubIdHandler---->", "from_where value is : " + from_where);
            }

        }
    }

}
