/*
 * Declares an interface that has no constants or methods.
 */
package org.velreren.video.module.plugin;

public interface SharedConstants {
}
