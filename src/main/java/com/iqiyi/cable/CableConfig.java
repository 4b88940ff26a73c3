/*
 * Process-wide settings for Cable. Static fields hold the optional ObjectProvider and
 * CallbackWrapper that Bridge consults, plus the active CableConfig chosen by init. The instance
 * methods return default behaviour: the logger, a size limit, default return values and flags. A
 * subclass passed to init can override any of them.
 */
package com.iqiyi.cable;

import com.iqiyi.cable.util.CableLog;
import com.iqiyi.cable.util.Checks;

import java.lang.reflect.Array;

public class CableConfig {

   private static ObjectProvider objectProvider;
   private static CallbackWrapper callbackWrapper;
   /**
    * Set to true only when init receives a non-null config. The default path leaves it unchanged.
    */
   public static boolean initialized;

   private static CableConfig instance;

    /**
     * Supplies the object that receives calls for a class name. Returning null makes Bridge fall
     * back to reflective creation.
     */
    public interface ObjectProvider {
        Object getObject(String className);
    }

    /**
     * Converts between a host callback type and ICallback. Bridge calls unwrap when a target
     * method's last parameter is not ICallback.
     */
    public interface CallbackWrapper {
        ICallback wrap(Object callback);

        Object unwrap(ICallback callback);
    }
   public static void init(CableConfig config){
       if(config == null){
           instance = createDefault();
       }else{
           instance = config;
           initialized = true;
       }
   }

    public static CallbackWrapper getCallbackWrapper() {
        return callbackWrapper;
    }

    /**
     * Fails its not-null check until init has run.
     */
    public static CableConfig getInstance(){
        Checks.checkNotNull(instance,"Cable not init");
        return instance;
    }
    public static ObjectProvider getObjectProvider(){
        return objectProvider;
    }


    //默认值
    private static CableConfig createDefault(){
        return new CableConfig();
    }

    /*****************************************参数******************************************/

    public Logger2 getLogger() {
        // A new AndroidLogger is created on every call.
        return new CableLog.AndroidLogger();
    }

    public static void setObjectProvider(ObjectProvider objectProvider) {
        CableConfig.objectProvider = objectProvider;
    }
    public static void setCallbackWrapper(CallbackWrapper callbackWrapper) {
        CableConfig.callbackWrapper = callbackWrapper;
    }

    public int getMaxDataSize() {
        // Fixed value in the default configuration. A subclass can override it.
        return 819200;
    }

    public Object getDefaultValue(Class<?> resultType) {
        // Fallback values: "" for String, an empty array of the component type for arrays, and
        // null for other objects and for void. Booleans get false and other primitives get a boxed
        // int 0. Example: int[].class gives new int[0].
        if (!resultType.isPrimitive()) {
        if (resultType == String.class) {
            return "";
        } else if (resultType.isArray()) {
            return Array.newInstance(resultType.getComponentType(), 0);
        } else {
            return null;
        }
    } else {
        if (resultType == void.class) {
            return null;
        }
        if (resultType == boolean.class) {
            return false;
        }
        return 0;
    }
}
    public boolean isDebug(){
       return false;
    };

    public boolean isEnabled(){
        return true;
    };
    public boolean isLoggable(){
       return false;
    };

    public int getRetryCount() {
        return 0;
    }


    public interface Logger2 {

        void d(String TAG, String msg);

        void e(String TAG, String msg);

        void w(String TAG, String msg);
    }


}
