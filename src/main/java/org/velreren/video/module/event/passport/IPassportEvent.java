/*
 * Final class with no members; it cannot be subclassed.
 */
package org.velreren.video.module.event.passport;

public final class IPassportEvent {
}
