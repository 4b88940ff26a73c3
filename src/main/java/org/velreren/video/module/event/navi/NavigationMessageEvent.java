/*
 * Event class with no fields or methods, so instances carry no data.
 */
package org.velreren.video.module.event.navi;

public class NavigationMessageEvent {
}
