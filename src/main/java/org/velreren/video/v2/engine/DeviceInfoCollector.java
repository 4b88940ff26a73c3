/*
 * Builds an IqidModel snapshot of the device in one synchronous pass on the caller's thread. Each
 * field is read independently from preferences, a Build constant, or a helper, so the order of
 * assignments does not matter. Because the OAID comes from OaidUtil.getOaid, it can be empty when
 * its caches miss, or when the call is made on the main thread with async fetching enabled. Any
 * helper that blocks also blocks the caller of collect.
 */
package org.velreren.video.v2.engine;

import android.content.Context;
import android.os.Build;

import org.velreren.video.DeviceId;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.HardwareUtil;
import org.velreren.video.util.gaid.GaidUtil;
import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.bean.IqidModel;
import org.velreren.video.v2.util.ParamUtil;
import org.velreren.video.v2.util.PrefUtil;

/**
 * For collecting device info.
 */
public class DeviceInfoCollector {

    public static IqidModel collect(Context context) {
        IqidModel model = new IqidModel();

        // The iqid saved from an earlier server response goes back to the server together with the
        // fresh device data.
        model.iqid = PrefUtil.getIqid(context);
        model.deviceId = DeviceId.getDeviceIdValue(context);
        model.imei2 = DeviceUtil.getImei2(context);
        model.androidId = DeviceUtil.getAndroidId(context);
        model.imsi = DeviceUtil.getImsi(context);
        model.wifiMac = DeviceUtil.getWifiMac(context);
        model.bluetoothMac = DeviceUtil.getBluetoothMac(context);
        model.product = Build.PRODUCT;
        model.display = Build.DISPLAY;
        model.totalMemory = HardwareUtil.getTotalMemory(context);
        model.sensorsMd5 = HardwareUtil.getSensorsMd5(context);
        model.board = Build.BOARD;
        model.cpuInfoMd5 = HardwareUtil.getCpuInfoMd5();
        model.brand = Build.BRAND;
        model.screenResolution = HardwareUtil.getScreenResolution(context);
        model.manufacturer = Build.MANUFACTURER;
        model.cpuHardware = HardwareUtil.getCpuHardware();
        model.totalStorage = HardwareUtil.getTotalStorage(context);
        model.cpuAbi = HardwareUtil.getCpuAbi();
        model.timeZoneName = HardwareUtil.getTimeZoneName();
        model.systemParam = ParamUtil.getSystemParam();
        model.serial = DeviceUtil.getSerial(context);
        model.appParam = ParamUtil.getAppParam(context);
        model.deviceModel = Build.MODEL;
        model.packageName = context.getPackageName();
        model.gaid = GaidUtil.getGaid(context);
        // This is where an OAID fetch in a non-main thread may run synchronously and delay the
        // return.
        model.oaid = OaidUtil.getOaid(context);
        return model;
    }
}
