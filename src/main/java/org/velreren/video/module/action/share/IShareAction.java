/*
 * Empty final class with no members, fields or methods.
 */
package org.velreren.video.module.action.share;

public final class IShareAction {
}
