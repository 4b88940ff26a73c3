/*
 * Operation skin for the recommend scope. It fixes its type to TYPE_OPERATION and its scope to
 * SCOPE_REC, and keeps a small set of skin keys.
 */
package org.velreren.video.qyskin.base.impl.recommend;

import java.util.HashSet;
import java.util.Set;

import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.config.SkinScope;
import org.velreren.video.qyskin.config.SkinType;

/**
 * 运营位推荐实体
 */
public class RecOperationSkin extends PrioritySkin {

    private Set<String> skinKeys = new HashSet<>(4);

    public RecOperationSkin() {
        super(SkinType.TYPE_OPERATION, SkinScope.SCOPE_REC);
    }
}
