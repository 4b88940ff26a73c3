package org.velreren.video.module.icommunication;

/**
 * A module the app talks to through ModuleManager: it answers data requests and actions.
 */
public interface ICommunication<T extends ModuleBean> {
    String getModuleName();

    <V> V getDataFromModule(T moduleBean);

    void sendDataToModule(T moduleBean);

    <V> void sendDataToModule(T moduleBean, Callback<V> callback);

    <V> V getDataFromHostProcessModule(T moduleBean);

    void sendDataToHostProcessModule(T moduleBean);
}
