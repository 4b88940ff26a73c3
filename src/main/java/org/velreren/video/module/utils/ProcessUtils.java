/*
 * Final utility class declaring no members.
 */
package org.velreren.video.module.utils;

public final class ProcessUtils {
}
