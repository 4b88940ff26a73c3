/*
 * Translates failures into numeric error codes stored on a Request. handleIOException picks a code
 * from the exception's type, and handleResponseCode derives one from an HTTP status. Both act only
 * through Request.setErrno, so the caller passes the request whose errno should change.
 */
package org.velreren.net.exception;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;

import org.velreren.net.HttpLog;
import org.velreren.net.Request;

public class Errno {

    /**
     * Maps an IOException to an errno on the request.
     */
    public static void handleIOException(Request request, IOException exception) {
        // Branches are tested in order and the first match wins, so a subtype must come before its
        // supertype. BindException, ConnectException, NoRouteToHostException and
        // PortUnreachableException are all SocketExceptions, and they are tested before the
        // SocketException branch. The DNS exception types are tested before every other type.
        if (exception instanceof TimeoutDnsException) {
            request.setErrno(80010302);
        } else if (exception instanceof InterruptDnsException) {
            request.setErrno(80010303);
        } else if (exception instanceof ExecuteDnsException) {
            request.setErrno(80010304);
        } else if (exception instanceof UnknownHostException) {
            request.setErrno(80010301);
        } else if (exception instanceof MalformedURLException) {
            request.setErrno(80010201);
        } else if (exception instanceof BindException) {
            request.setErrno(80010401);
        } else if (exception instanceof ConnectException) {
            request.setErrno(80010501);
        } else if (exception instanceof SSLException) {
            request.setErrno(80010601);
        } else if (exception instanceof SocketTimeoutException) {
            request.setErrno(80010701);
        } else if (exception instanceof HttpRetryException) {
            request.setErrno(80010801);
        } else if (exception instanceof NoRouteToHostException) {
            request.setErrno(80010901);
        } else if (exception instanceof PortUnreachableException) {
            request.setErrno(80001001);
        } else if (exception instanceof ProtocolException) {
            request.setErrno(80011101);
        } else if (exception instanceof SocketException) {
            request.setErrno(80011201);
        } else if (exception instanceof UnknownServiceException) {
            request.setErrno(80011301);
        } else {
            // Any IOException that matches none of the listed types gets this catch-all code.
            request.setErrno(80010101);
        }
    }

    // response codes in (0, 999] map to 80030000 + code
    public static void handleResponseCode(Request request, int responseCode) {
        // Example: 404 gives 80030404, while 0, a negative value or 1000 is logged and leaves the
        // request's errno untouched.
        if (responseCode > 999 || responseCode <= 0) {
            HttpLog.error("errno response code %s", responseCode);
            return;
        }
        request.setErrno(80030000 + responseCode);
    }
}
