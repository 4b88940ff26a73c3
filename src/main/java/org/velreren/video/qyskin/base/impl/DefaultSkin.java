/*
 * Fallback skin with the default type and the all-scope, reporting the fixed id "-1". Its color
 * and drawable maps start empty.
 */
package org.velreren.video.qyskin.base.impl;

import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.config.SkinScope;
import org.velreren.video.qyskin.config.SkinType;

/**
 * 默认skin
 */
public class DefaultSkin extends PrioritySkin {

    public DefaultSkin() {
        super(SkinType.TYPE_DEFAULT, SkinScope.SCOPE_ALL);
    }

    @Override
    public String getSkinId() {
        return "-1";
    }
}
