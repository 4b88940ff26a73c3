/*
 * Binder that executes method calls arriving from another process through reflection. Each
 * invocation names an implementation class and a method. The target object comes from the
 * configured ObjectProvider when it returns one. Otherwise it is a per-class instance, created
 * once through a no-arg constructor and cached for the life of the process. invoke returns the
 * call's result wrapped in IPCInvokeResult. invokeAsync replaces the last argument with a
 * BridgeCallback that sends the result back over the caller's IPCCallback binder. Failures are
 * logged and yield null.
 */
package com.iqiyi.cable;

import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.cable.util.CableLog;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Bridge extends IPCable.Stub {

    /**
     * Keyed by implementation class name. It holds one reflectively created instance per class,
     * shared by every caller.
     */
    private static final Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static Bridge INSTANCE = new Bridge();
    }

    static Bridge getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Bridge() {
    }

    /**
     * Rejects a null invocation, a null class name and a null or empty method name, logging a
     * warning for each.
     */
    private boolean validateInvocation(IPCInvocation invocation) {
        if (invocation == null) {
            CableLog.warn("Bridge", "invocation null");
            return false;
        }
        if (invocation.getImplClassName() == null) {
            CableLog.warn("Bridge", "mImplClass null");
            return false;
        }
        if (TextUtils.isEmpty(invocation.getMethodName())) {
            CableLog.warn("Bridge", "mMethodName null");
            return false;
        }
        return true;
    }

    @Override
    public IPCInvokeResult invokeAsync(IPCInvocation invocation) throws RemoteException {
        // Only invocations that carry a binder take the async path. The same channel returns the
        // result and reports failures with callback(null).
        if (invocation.getBinder() != null) {
            // 如果是异步调用，那么invocation的实际binder就是callback的binder
            final IPCCallback replyChannel = IPCCallback.Stub.asInterface(invocation.getBinder());
            if (!validateInvocation(invocation)) {
                replyChannel.callback(null);
                return null;
            }
            final String implClass = invocation.getImplClassName();
            final String methodName = invocation.getMethodName();
            String methodKey = implClass + "." + methodName;
            Object[] args = invocation.getArgs();
            Class<?>[] paramTypes = invocation.getParamTypes();
            // The caller puts an int callback id in the last argument slot. An async invocation
            // therefore needs at least one argument, with an Integer in the final position.
            int callbackId = (int) args[args.length - 1];
            try {
                final Object instance = getOrCreateInstance(implClass);
                // getMethod matches public methods, including inherited ones, by exact parameter
                // types.
                final Method method = instance.getClass().getMethod(methodName, paramTypes);
                // Wrap callback arg
                args[args.length - 1] = new BridgeCallback(this, replyChannel, callbackId, methodKey);
                // If the target's last parameter is declared as a type other than ICallback, the
                // BridgeCallback goes through the CallbackWrapper's unwrap to become that type.
                // With no wrapper configured, it stays a BridgeCallback.
                if (paramTypes[args.length - 1] != ICallback.class) {
                    convertCallback(args);
                }
                Object invokeResult = method.invoke(instance, args);
                // The method's direct return value is returned synchronously. The async result
                // arrives later through BridgeCallback.
                return IPCInvokeResult.of(invokeResult);
            } catch (Exception e) {
                // Any failure answers the channel with null and returns null. This covers failures
                // in reflection, in instance creation and exceptions thrown by the method itself.
                CableLog.error("Bridge", "invokeAsync err %s", e);
                replyChannel.callback(null);
                return null;
            }
        } else {
            CableLog.error("Bridge", "isNotAsyncInvocation %s", invocation);
            return null;
        }
    }


    @Override
    public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
        // Synchronous path: the invocation's binder is ignored and the target's return value is
        // returned wrapped. Any failure is logged and returns null.
        if (!validateInvocation(invocation)) {
            return null;
        }
        final String methodName = invocation.getMethodName();
        final String implClass = invocation.getImplClassName();
        Object[] args = invocation.getArgs();
        Class<?>[] paramTypes = invocation.getParamTypes();
        try {
            final Object instance = getOrCreateInstance(implClass);
            final Method method = instance.getClass().getMethod(methodName, paramTypes);
            return IPCInvokeResult.of(method.invoke(instance, args));
        } catch (Exception e) {
            CableLog.error("Bridge", "invoke err %s", e);
        }
        return null;
    }

    @Override
    public void invokeAsyncOneWay(IPCInvocation invocation) throws RemoteException {
        // The result of invokeAsync is discarded here.
        invokeAsync(invocation);
    }

    /**
     * Replaces the last argument with the wrapper's unwrapped form. It does nothing when no
     * CallbackWrapper is configured.
     */
    private void convertCallback(Object[] args) {
        final CableConfig.CallbackWrapper wrapper = CableConfig.getCallbackWrapper();
        if (wrapper != null) {
            final ICallback callback = (ICallback) args[args.length - 1];
            args[args.length - 1] = wrapper.unwrap(callback);
        }
    }

    private Object getOrCreateInstance(String implClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        final CableConfig.ObjectProvider provider = CableConfig.getObjectProvider();
        // A non-null object from the provider is returned without caching. A null result falls
        // through to the cache.
        if (provider != null) {
            final Object provided = provider.getObject(implClass);
            if (provided != null) {
                return provided;
            }
        }
        final Object instance;
        // Locking the whole check-then-create block keeps at most one instance per class name
        // under concurrent binder calls. newInstance needs an accessible no-arg constructor.
        synchronized (cache) {
            if (cache.containsKey(implClass)) {
                instance = cache.get(implClass);
            } else {
                instance = Class.forName(implClass).newInstance();
                cache.put(implClass, instance);
            }
        }
        return instance;
    }
}
