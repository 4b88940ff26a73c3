/*
 * Declares a presenter interface with no methods to implement.
 */
package org.velreren.video.base;

public interface IBasePresenter {
}
