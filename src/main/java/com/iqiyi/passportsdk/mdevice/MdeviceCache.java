/*
 * Process-wide holder for device-protection state shared between calls: the old and new
 * device-info models, a scanned terminal and a main-device listener. Each value is a plain field,
 * so it stays null until set and is replaced by the next set.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.login.ScannerParser;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

/**
 * 设备保护相关的缓存数据
 */
public class MdeviceCache {
    private MdeviceInfo mdeviceInfo;
    private MdeviceInfoNew mdeviceInfoNew;
    private ScannerParser.ScannedTerminal scannedTerminal;
    private IMainDeviceListener setMainDeviceListener;

    /**
     * The instance lives in SingletonHolder, which the JVM initializes once, on the first get()
     * call.
     */
    public static MdeviceCache get(){
        return SingletonHolder.instance;
    }

    //防止new出新class
    private MdeviceCache() {}

    private static class SingletonHolder {
        private static MdeviceCache instance = new MdeviceCache();
    }


    public void setMdeviceInfo(MdeviceInfo mdeviceInfo) {
        this.mdeviceInfo= mdeviceInfo;
    }

    public MdeviceInfo getMdeviceInfo() {
        return this.mdeviceInfo;
    }

    public void setMdeviceInfoNew(MdeviceInfoNew mdeviceInfo) {
    	this.mdeviceInfoNew= mdeviceInfo;
    }

    public MdeviceInfoNew getMdeviceInfoNew() {
    	return this.mdeviceInfoNew;
    }

    public void setScannedTerminal(ScannerParser.ScannedTerminal scannedTerminal) {
        this.scannedTerminal = scannedTerminal;
    }

    public ScannerParser.ScannedTerminal getScannedTerminal() {
        return scannedTerminal;
    }


    public void setMainDeviceListener(IMainDeviceListener set) {
    	this.setMainDeviceListener= set;
    }

    public IMainDeviceListener getMainDeviceListener() {
        return setMainDeviceListener;
    }
}
