package org.velreren.video.module.action.plugin.router;

/**
 * Define routing Interface
 */
public class IRouterAction {
}
