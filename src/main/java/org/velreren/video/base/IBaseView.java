/*
 * Declares a generic interface over T with no methods to implement.
 */
package org.velreren.video.base;

public interface IBaseView<T> {
}
