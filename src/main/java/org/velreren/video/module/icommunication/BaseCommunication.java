package org.velreren.video.module.icommunication;

/**
 * Base of the modules. The app runs its modules in one process, so the host-process calls are
 * the plain ones.
 */
public abstract class BaseCommunication<T extends ModuleBean> implements ICommunication<T> {

    @Override
    public <V> V getDataFromModule(T moduleBean) {
        return null;
    }

    @Override
    public void sendDataToModule(T moduleBean) {
        sendDataToModule(moduleBean, null);
    }

    @Override
    public <V> void sendDataToModule(T moduleBean, Callback<V> callback) {
    }

    @Override
    public <V> V getDataFromHostProcessModule(T moduleBean) {
        return getDataFromModule(moduleBean);
    }

    @Override
    public void sendDataToHostProcessModule(T moduleBean) {
        sendDataToModule(moduleBean);
    }
}
