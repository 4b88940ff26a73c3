package com.iqiyi.finance.wrapper.constants;

import android.content.Context;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;

public class CommonConstants {

    private CommonConstants() {
    }

    public static class WalletPlatformCode {

        /**
         * The platform code the wallet requests send as "platform" (the same value the request
         * builders of basefinance send).
         */
        public static String getP2Platform(Context context) {
            return PayBaseInfoUtils.getClientCode();
        }
    }
}
