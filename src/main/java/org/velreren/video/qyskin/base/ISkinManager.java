package org.velreren.video.qyskin.base;

/**
 * 换肤管理逻辑类
 *
 */
public interface ISkinManager {
}
