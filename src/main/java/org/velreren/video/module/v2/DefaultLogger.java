/*
 * Deprecated ILogger implementation, installed as ModuleManager's default sLogger.
 */
package org.velreren.video.module.v2;

@Deprecated
public class DefaultLogger implements ILogger {
}
