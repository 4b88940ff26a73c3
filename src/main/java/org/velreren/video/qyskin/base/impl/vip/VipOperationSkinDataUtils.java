/*
 * Holds only a private constructor, so the class cannot be instantiated.
 */
package org.velreren.video.qyskin.base.impl.vip;

public class VipOperationSkinDataUtils {
    private VipOperationSkinDataUtils() {
    }
}
