/*
 * Empty final class with no members, fields or methods.
 */
package org.velreren.video.module.action.traffic;

public final class ITrafficAction {
}
