package org.velreren.net.httpengine.eventlistener;

/**
 * Declares no fields or methods.
 */
public class FollowUpEntity {
}
