package org.velreren.video.module.api.plugincenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import org.velreren.video.module.plugincenter.exbean.IPluginObserver;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;

/**
 * The api of plugin center for other modules.
 *
 */
@Keep
public interface IPluginCenterApi
{


	/*
	 * The following is the plugin's information api.
	 */

    /**
     * 获取插件当前安装的版本
     *
     * @param pluginName
     * @return
     */
    String getPluginVersion(String pluginName);

    String getPluginGrayVersion(String pluginName);

    long getPluginPackageSize(String pluginName);

	/*
	 * The following is the plugin's status api.
	 */

    /**
     * Register the plugin's observer to receiving the plugin's status
     * notification.
     */
    void registerObserver(IPluginObserver ob);

    /**
     * Unregister the plugin's observer.
     */
    void unregisterObserver(IPluginObserver ob);

    /**
     * Get the plugin's many status.
     */
    BasePluginState getPluginState(String pluginName);

	/*
	 * The following is the plugin's download api
	 */

    /**
     * Start download plugin.
     */
    void downloadPlugin(String pluginName, String version);

    /*
     * The following is the plugin's install and uninstall api.
     */

    /**
     * 卸载插件
     */
    void uninstallPlugin(String pluginName, String version);


    /*
     * The following is the plugin's run status inquiry api.
     */

    /**
     * 判断插件是否已安装
     */
    boolean isPluginInstalled(String pluginName);

    /**
     * Like isPluginInstalled, this is a yes-or-no query keyed only by plugin name.
     */
    boolean isPluginOffline(String pluginName);

    boolean isPluginInAudit(String pluginName);

    /**
     * 判断插件是否处于可运行状态
     */
    boolean isPluginRunning(String pluginName);

	/*
     * The following is the plugin's start api.
     */

    /**
     * 启动插件
     */
    void startPlugin(Context sourceContext, String targetPluginName, Intent targetIntent);

    /**
     * This launches from a schema string alone, unlike the overload that takes regName, pluginName
     * and a Bundle.
     */
    void goToPluginBySchema(Context context, String schema);

    void goToPluginByReg(Context context, String regName, String pluginName, Bundle bundle);

    /**
     * Both pluginName and pakgeName are needed, and the path comes back as a String.
     */
    String getPluginLibPath(String pluginName, String pakgeName);

    /**
     * This is the setter paired with isCustomServiceDisabled, keyed by the same pluginName.
     */
    void setCustomServiceStatus(String pluginName, boolean isDisable);

    boolean isCustomServiceDisabled(String pluginName);
}
