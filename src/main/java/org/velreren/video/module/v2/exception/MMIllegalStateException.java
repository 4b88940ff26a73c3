/*
 * Unchecked exception adding no fields or constructors beyond RuntimeException's default.
 */
package org.velreren.video.module.v2.exception;

public class MMIllegalStateException extends RuntimeException{
}
