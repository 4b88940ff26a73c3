/*
 * Holds a lock query reply made of two parts, a gesture-password block and a wallet primary-device
 * block, each null until its setter is called. Each part is a Bean subclass that adds the server's
 * field names to a plain DTO base. The Bean getters read only the Bean's own fields and the base
 * getters read only the base's fields, so a value held under one name is not seen through the
 * other.
 */
package com.iqiyi.finance.security.gesturelock.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WQueryLockResultModel extends FinanceBaseModel {

    /**
     * Either part may be null when read, because it is set only through its setter.
     */
    private GetGesturePasswordResponseDtoBean getGesturePasswordResponseDto;
    private GetWalletPropertiesResponseDtoBean getWalletPropertiesResponseDto;

    public GetGesturePasswordResponseDtoBean getGetGesturePasswordResponseDto() {
        return getGesturePasswordResponseDto;
    }

    public GetWalletPropertiesResponseDtoBean getGetWalletPropertiesResponseDto() {
        return getWalletPropertiesResponseDto;
    }

    public void setGetGesturePasswordResponseDto(GetGesturePasswordResponseDtoBean getGesturePasswordResponseDto) {
        this.getGesturePasswordResponseDto = getGesturePasswordResponseDto;
    }

    public void setGetWalletPropertiesResponseDto(GetWalletPropertiesResponseDtoBean getWalletPropertiesResponseDto) {
        this.getWalletPropertiesResponseDto = getWalletPropertiesResponseDto;
    }

    /**
     * Base of the gesture block; its password and status are separate fields from the subclass's
     * gesture_password and gesture_status.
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

    /**
     * Base of the wallet block; its two fields are not shared with any subclass field.
     */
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

    /**
     * The gesture part of the reply, under the server's field names.
     */
    public static class GetGesturePasswordResponseDtoBean extends GesturePasswordDto {
        private String gesture_password;
        private int gesture_status;
        /**
         * The three limits are strings here, as in WGestureStatusResultModel.
         */
        private String max_error_count;
        private String max_unvalid_time;
        private String max_error_time;

        public String getGesture_password() {
            return gesture_password;
        }

        public int getGesture_status() {
            return gesture_status;
        }

        public String getMax_error_count() {
            return max_error_count;
        }

        public String getMax_unvalid_time() {
            return max_unvalid_time;
        }

        public String getMax_error_time() {
            return max_error_time;
        }
    }

    /**
     * The wallet's primary-device settings of the reply, under the server's field names.
     */
    public static class GetWalletPropertiesResponseDtoBean extends WalletPropertiesDto {
        private int wallet_master_device_status;
        private int master_device_status;
        private int master_device_setting;

        public int getWallet_master_device_status() {
            return wallet_master_device_status;
        }

        public int getMaster_device_status() {
            return master_device_status;
        }

        public int getMaster_device_setting() {
            return master_device_setting;
        }
    }
}
