/*
 * Forwards a device-management request to the "passport" module fetched from ModuleManager,
 * handing over the callback that receives its String result.
 */
package app.input;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class DeviceManagerOpener {
    public static void openDeviceManager(Callback<String> callback) {
        ModuleManager.getModule("passport", IPassportApiV2.class).openMainDevice(callback);
    }
}
