/*
 * Declares the three network steps of registration (address lookup, password fetch and token
 * registration), each taking a context and a server address, plus one success/failure callback
 * type per step for reporting its result.
 */
package com.cmcc.tuibida.register;

import android.content.Context;

public interface IReg {
    void regToken(Context context, String ip, int port);

    void getPass(Context context, String ip, int port);

    void getDNS(Context context, String server, int port);


    interface RegTokenCallback {
        void onSucceeded(String token);
        void onFailed(String reason);
    }

    interface GetPassCallback {
        void onSucceeded(String pass);
        void onFailed(String reason);
    }

    interface GetDNSCallback {
        /**
         * Ports arrive as strings; RegistrationManager parses them with Integer.parseInt.
         */
        void onSucceeded(String ip, String port, String sslPort);
        void onFailed(String reason);
    }
}
