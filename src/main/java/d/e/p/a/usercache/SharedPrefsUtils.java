/*
 * Static one-value wrappers around SharedPreferencesFactory, with get, put and remove calls. Each
 * call passes PassportApi2.app() as the first argument, so callers supply only the key, the value
 * or default, and the preferences file name. Values round-trip only when the put and the get use
 * the same key, file name and type.
 */
package d.e.p.a.usercache;

import org.velreren.basecore.utils.SharedPreferencesFactory;

import passport.core.PassportApi2;

/**
 * 便于简单的保存一些属于登录用户的字段信息
 */
public class SharedPrefsUtils {
    public static String getString(String key, String defValue, String fileName){
        return SharedPreferencesFactory.get(PassportApi2.app() , key, defValue, fileName);
    }

    public static void putString(String key, String value, String fileName){
        SharedPreferencesFactory.set(PassportApi2.app(), key, value, fileName);
    }

    /**
     * Java overloading picks the factory's get by the type of defValue. Here an int default
     * selects the int read, and getBoolean and getLong do the same for their types.
     */
    public static int getInt(String key, int defValue, String fileName) {
        return SharedPreferencesFactory.get(PassportApi2.app(), key, defValue, fileName);
    }

    public static void putInt(String key, int value, String fileName) {
        SharedPreferencesFactory.set(PassportApi2.app(), key, value, fileName);
    }

    public static boolean getBoolean(String key, boolean defValue, String fileName) {
        return SharedPreferencesFactory.get(PassportApi2.app(), key,defValue, fileName);
    }

    public static void putBoolean(String key, boolean value, String fileName) {
        SharedPreferencesFactory.set(PassportApi2.app(), key, value, fileName);
    }

    public static long getLong(String key, long defValue, String fileName) {
        return SharedPreferencesFactory.get(PassportApi2.app(), key, defValue, fileName);
    }


    public static void putLong(String key, long value, String fileName) {
        SharedPreferencesFactory.set(PassportApi2.app(), key, value, fileName);
    }

    /**
     * Removes the key from the named file only. The same key in other files is not touched.
     */
    public static void remove(String key, String fileName) {
        SharedPreferencesFactory.remove(PassportApi2.app(), key, fileName);
    }
}
