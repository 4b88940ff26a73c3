/*
 * An unchecked exception that carries only a message, with no cause.
 */
package org.velreren.video.router.exception;

public class RouteNotFoundException extends RuntimeException {
    public RouteNotFoundException(String message) {
        super(message);
    }
}
