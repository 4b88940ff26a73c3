/*
 * Lazily created singleton that maps the business name in the SDK config to a Business value,
 * rereading the config on each call.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCSDK;

public final class BizManager {

    private BizManager() {}

    private static class BizManagerHolder {
        private static BizManager instance = new BizManager();
    }

    public static BizManager getInstance() {
        return BizManagerHolder.instance;
    }

    public Business currentBiz() {
        // Not cached, so a config change takes effect at the next check.
        return Business.nameOf(HCSDK.INSTANCE.getConfig().getBusiness());
    }

    public boolean isHotchat() {
        return Business.HOTCHAT.equals(currentBiz());
    }

    public boolean isPaopao() {
        return Business.PAOPAO.equals(currentBiz());
    }

}
