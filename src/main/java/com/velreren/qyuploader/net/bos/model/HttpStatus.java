package com.velreren.qyuploader.net.bos.model;

/**
 * HTTP status code constants.
 */
public interface HttpStatus {

    /** Status code (200) indicating the request succeeded normally. */
    int SC_OK = 200;

    /** Status code (500) indicating an error inside the HTTP service. */
    int SC_INTERNAL_SERVER_ERROR = 500;

    /** Status code (502) indicating a bad gateway. */
    int SC_BAD_GATEWAY = 502;

    /**
     * Status code (503) indicating that the HTTP service is temporarily overloaded, and unable to
     * handle the request.
     */
    int SC_SERVICE_UNAVAILABLE = 503;

}
