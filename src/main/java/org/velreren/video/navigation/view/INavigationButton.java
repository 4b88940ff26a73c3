package org.velreren.video.navigation.view;

/**
 * 功能接口类 —— Button视图
 */
public interface INavigationButton {
}
