/*
 * Do-nothing BaseCommunication under the name "empty". Requests are only logged, data queries
 * return null, and sends never invoke the callback, so callers get no reply.
 */
package org.velreren.video.module.icommunication;

import org.velreren.video.module.utils.LogUtils;

/**
 * 空的模块通信实现
 */

public class EmptyCommunication<T extends ModuleBean> extends BaseCommunication<T> {

    @Override
    public String getModuleName() {
        return "empty";
    }

    @Override
    public <V> V getDataFromModule(T moduleBean) {
        LogUtils.i(EmptyCommunication.class.getSimpleName(), "EmptyCommunication->getMessage!");
        return null;
    }

    @Override
    public <V> void sendDataToModule(T moduleBean, Callback<V> callback) {
        LogUtils.i(EmptyCommunication.class.getSimpleName(), "EmptyCommunication-->sendMessage!");
    }
}
