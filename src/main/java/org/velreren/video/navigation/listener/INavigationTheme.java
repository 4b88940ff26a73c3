package org.velreren.video.navigation.listener;

/**
 *功能接口类 —— 导航皮肤
 */
public interface INavigationTheme {
}
