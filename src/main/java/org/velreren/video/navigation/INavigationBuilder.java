package org.velreren.video.navigation;

/**
 * 通过builder模式构建导航实例
 */
public interface INavigationBuilder {
}
