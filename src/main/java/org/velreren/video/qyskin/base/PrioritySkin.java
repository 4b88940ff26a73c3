/*
 * Base for all skin kinds. Each skin carries a type and a scope, plus concurrent maps of colors
 * and drawables that loaders fill by key. Skins order themselves by type so they can be ranked
 * against each other.
 */
package org.velreren.video.qyskin.base;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.qyskin.config.SkinScope;
import org.velreren.video.qyskin.config.SkinType;

/**
 * 优先级Skin的父类，定义操作与优先级属性等
 *
 */
public abstract class PrioritySkin implements ISkin, Comparable<PrioritySkin> {

    protected SkinType skinType;
    protected SkinScope skinScope;
    public Map<String, String> colorMap = new ConcurrentHashMap<>(8);
    public Map<String, Drawable> drawableMap = new ConcurrentHashMap<>(8);

    public PrioritySkin(SkinType skinType, SkinScope skinScope) {
        this.skinType = skinType;
        this.skinScope = skinScope;
    }

    public String getSkinId() {
        return null;
    }

    /**
     * Adds a leading '#' when it is missing. For example, a stored "abc123" is returned as
     * "#abc123". Null or empty values are returned unchanged.
     */
    public String getColor(String key) {
        String c = colorMap.get(key);
        if (!TextUtils.isEmpty(c) && !c.startsWith("#")) {
            c = "#" + c;
        }
        return c;
    }

    public String getRawColor(String key) {
        return colorMap.get(key);
    }

    public Drawable getDrawable(String key) {
        return drawableMap.get(key);
    }

    public SkinType getSkinType() {
        return skinType;
    }

    //与SkinType定义相关，枚举index升序
    @Override
    public int compareTo(PrioritySkin p) {
        // A null type sorts after any non-null type, and two null types compare as equal.
        if (skinType == null || p.getSkinType() == null) {
            if (skinType != null) {
                return -1;
            } else if (p.getSkinType() != null) {
                return 1;
            } else {
                return 0;
            }
        }

        // A lower enum ordinal sorts first, so the SkinType declared earliest comes first in
        // ascending order.
        return skinType.ordinal() - p.getSkinType().ordinal();
    }
}
