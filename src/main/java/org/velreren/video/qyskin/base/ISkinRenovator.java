package org.velreren.video.qyskin.base;

/**
 * renovate skin
 */
public interface ISkinRenovator {
}
