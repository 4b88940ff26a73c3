package org.velreren.video.navigation.view;

/**
 * 功能接口类 —— 创建一种Button
 */
public interface INavigationButtonFactory{
}
