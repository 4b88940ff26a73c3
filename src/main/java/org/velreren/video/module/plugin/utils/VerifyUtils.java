/*
 * Declares an empty class with no fields or methods.
 */
package org.velreren.video.module.plugin.utils;

public class VerifyUtils {
}
