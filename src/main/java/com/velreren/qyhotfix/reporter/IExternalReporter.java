package com.velreren.qyhotfix.reporter;

/**
 * Sends the patch results in the host's own way, in place of the built-in report request.
 */
public interface IExternalReporter {
    void report(String url, String jsonResult);
}
