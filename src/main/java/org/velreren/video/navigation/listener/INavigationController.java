package org.velreren.video.navigation.listener;

/**
 *功能接口类 —— 控制导航动作
 */
public interface INavigationController  {
}
