/*
 * BuiltInInstance subtype that adds no members of its own.
 */
package org.velreren.video.module.plugincenter.exbean;

public class SdcardInstance extends BuiltInInstance {
}
