/*
 * Declares one method that maps a host name to a resolved String.
 */
package org.velreren.net.httpengine;

public interface IDnsPolicy {
    /**
     * 进行域名解析
     */
    String resolve(String host);
}
