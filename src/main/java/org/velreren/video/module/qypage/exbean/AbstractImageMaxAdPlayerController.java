/*
 * Abstract base type for IImageMaxAdPlayerController implementations, adding no members of its
 * own.
 */
package org.velreren.video.module.qypage.exbean;

public abstract class AbstractImageMaxAdPlayerController implements IImageMaxAdPlayerController {
}
