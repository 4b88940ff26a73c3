/*
 * Asks a remote switch service whether disaster recovery is active and hands the answer to the
 * callback as a boolean. doInBackground does a synchronous HTTP GET, tagged with CoreConfig's app
 * id when one is set, and parses a nested JSON reply. onPostExecute then forwards the result on
 * the main thread.
 */
package com.renvaza.common.recovery;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.renvaza.common.http.HttpCallback;
import com.renvaza.common.sdk.CoreConfig;
import com.renvaza.common.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DisasterRecoveryTask extends AsyncTask<String, Void, Boolean> {

    private HttpCallback<Boolean> callback = null;

    public DisasterRecoveryTask(HttpCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // 故障开关，值为1时表示发生故障
        int hydraSwitch = 0;

        // 从服务器获取状态
        String url = "http://switch.example:9080/get_switch_data.html";
        // The appid parameter is added only when CoreConfig holds a non-empty app id, so setAppid
        // must run before the task starts for the id to be sent.
        if (!TextUtils.isEmpty(CoreConfig.getInstance().getAppid())) {
            url = url + "?appid=" + CoreConfig.getInstance().getAppid();
        }

        Log.d("DisasterRecoveryTask", "request url = " + url);
        String result = HttpUtils.getSync(url);
        Log.d("DisasterRecoveryTask", "request result = " + result);

        // A null or empty response counts as no disaster.
        if (TextUtils.isEmpty(result)) {
            return false;
        } else {
            try {
                // The reply nests JSON as text: for {"data":"{\"result\":1}"}, dataStr becomes
                // {"result":1} and the task returns true, while any other result value, or a
                // missing one read as 0, returns false.
                JSONObject jsonObject = new JSONObject(result);
                String dataStr = jsonObject.optString("data");
                JSONObject dataObj = new JSONObject(dataStr);
                hydraSwitch = dataObj.optInt("result");

                Log.d("DisasterRecoveryTask", "request hydraSwitch = " + hydraSwitch);

                return hydraSwitch == 1;

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
