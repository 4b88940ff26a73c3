package org.velreren.video.module.api.qynavigation;

/**
 * The api for other modules.
 *
 */
public interface INavigationApi {
}
