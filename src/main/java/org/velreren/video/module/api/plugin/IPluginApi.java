package org.velreren.video.module.api.plugin;

import android.support.annotation.Keep;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

/**
 * The api of plugin for other modules.
 *
 */
@Keep
public interface IPluginApi
{
    /*
     * communication with plugins.
     */
    PluginExBean getDataFromPlugin(PluginExBean bean);


    /**
     * This overload returns nothing. The one below takes a Callback to receive a reply.
     */
    void sendDataToPlugin(PluginExBean bean);


    <V> void sendDataToPlugin(PluginExBean bean, Callback<V> callback);
}
