/*
 * Declares an empty class with no fields, constructors or methods.
 */
package org.velreren.video.module.client;

public class TeensLimitationMsgEvent {
}
