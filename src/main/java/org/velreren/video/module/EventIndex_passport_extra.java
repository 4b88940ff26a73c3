/*
 * Declares a public class with no members in the module package.
 */
package org.velreren.video.module;

public class EventIndex_passport_extra {
}
