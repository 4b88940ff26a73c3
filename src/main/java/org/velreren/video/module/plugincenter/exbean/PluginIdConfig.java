/*
 * Declares an empty class with no fields or methods.
 */
package org.velreren.video.module.plugincenter.exbean;

public class PluginIdConfig {
}
