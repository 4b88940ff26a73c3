package org.velreren.video.qyskin.config;

/**
 * Kinds of skin, highest priority first: PrioritySkin orders by this declaration order and the
 * skin queue shows the least, so an operation skin beats a theme, and a theme the default skin.
 */
public enum SkinType {
    TYPE_OPERATION, TYPE_THEME, TYPE_DEFAULT
}
