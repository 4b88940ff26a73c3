/*
 * Empty interface declaring no methods, so implementing it requires nothing.
 */
package org.velreren.video.module.api.feedback;

public interface IQyApmFeedbackListener {
}
