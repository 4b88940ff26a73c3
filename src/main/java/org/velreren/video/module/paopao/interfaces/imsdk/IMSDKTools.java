/*
 * Declares an empty class with no fields or methods.
 */
package org.velreren.video.module.paopao.interfaces.imsdk;

public class IMSDKTools {
}
