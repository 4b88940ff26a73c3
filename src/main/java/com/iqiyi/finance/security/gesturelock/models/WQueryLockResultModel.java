package com.iqiyi.finance.security.gesturelock.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WQueryLockResultModel extends FinanceBaseModel {

    /**
     * Both parts start as null and are set only through the setters below, so callers must handle
     * null.
     */
    private GesturePasswordDto getGesturePasswordResponseDto;
    private WalletPropertiesDto getWalletPropertiesResponseDto;

    public GesturePasswordDto getGetGesturePasswordResponseDto() {
        return getGesturePasswordResponseDto;
    }

    public WalletPropertiesDto getGetWalletPropertiesResponseDto() {
        return getWalletPropertiesResponseDto;
    }

    public void setGetGesturePasswordResponseDto(GesturePasswordDto getGesturePasswordResponseDto) {
        this.getGesturePasswordResponseDto = getGesturePasswordResponseDto;
    }

    public void setGetWalletPropertiesResponseDto(WalletPropertiesDto getWalletPropertiesResponseDto) {
        this.getWalletPropertiesResponseDto = getWalletPropertiesResponseDto;
    }

    /**
     * Exposes getters only. This class declares no way to assign password or status.
     */
    public static class GesturePasswordDto {

        private String password;
        private int status;

        public String getPassword() {
            return password;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class WalletPropertiesDto {

        private int propertyFlags;
        private int walletStatus;

        public int getPropertyFlags() {
            return propertyFlags;
        }

        public int getWalletStatus() {
            return walletStatus;
        }
    }
}
