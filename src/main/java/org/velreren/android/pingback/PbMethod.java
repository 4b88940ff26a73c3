package org.velreren.android.pingback;

/**
 * HTTP method type
 */
@Deprecated
public enum PbMethod {
    /**
     * Pingback.readResolve maps POST to METHOD_POST and anything else to METHOD_GET.
     */
    GET,
    POST,
}
