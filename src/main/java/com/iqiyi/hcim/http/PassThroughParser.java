/*
 * Raw ResponseParser that returns the response string exactly as received, so callers get an
 * Object they must cast to String.
 */
package com.iqiyi.hcim.http;

/**
 * Pass through the response without parsing
 *
 */
class PassThroughParser implements ResponseParser {

    final OpenAuthService authService;

    PassThroughParser(OpenAuthService authService) {
        this.authService = authService;
    }

    @Override
    public Object parse(String response) {
        passThrough(response);
        return response;
    }

    public String passThrough(String response) {
        return response;
    }
}
