package com.renvaza.sip.alloc;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.HttpUtils;
import com.renvaza.common.utils.PPPrefHelper;
import com.renvaza.sip.core.SipChannelImpl;

import org.json.JSONObject;

/**
 * Asks the allocation server (the url given to execute) which SIP server to use, and keeps the
 * answer under "sipServerUrl". The answer is a JSON object with "ip", or the address as plain
 * text. A new server after the first allocation makes the channel register again.
 */
public class SipServerAllocTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final SipChannelImpl channel;
    private final boolean firstTime;

    public SipServerAllocTask(Context context, SipChannelImpl channel, boolean firstTime) {
        this.context = context;
        this.channel = channel;
        this.firstTime = firstTime;
    }

    @Override
    protected String doInBackground(String... urls) {
        if (urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return null;
        }
        try {
            String response = HttpUtils.getSync(urls[0]);
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            response = response.trim();
            if (response.startsWith("{")) {
                return new JSONObject(response).optString("ip");
            }
            return response;
        } catch (Exception e) {
            LogUtil.w("Sip", "SipServerAllocTask", "sip server alloc failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        String old = PPPrefHelper.getString(context, "sipServerUrl", "");
        PPPrefHelper.putString(context, "sipServerUrl", ip);
        LogUtil.i("Sip", "SipServerAllocTask", "sip server allocated: " + ip);
        if (!firstTime && !ip.equals(old)) {
            channel.relogin();
        }
    }
}
