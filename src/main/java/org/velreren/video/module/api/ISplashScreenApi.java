/*
 * Contract for driving a splash screen: show and hide commands, two boolean state queries and an
 * int state setter, with no implementation or fields.
 */
package org.velreren.video.module.api;

public interface ISplashScreenApi {
    /**
     * 在需要隐藏开屏页时调用此方法
     */
    void hideSplash();

    /**
     * 判断开屏页是否正在显示：开屏页可见返回true，否则返回false。
     */
    boolean isSplashShowing();

    /**
     * 判断是否可以显示开屏页：如果开屏页正在显示或已显示完毕，直接返回false，否则返回true。
     */
    boolean isSplashAvailable();

    /**
     * 显示开屏页时调用：开屏页满足显示条件，直接开始显示。
     */
    void showSplash();

    /**
     * 设置白名单状态
     */
     void setSplashState(int splashState);
}
