/*
 * Declares a public, non-final class with no members, open to subclassing.
 */
package org.velreren.video.module.action.feedback;

public class IFeedbackAction {
}
