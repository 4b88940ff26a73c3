/*
 * Decides what a caught exception does. With debugMode on, it logs the URL and response details
 * and rethrows. Otherwise it prints the stack trace only when HttpLog.isDebug is set, and the
 * exception goes no further.
 */
package org.velreren.net.exception;

import org.velreren.net.HttpLog;
import org.velreren.net.Request;
import org.velreren.net.adapter.NetworkResponse;

public class ExceptionHandler {

    /**
     * Static and mutable, so one setting governs every caller in the process.
     */
    public static boolean debugMode = false;

    public static void handle(Request request, NetworkResponse response, Exception e) {
        if (debugMode) {
            StringBuilder error = new StringBuilder();
            error.append("Meeting Exception, crash only under debug mode.");
            if (request != null) {
                error.append("\nurl = ").append(request.getUrl());
            }
            if (response != null) {
                error.append("\ncontent length = ").append(response.contentLength);
                if (response.content != null) {
                    error.append("\ncontent = ").append(response.content);
                }
            }
            HttpLog.error(error.toString());
            // Wrapping keeps e as the cause, so the crash trace still shows the original
            // exception.
            throw new RuntimeException(e);
        } else if (HttpLog.isDebug) {
            e.printStackTrace();
        }
    }
}
