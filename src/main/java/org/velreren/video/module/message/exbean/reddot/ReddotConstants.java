/*
 * Declares a public class with no fields, methods or constants.
 */
package org.velreren.video.module.message.exbean.reddot;

public class ReddotConstants {
}
