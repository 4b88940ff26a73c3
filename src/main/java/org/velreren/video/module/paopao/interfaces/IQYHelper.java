/*
 * Declares a marker interface that has no members.
 */
package org.velreren.video.module.paopao.interfaces;

public interface IQYHelper {
}
