/*
 * Empty interface that declares no methods, so implementers must supply nothing.
 */
package org.velreren.video.module.api.passport.plugin;

public interface IPassportPluginApi {
}
