/*
 * A final class with only a private constructor, so it can be neither created nor subclassed.
 */
package org.velreren.video.qyskin.base.impl.vip;

public final class VipOperationSkinFields {
    private VipOperationSkinFields() {
    }
}
