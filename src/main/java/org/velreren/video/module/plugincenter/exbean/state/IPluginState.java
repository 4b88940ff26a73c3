/*
 * An empty package-private marker interface implemented through BasePluginState.
 */
package org.velreren.video.module.plugincenter.exbean.state;

interface IPluginState {
}
