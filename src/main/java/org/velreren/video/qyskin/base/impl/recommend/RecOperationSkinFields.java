/*
 * Non-instantiable holder class, because the private constructor blocks creation.
 */
package org.velreren.video.qyskin.base.impl.recommend;

/**
 * 运营位常用参数
 */
public final class RecOperationSkinFields {

    private RecOperationSkinFields() {
    }
}
