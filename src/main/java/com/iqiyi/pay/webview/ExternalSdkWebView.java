/*
 * Web container that changes the web view's user agent only when it is launched with the boolean
 * extra "key_webview_is_loan" set to true. A header with the app name and version replaces the
 * literal text "null" in the existing agent. A footer with the device token and user sign is
 * appended to the end. Each part is added only when the agent does not already contain it, so a
 * second run on the same settings leaves the agent unchanged.
 */
package com.iqiyi.pay.webview;

import android.os.Bundle;

import app.payinfo.PayBaseInfoUtils;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

public class ExternalSdkWebView extends QYWebContainer {

    private  void appendUserAgent(){
        String userAgent = getWebcorePanel().getWebview().getSettings().getUserAgentString();
        final StringBuffer headerDataBuffer = new StringBuffer();
        headerDataBuffer.append( " ");
        headerDataBuffer.append( "IqiyiApp/");
        headerDataBuffer.append("iqiyi");
        headerDataBuffer.append( " ");
        headerDataBuffer.append( "IqiyiVersion/");
        headerDataBuffer.append(PayBaseInfoUtils.getAppVersion());
        StringBuffer footerDataBuffer = new StringBuffer();
        footerDataBuffer.append(" ");
        footerDataBuffer.append(PayBaseInfoUtils.getDeviceToken());
        footerDataBuffer.append("/iqiyi");
        footerDataBuffer.append(" ");
        footerDataBuffer.append("appVersion/");
        footerDataBuffer.append(PayBaseInfoUtils.getUserSign());
        // String.replace swaps every occurrence of "null", so an agent that contains two "null"
        // tokens gets the header twice in this single pass.
        if (userAgent.contains("null")&&(!userAgent.contains(headerDataBuffer.toString()))){
            userAgent = userAgent.replace("null", headerDataBuffer.toString());
        }
        if (!userAgent.contains(footerDataBuffer.toString())) {
            userAgent = userAgent + footerDataBuffer.toString();
        }

        getWebcorePanel().getWebview().getSettings().setUserAgentString(userAgent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getBooleanExtra defaults to false, so when the extra is missing the user agent is left
        // untouched.
        if (getIntent() != null && getIntent().getBooleanExtra("key_webview_is_loan", false)) {
            appendUserAgent();
        }
    }
}
