package org.velreren.video.module.v2.exception;

/**
 * Module exception
 */
public class MMException extends Exception {
}
