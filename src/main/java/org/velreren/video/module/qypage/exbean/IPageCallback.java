/*
 * Declares the IPageCallback interface with no methods.
 */
package org.velreren.video.module.qypage.exbean;

public interface IPageCallback {
}
