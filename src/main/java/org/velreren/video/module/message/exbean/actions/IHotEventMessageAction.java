/*
 * Empty interface that declares no methods, so implementers must supply nothing.
 */
package org.velreren.video.module.message.exbean.actions;

public interface IHotEventMessageAction {
}
