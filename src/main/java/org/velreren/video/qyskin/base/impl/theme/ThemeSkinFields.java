/*
 * Non-instantiable holder, because the private constructor prevents creating instances.
 */
package org.velreren.video.qyskin.base.impl.theme;

public final class ThemeSkinFields {

    private ThemeSkinFields() {
    }
}
