package org.velreren.video.module.icommunication;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * A message to a module. mAction carries the module id in its high bits (above 0x3fffff) and the
 * action in its low bits.
 */
public class ModuleBean {

    private static final int ACTION_MASK = 0x3fffff;

    public int mAction;

    /** The call's arguments by key ("arg0".."argN"); they stay in this process. */
    private final Map<String, Object> mArgs = new HashMap<>();

    public ModuleBean() {
    }

    /**
     * Reads what writeToParcel wrote; subclasses read their own fields after it.
     */
    protected ModuleBean(Parcel in) {
        mAction = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction);
    }

    public int describeContents() {
        return 0;
    }

    public int getAction() {
        return mAction & ACTION_MASK;
    }

    public int getModule() {
        return mAction & ~ACTION_MASK;
    }

    public void putArg(String key, Object value) {
        mArgs.put(key, value);
    }

    public Object getArg(String key) {
        return mArgs.get(key);
    }

    /**
     * Beans that pool themselves (PassportExBean.release) return to their pool through their own
     * class; others are left to the garbage collector.
     */
    public static void release(ModuleBean bean) {
    }
}
