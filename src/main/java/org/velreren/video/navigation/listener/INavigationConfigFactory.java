/*
 * Empty interface that declares no methods, so implementers must supply nothing.
 */
package org.velreren.video.navigation.listener;

public interface INavigationConfigFactory {

}
