/*
 * Forwards web container traffic calls to the module registered as "traffic". Each method looks up
 * ITrafficApi from the v2 ModuleManager on every call and passes its result through unchanged, so
 * no JSON is built or parsed here.
 */
package com.iqiyi.webcontainer.utils;

import org.velreren.video.module.api.traffic.ITrafficApi;
import org.velreren.video.module.v2.ModuleManager;

public class WebTrafficClientModuleHelper {
    private final static String TAG = "ClientTrafficModuleHelper";

    public static boolean isMobileFlowAvailable(){

        return ModuleManager.getModule("traffic", ITrafficApi.class).isTrafficEnabled();

    }

    public static String getOperator(){
       return ModuleManager.getModule("traffic", ITrafficApi.class).getTrafficInfo();
    }

    public static String generateTrafficOrderPageJson(String trafficWebViewJsonParams){
        return ModuleManager.getModule("traffic", ITrafficApi.class).queryTrafficState(trafficWebViewJsonParams);
    }

    public static void parseTrafficOrderPageResultJson(String jsonString){
        ModuleManager.getModule("traffic", ITrafficApi.class).setTrafficInfo(jsonString);
    }

}
