/*
 * Module named passport_extra that handles PassportExBean requests itself and passes any other
 * ModuleBean to PassportExtraModuleV2. Both V1 entry points act only when the bean's module value
 * passes checkActionModule. Each releases the bean through PassportExBean.release in a finally
 * block, so the bean must not be used after the call returns. A post-splash lifecycle subscriber
 * sends two action beans to the passport module.
 */
package com.iqiyi.passportsdk;

import android.os.Bundle;

import com.iqiyi.passportsdk.login.ScanOpt;
import com.iqiyi.passportsdk.model.PassportExBean;

import app.util.CommonUtils2;

import org.velreren.annotation.module.SubscribeEvent;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup3_Async;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportExtraModule extends PassportExtraModuleV2 {

    private PassportExtraModule() {
    }

    /**
     * Holder-class singleton: the JVM creates the instance once, when get() first touches
     * SingletonHolder.
     */
    public static PassportExtraModule get() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PassportExtraModule instance = new PassportExtraModule();
    }

    @Override
    public String getModuleName() {
        return "passport_extra";
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        if (moduleBean instanceof PassportExBean) {
            return getDataFromModuleV1((PassportExBean) moduleBean);
        }
        return super.getDataFromModule(moduleBean);
    }

    /**
     * Returns null for a rejected bean; otherwise the result of getData is cast unchecked to V.
     */
    public <V> V getDataFromModuleV1(PassportExBean moduleBean) {
        try {
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            return (V) getData(moduleBean);
        } finally {
            PassportExBean.release(moduleBean);
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean _Bean, Callback<V> callback) {
        if (_Bean instanceof PassportExBean) {
            sendDataToModuleV1((PassportExBean) _Bean, callback);
            return;
        }
        super.sendDataToModule(_Bean, callback);
    }

    /**
     * A rejected bean calls callback.onFail(null) without a null check, so callback must be
     * non-null in that case.
     */
    public <V> void sendDataToModuleV1(PassportExBean bean, Callback<V> callback) {
        try {
            if (!checkActionModule(bean)) {
                callback.onFail(null);
                return;
            }
            doAction(bean, callback);
        } finally {
            PassportExBean.release(bean);
        }
    }

    private Object getData(PassportExBean moduleBean) {
        moduleBean.getAction();
        return null;
    }

    private <V> void doAction(PassportExBean moduleBean, Callback<V> callback) {

        // Actions 218 and 2180 both open the authorize screen and do nothing when bundle is null.
        // 218 reads "action" as a string plus token, requestCode and msg; 2180 reads "action" as
        // an int plus title and iconUrl. Neither action, nor 313, calls the callback. Any other
        // action fails it.
        switch (moduleBean.getAction()) {
            case 218: {
                if (moduleBean.bundle != null) {
                    String type = moduleBean.bundle.getString("action");
                    String token = moduleBean.bundle.getString("token");
                    int requestCode = moduleBean.bundle.getInt("requestCode");
                    String msg = moduleBean.bundle.getString("msg",null);
                    ScanOpt.startAuthorizaActivityForResult(moduleBean.context, type, token,
                            requestCode, msg);
                }
            }
            break;
            case 2180: {
                if (moduleBean.bundle != null) {
                    int type = moduleBean.bundle.getInt("action");
                    String content = moduleBean.bundle.getString("title");
                    String iconUrl = moduleBean.bundle.getString("iconUrl");
                    ScanOpt.startAuthorizaActivityForResult(moduleBean.context, type, content, iconUrl);
                }
            }
            break;
            case 313: {
                Passport.init(moduleBean.context, moduleBean.passportConfig, moduleBean.passportCallback, moduleBean.plug);
            }
            break;
            default:
                if (callback != null) {
                    callback.onFail(null);
                }
                break;
        }
    }

    private boolean checkActionModule(PassportExBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 8388608;
    }

    private boolean checkEvent(PassportExBean broadcastBean) {
        return broadcastBean != null && broadcastBean.getModule() == 12582912;
    }

    @SubscribeEvent
    public void initBaiduSapi(Lifecycle_PostSplash_OnCreateGroup3_Async _lifecycle) {
        if (CommonUtils2.isHuaweiEmui()) return;
        ICommunication PassportExtraModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean _Bean = PassportExBean.obtain(213);
        PassportExtraModule.sendDataToModule(_Bean);
        PassportExBean _Bean2 = PassportExBean.obtain(221);
        PassportExtraModule.sendDataToModule(_Bean2);
    }

}
