/*
 * Answers JavaScript queries about the app, the device and the phone contacts for the
 * QYRNDeviceModule bridge module. Most methods forward to DeviceInfoService, DeviceId, QyContext
 * or DeviceUtil and resolve the promise with the value, doing nothing when the promise is null.
 * getDeviceInfo builds a larger map on each call, while getConstants builds a similar snapshot
 * that is exposed as constants. getAllContacts is the only method that reads a content provider
 * and checks a runtime permission.
 */
package com.velreren.qyreact.modules;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.velreren.baselib.utils.app.PermissionUtil;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.qyreact.baseline.services.DeviceInfoService;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.DevHdHelper;
import org.velreren.video.DeviceId;

public class DeviceModule extends ReactContextBaseJavaModule {
    public DeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QYRNDeviceModule";
    }

    /**
     * Resolves with the cloud id from DeviceId, the same value getConstants exposes as iqid.
     */
    @ReactMethod
    public void getIqid(Promise promise){
        if (promise != null) {
            promise.resolve(DeviceId.getCloudId(getReactApplicationContext()));
        }
    }

    @ReactMethod
    public void getAppType(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getAppType(getReactApplicationContext()));
        }
    }

    /**
     * The bridge method is told apart from the private no-argument getPackageName by its Promise
     * parameter.
     */
    @ReactMethod
    public void getPackageName(Promise promise) {
        if (promise != null) {
            promise.resolve(getPackageName());
        }
    }

    @ReactMethod
    public void getAppVersion(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getAppVersion(getReactApplicationContext()));
        }
    }

    @ReactMethod
    public void getChannel(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getChannel());
        }
    }

    /**
     * Rejects with "NO PERMISSION" unless READ_CONTACTS is granted to the current activity.
     * Otherwise it queries phone rows rather than contacts, so a contact with two numbers yields
     * two entries sharing one recordID, each with a one-element numbers array. The promise
     * resolves with {list, code: "authorized"}, where list is empty when there are no rows.
     */
    @ReactMethod
    public void getAllContacts(Promise promise) {
        if (!PermissionUtil.hasSelfPermission(getCurrentActivity(), Manifest.permission.READ_CONTACTS)) {
            promise.reject("NO PERMISSION");
            return;
        } else {
            ContentResolver resolver = getCurrentActivity().getContentResolver();
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,};
            WritableArray allContacts = Arguments.createArray();
            // The cursor may be null; the finally block closes it whatever happens while rows are
            // read.
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WritableMap singleContacts = Arguments.createMap();
                    String contact_id = cursor.getString(0);
                    String number = cursor.getString(1);//联系人电话
                    String name = cursor.getString(2);//联系人名字
                    // Strips a leading +86, then a leading 86, then all hyphens and spaces.
                    // Example: "+86 138-0000-0000" loses "+86" to give " 138-0000-0000"; the 86
                    // rule then fails on the leading space, and removing hyphens and spaces yields
                    // "13800000000".
                    String contactNumber = number.replaceAll("^(\\+86)", "").replaceAll("^(86)", "").replaceAll("-", "").replaceAll(" ", "").trim();
                    singleContacts.putString("recordID", contact_id);
                    singleContacts.putString("name", name);
                    WritableArray numberArray = Arguments.createArray();
                    numberArray.pushString(contactNumber);
                    singleContacts.putArray("numbers", numberArray);
                    allContacts.pushMap(singleContacts);
                }
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            WritableMap result = Arguments.createMap();
            result.putArray("list", allContacts);
            result.putString("code", "authorized");
            promise.resolve(result);
        }
    }

    @ReactMethod
    public void getDFP(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getDFP());
        }
    }

    @ReactMethod
    public void getDeviceId(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getDeviceId(getReactApplicationContext()));
        }
    }

    /**
     * Builds a fresh map on each call, so values such as networkType reflect the moment of the
     * call, unlike the getConstants snapshot.
     */
    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        if (promise != null) {
            ReactApplicationContext context = getReactApplicationContext();
            // qypid is one of four fixed codes chosen by two flags: Taiwan mode, and whether the
            // app context's package is tv.pps.mobile, which replaces the first choice.
            String qypid;
            if(ModeContext.isTaiwanMode()){
                qypid = "02022001010010000000";
            }else{
                qypid = "02022001010000000000";
            }
            if(QyContext.getAppContext().getPackageName().equals("tv.pps.mobile")){
                if(ModeContext.isTaiwanMode()){
                    qypid = "02022001020010000000";
                }else{
                    qypid = "02022001020000000000";
                }
            }
            WritableMap deviceInfo = new WritableNativeMap();
            deviceInfo.putString("appType", DeviceInfoService.getAppType(context));
            deviceInfo.putString("appVersion", DeviceInfoService.getAppVersion(context));
            deviceInfo.putString("channel", DeviceInfoService.getChannel());
            deviceInfo.putString("deviceId", DeviceInfoService.getDeviceId(context));
            deviceInfo.putString("deviceType", DeviceInfoService.getDeviceType());
            deviceInfo.putString("encryptedDeviceId", DeviceInfoService.getEncryptedDeviceId(context));
            deviceInfo.putString("dfp", DeviceInfoService.getDFP());
            deviceInfo.putString("networkType", DeviceInfoService.getNetWorkType(context));
            deviceInfo.putString("provider", DeviceInfoService.getProvider(context));
            deviceInfo.putString("qiyiId", DeviceInfoService.getQiyiId(context));
            deviceInfo.putBoolean("isTestServer", DeviceInfoService.isTestServer());
            deviceInfo.putString("packageName", getPackageName());
            deviceInfo.putString("mkey", DeviceInfoService.getMkey());
            deviceInfo.putString("de", DeviceInfoService.getDe());

            // Beyond the shared DeviceInfoService fields, this map adds model, identifier,
            // hardware and mode fields that getConstants does not expose.
            deviceInfo.putString("model", DeviceUtil.getMobileModel());
            deviceInfo.putString("android_id", QyContext.getAndroidId(context));
            deviceInfo.putString("mac_address" , QyContext.getMacAddress(context));
            deviceInfo.putString("imei" , QyContext.getIMEI(context));
            deviceInfo.putString("qypid", qypid);
            deviceInfo.putString("systemVersion", DeviceUtil.getOSVersionInfo());
            // Sent as the string "1" or "0", while isTestServer above is put as a real boolean.
            deviceInfo.putString("isTaiwanArea", ModeContext.isTaiwanMode() ? "1" : "0");
            deviceInfo.putString("mod", ModeContext.getMode());
            deviceInfo.putString("hardwareInfo", DevHdHelper.getHardwareInfo());
            // Decided through ApkInfoUtil rather than the package-name comparison used for qypid.
            deviceInfo.putString("platformId", ApkInfoUtil.isPpsPackage(context) ? "10" : "5");
            deviceInfo.putString("mkey", DeviceInfoService.getChannel());
            promise.resolve(deviceInfo);
        }
    }

    @ReactMethod
    public void getDeviceType(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getDeviceType());
        }
    }

    /**
     * Width and height are in physical pixels from the application resources; density is the scale
     * factor that turns pixels into dp by division.
     */
    @ReactMethod
    public void getDimensions(Promise promise) {
        if (promise != null) {
            DisplayMetrics displayMetrics = getReactApplicationContext().getResources().getDisplayMetrics();
            WritableMap dimensions = new WritableNativeMap();
            dimensions.putInt("width", displayMetrics.widthPixels);
            dimensions.putInt("height", displayMetrics.heightPixels);
            dimensions.putDouble("density", displayMetrics.density);
            promise.resolve(dimensions);
        }
    }

    @ReactMethod
    public void getEncryptedDeviceId(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getEncryptedDeviceId(getReactApplicationContext()));
        }
    }

    @ReactMethod
    public void getNetWorkType(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getNetWorkType(getReactApplicationContext()));
        }
    }

    @ReactMethod
    public void getProvider(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getProvider(getReactApplicationContext()));
        }
    }

    @ReactMethod
    public void getQiyiId(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.getQiyiId(getReactApplicationContext()));
        }
    }

    @ReactMethod
    public void isTestServer(Promise promise) {
        if (promise != null) {
            promise.resolve(DeviceInfoService.isTestServer());
        }
    }

    /**
     * React Native exposes this map as module constants, read when the module is set up, so values
     * such as networkType can go stale; the single getters or getDeviceInfo give fresh values.
     * Unlike getDeviceInfo, it adds iqid, biqid and ua but leaves out model, IMEI, qypid and the
     * mode fields.
     */
    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        ReactApplicationContext context = getReactApplicationContext();
        WritableMap deviceInfo = new WritableNativeMap();

        deviceInfo.putString("appType", DeviceInfoService.getAppType(context));
        deviceInfo.putString("appVersion", DeviceInfoService.getAppVersion(context));
        deviceInfo.putString("channel", DeviceInfoService.getChannel());
        deviceInfo.putString("deviceId", DeviceInfoService.getDeviceId(context));
        deviceInfo.putString("deviceType", DeviceInfoService.getDeviceType());
        deviceInfo.putString("encryptedDeviceId", DeviceInfoService.getEncryptedDeviceId(context));
        deviceInfo.putString("dfp", DeviceInfoService.getDFP());
        deviceInfo.putString("networkType", DeviceInfoService.getNetWorkType(context));
        deviceInfo.putString("provider", DeviceInfoService.getProvider(context));
        deviceInfo.putString("qiyiId", DeviceInfoService.getQiyiId(context));
        deviceInfo.putBoolean("isTestServer", DeviceInfoService.isTestServer());
        deviceInfo.putString("packageName", getPackageName());
        deviceInfo.putString("mkey", DeviceInfoService.getMkey());
        deviceInfo.putString("de", DeviceInfoService.getDe());
        deviceInfo.putString("iqid", DeviceId.getCloudId(context));
        deviceInfo.putString("biqid", DeviceId.getDeviceId(context));
        deviceInfo.putString("ua", DeviceUtil.getUserAgentInfo());
        constants.put("deviceInfo", deviceInfo);
        return constants;
    }

    /**
     * Used by the bridge getter, getDeviceInfo and getConstants, so all three report the React
     * application context's package name.
     */
    private String getPackageName() {
        return getReactApplicationContext().getPackageName();
    }
}
