package org.velreren.video.navigation.listener;

/**
 * 导航变更的接口
 */
public interface INavigationChangedListener {
}
