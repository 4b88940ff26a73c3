/*
 * Single-method contract that takes a feedback String and returns a String.
 */
package org.velreren.video.module.api.feedback;

public interface IFeedbackApi {
     String processFeedback(String feedback) ;
}
