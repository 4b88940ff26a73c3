/*
 * Empty interface that declares no methods, so implementers must supply nothing.
 */
package org.velreren.video.module.plugincenter.exbean;

public interface IPluginObserver {
}
