package app.push;

import android.os.Build;

public class DeviceInfo {

    public static String getOsVersion(){
        String VERSION = Build.VERSION.RELEASE;
        return VERSION;
    }

    public static String getModel(){
        String MODEL = Build.MODEL;
        return MODEL;
    }

}
