/*
 * Forwards each interface call on a module proxy to the binder bridge of the target process,
 * swapping a trailing callback argument for an integer id before sending. Bridges are cached per
 * process name in a static map shared by all proxies. Callbacks wait in a second static map until
 * dispatchCallback removes them, so each registered id is used at most once. When no bridge can be
 * had, or every try fails, the call returns the configured default for its return type.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.iqiyi.cable.util.CableLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Carries each call on a module proxy (see {@link Cable#getModule}) to the process that owns the
 * module: the bridge of that process is fetched from its {@link CableProvider}, and the call goes
 * through it as an {@link IPCInvocation}. A call whose last argument is a callback is sent
 * asynchronously; the callback gets an id here and is called back through
 * {@link CallbackReceiver} on the main thread.
 */
class CableProxyHandler implements InvocationHandler {

    /**
     * An entry is dropped when a call on it throws RemoteException, so the next lookup asks the
     * provider again.
     */
    private static final Map<String, IPCable> bridges = new ConcurrentHashMap<>();
    private static final Map<Integer, ICallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Ids start at 1, so a callbackId of 0 in invoke means no callback was registered.
     */
    private static final AtomicInteger nextCallbackId = new AtomicInteger(1);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String processName;
    private final String module;

    CableProxyHandler(String processName, String module) {
        this.processName = processName;
        this.module = module;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals, hashCode and toString run on this handler instead of crossing processes.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        final Class<?>[] paramTypes = method.getParameterTypes();
        final Object defaultValue = CableConfig.getInstance().getDefaultValue(method.getReturnType());
        IPCable bridge = getBridge(processName);
        if (bridge == null) {
            CableLog.warn("Proxy", "no bridge for %s", processName);
            return defaultValue;
        }
        // Only the last argument is examined: an ICallback is used as is, and anything else goes
        // through the configured CallbackWrapper if there is one.
        ICallback callback = args != null && args.length > 0 ? toCallback(args[args.length - 1]) : null;
        IPCInvocation invocation;
        int callbackId = 0;
        if (callback != null) {
            callbackId = nextCallbackId.getAndIncrement();
            callbacks.put(callbackId, callback);
            // The id replaces the callback in a copy of the array, so the caller's arguments stay
            // untouched.
            Object[] sent = args.clone();
            sent[sent.length - 1] = callbackId;
            invocation = IPCInvocation.obtain(module, method.getName(), sent, paramTypes, CallbackReceiver.getInstance());
        } else {
            invocation = IPCInvocation.obtain(module, method.getName(), args, paramTypes);
        }
        // One first try plus the configured retries: a retry count of 2 allows up to 3 sends.
        int tries = CableConfig.getInstance().getRetryCount() + 1;
        try {
            for (int i = 0; i < tries; i++) {
                try {
                    IPCInvokeResult result = callback != null ? bridge.invokeAsync(invocation) : bridge.invoke(invocation);
                    return result != null ? result.getValue() : defaultValue;
                } catch (RemoteException e) {
                    CableLog.error("Proxy", "invoke %s.%s err %s", module, method.getName(), e);
                    // The failing binder is removed from the cache and fetched again before the
                    // next try; if none can be fetched, the loop stops early.
                    bridges.remove(processName);
                    bridge = getBridge(processName);
                    if (bridge == null) {
                        break;
                    }
                }
            }
            // Once all tries have failed, the callback entry is removed, so it does not stay
            // waiting in the map.
            if (callback != null) {
                callbacks.remove(callbackId);
            }
            return defaultValue;
        } finally {
            // The invocation is recycled only after the result has been read, on every path,
            // including a return from inside the loop.
            invocation.recycle();
        }
    }

    private static ICallback toCallback(Object arg) {
        if (arg instanceof ICallback) {
            return (ICallback) arg;
        }
        CableConfig.CallbackWrapper wrapper = CableConfig.getCallbackWrapper();
        return wrapper != null && arg != null ? wrapper.wrap(arg) : null;
    }

    private static IPCable getBridge(String processName) {
        IPCable bridge = bridges.get(processName);
        if (bridge != null) {
            return bridge;
        }
        Cursor cursor = null;
        try {
            cursor = Cable.getContext().getContentResolver().query(CableProvider.getUri(processName), null, null, null, null);
            IBinder binder = BridgeCursor.extractBinder(cursor);
            bridge = IPCable.Stub.asInterface(binder);
        } catch (RuntimeException e) {
            CableLog.error("Proxy", "bridge of %s err %s", processName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only a bridge that was obtained is cached, so after a failed query the next call asks
        // the provider again.
        if (bridge != null) {
            bridges.put(processName, bridge);
        }
        return bridge;
    }

    /**
     * Hands a result that came back through {@link CallbackReceiver} to the callback registered
     * under its id; each callback is called once.
     */
    static void dispatchCallback(int callbackId, Object result, String methodKey) {
        ICallback callback = callbacks.remove(callbackId);
        if (callback == null) {
            CableLog.warn("Proxy", "no callback %d for %s", callbackId, methodKey);
            return;
        }
        CallbackRunnable runnable = new CallbackRunnable(callback, result);
        // The callback runs inline when already on the main thread and is posted there otherwise,
        // so it always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
