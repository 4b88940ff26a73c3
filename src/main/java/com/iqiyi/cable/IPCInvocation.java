/*
 * Parcelable description of one remote call: class name, method name, arguments, parameter types
 * and, for async calls, the callback binder. Instances come from a small pool through obtain and
 * return to it through recycle. The parcel layout is args, class name and method name, then
 * paramTypes guarded by hasArgs, then the binder guarded by hasBinder. The Parcel constructor
 * reads in the same order with the same guards.
 */
package com.iqiyi.cable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

class IPCInvocation extends IPCParcelable implements Parcelable {

    private Object[] args;
    private IBinder binder;
    private Class<?>[] paramTypes;
    private String implClassName;
    private String methodName;

    /**
     * Holds up to three released instances. acquire returns null when the pool is empty, and
     * obtain then allocates a new one.
     */
    private static final android.support.v4.util.Pools.Pool<IPCInvocation> POOL = new android.support.v4.util.Pools.SimplePool<>(3);

    private IPCInvocation() {

    }

    static IPCInvocation obtain(String implClass, String methodName, Object[] args, Class<?>[] paramTypes) {
        return obtain(implClass, methodName, args, paramTypes, null);
    }


    static IPCInvocation obtain(String implClassName, String methodName, Object[] args, Class<?>[] paramTypes,
                                IBinder callbackBinder) {
        // Every field is overwritten, so a pooled instance keeps nothing from its previous use. A
        // null callbackBinder makes Bridge treat the call as synchronous.
        IPCInvocation invocation = POOL.acquire();
        if (invocation == null) {
            invocation = new IPCInvocation();
        }
        invocation.implClassName = implClassName;
        invocation.methodName = methodName;
        invocation.args = args;
        invocation.paramTypes = paramTypes;
        invocation.binder = callbackBinder;
        return invocation;
    }

    private boolean hasArgs() {
        return args != null && args.length > 0;
    }

    IBinder getBinder() {
        return binder;
    }

    String getImplClassName() {
        return implClassName;
    }

    String getMethodName() {
        return methodName;
    }

    Class<?>[] getParamTypes() {
        return paramTypes;
    }

    Object[] getArgs() {
        return args;
    }

    /**
     * Once recycled, the instance may be handed out again by obtain and must not be used.
     * Recycling it twice before reuse makes SimplePool.release throw IllegalStateException.
     */
    void recycle() {
        releaseBinder();
        this.implClassName = null;
        this.methodName = null;
        this.args = null;
        this.paramTypes = null;
        this.binder = null;
        POOL.release(this);
    }

    @Override
    public String toString() {
        return "IPCInvocation{" +
                "mImplClassName='" + implClassName + '\'' +
                ", mMethodName='" + methodName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (binder != null) {
            unlinkBinder();
        }
        writeObject(dest, args);
        dest.writeString(implClassName);
        dest.writeString(methodName);
        // paramTypes is written through Java serialization only when args is non-empty. Otherwise
        // the receiver has null paramTypes, which getMethod treats as an empty parameter list.
        if (hasArgs()) {
            dest.writeSerializable(paramTypes);
        }
        if (hasBinder()) {
            dest.writeStrongBinder(binder);
        }
    }

    protected IPCInvocation(Parcel in) {
        args = (Object[]) readObject(in);
        implClassName = in.readString();
        methodName = in.readString();
        // hasArgs runs after args has been read, so it matches the writer's condition.
        if (hasArgs()) {
            paramTypes = (Class<?>[]) in.readSerializable();
        }
        if (hasBinder()) {
            binder = in.readStrongBinder();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IPCInvocation> CREATOR = new IPCInvocationCreator();
}
