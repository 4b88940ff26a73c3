/*
 * Declares a final public class with no members; it cannot be subclassed.
 */
package org.velreren.video.module.action;

public final class ISplashScreenAction {
}
