package org.velreren.video.navigation.config;

/**
 * 导航页的具体的类型
 */
public interface NavigationPageType {
}
