/*
 * Collects OAID-family identifiers from several sources and merges them into one OaidInfo that is
 * cached in preferences. init stores the context and asks OaidLoader.loadEntry, by reflection,
 * whether the MDID SDK path is enabled. loadOaid then restores a cached value or starts the MDID
 * SDK, and binds huaweiConnection on EMUI devices. Separately, requestOaid binds the app's own
 * OaidService through IOaidService and registers an IOpenDeviceIdCallback. Every source funnels
 * into oaidInfo through OaidInfo.merge, which keeps non-empty fields and ignores results with no
 * identifier. saveOaidInfo also persists the merged JSON and notifies the OaidCallback.
 */
package org.velreren.video.util.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.v2.util.PrefUtil;

public class OaidClient {
    /**
     * Result of the loader entry; false whenever the reflective call fails, which keeps
     * isSupported false.
     */
    private boolean loaded = false;
    /**
     * The merged result, written from binder, timer and SDK callback threads; saveOaidInfo and the
     * IOpenDeviceIdCallback merge while holding the OaidClient lock.
     */
    private volatile OaidInfo oaidInfo = null;
    /**
     * Set once any source has gone through saveOaidInfo or the service callback; together with a
     * non-null oaidInfo it lets requestOaid return without binding.
     */
    private boolean initialized = false;
    private OaidConnection serviceConnection = null;
    private Context context;
    /**
     * Main-thread handler used to delay unbinding the OaidService by one second.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public interface OaidCallback {
        void onOaidResult(OaidInfo oaidInfo);
     }

    private OaidCallback callback;

    /**
     * Reads the OAID once on connect, stores it with the current time through saveOaidInfo, and
     * unbinds right away, also after a RemoteException.
     */
    private ServiceConnection huaweiConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            OpenDeviceIdentifierService openDeviceIdInterface = OpenDeviceIdentifierService.Stub.asInterface(service);
            try {
                String oaid = openDeviceIdInterface.getOaid();
                openDeviceIdInterface.isLimitTracking();
                OaidInfo info = new OaidInfo();
                info.oaid = oaid;
                info.timeStamp = System.currentTimeMillis();
                // An empty oaid leaves info with no identifier, so merge ignores it, but
                // saveOaidInfo still persists, sets initialized and notifies.
                saveOaidInfo(context, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            unbindSelf();
        }

        private void unbindSelf() {
            Intent serviceIntent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            serviceIntent.setPackage("com.huawei.hwid");
            try {
                // unbindService throws when this connection is not registered; that is logged and
                // ignored.
                context.unbindService(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Any failure, from a missing class or method to a non-Boolean result, is logged and reported
     * as false.
     */
    private boolean invokeLoaderEntry(Context context) {
        try {
            Method method = Class.forName("org.velreren.video.util.oaid.OaidLoader").getDeclaredMethod("loadEntry", new Class[]{Context.class});
            return ((Boolean)method.invoke(null, new Object[]{context})).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stops early only when the cached or current info has a non-empty oaid; a cache holding only
     * a VAID still goes on to query the sources.
     */
    private void loadOaid() {
        if (this.oaidInfo == null) {
            this.oaidInfo = loadFromCache(context);
        }
        if (oaidInfo != null) {
            if (!TextUtils.isEmpty(oaidInfo.oaid)) {
                return;
            }
        }
        // The MDID SDK runs only when the loader entry succeeded and async loading is not
        // disabled; catching Throwable also covers linkage errors from the SDK classes.
        if (isSupported()) {
            try {
                initMdidSdk(context);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // Runs whether or not the SDK path ran; bindHuaweiService itself returns early on non-EMUI
        // devices.
        bindHuaweiService();
    }

    /**
     * True between onServiceConnected and a disconnect or binder death, both of which clear
     * oaidService.
     */
    private boolean isConnected() {
        return this.serviceConnection != null && this.serviceConnection.getService() != null;
    }

    /**
     * Returns null when not connected; otherwise makes three synchronous binder calls and returns
     * the fresh values, not the merged oaidInfo.
     */
    private OaidInfo fetchFromService() throws Exception {
        if (!isConnected()) {
            return null;
        }
        IOaidService service = this.serviceConnection.getService();
        OaidInfo info = new OaidInfo();
        info.oaid = service.getOaid();
        info.vaid = service.getVaid();
        info.aaid = service.getAaid();
        if (oaidInfo == null) {
            oaidInfo = new OaidInfo();
        }
        oaidInfo.merge(info);
        return info;
    }

    /**
     * Must run first: loadOaid, huaweiConnection and the MDID listener all use the context stored
     * here.
     */
    public boolean init(Context context) {
        this.context = context;
        this.loaded = invokeLoaderEntry(context);
        loadOaid();
        return this.loaded;
    }

    public boolean isSupported() {
        return this.loaded && !OaidUtil.sDisableAsync;
    }

    /**
     * Returns null when the preference is empty, is not valid JSON, or holds no non-empty
     * identifier.
     */
    protected static OaidInfo loadFromCache(Context context) {
        String cached = PrefUtil.getOaidCache(context);
        if (!TextUtils.isEmpty(cached)) {
            try {
                JSONObject obj = new JSONObject(cached);
                OaidInfo info = new OaidInfo(obj);
                if (info.isValid()) {
                    return info;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void bindHuaweiService() {
        if (!DeviceUtil.isEmui()) {
            return;
        }
        Intent serviceIntent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        serviceIntent.setPackage("com.huawei.hwid");
        try {
            // A bind failure is logged only; if bindService merely returns false, huaweiConnection
            // never fires and nothing is saved.
            context.bindService(serviceIntent, huaweiConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OaidInfo getOaidInfo() {
        return this.oaidInfo;
    }

    /**
     * Synchronized so concurrent callers do not each create a connection. Right after bindService
     * the connection usually has not been delivered yet (always so when called on the main thread,
     * where that callback runs), so fetchFromService returns null; a later call after connection
     * reads the IDs directly.
     */
    public synchronized OaidInfo requestOaid(Context context) throws Exception {
        if (this.initialized && this.oaidInfo != null) {
            return this.oaidInfo;
        }
        if (isConnected()) {
            return fetchFromService();
        }
        Context appCtx = context.getApplicationContext();
        // Binds through the application context so the binding does not depend on the caller's own
        // context.
        this.serviceConnection = new OaidConnection(appCtx);
        Intent serviceIntent = new Intent(context, OaidService.class);
        serviceIntent.setPackage(context.getPackageName());
        appCtx.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        return fetchFromService();
    }

    /**
     * Same test requestOaid uses to skip binding.
     */
    boolean isReady() {
        return this.initialized && this.oaidInfo != null;
    }

    /**
     * The listener fills a shared info object and saves it. The same object is saved again after
     * 60 seconds by a one-shot Timer. If the listener filled no identifier, merge ignores info, so
     * that later save only re-persists the current oaidInfo, sets initialized and notifies the
     * callback.
     */
    private void initMdidSdk(final Context context) {
        final OaidInfo info = new OaidInfo();
        IIdentifierListener idListener = new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                info.isSupport = isSupport;
                if (idSupplier != null) {
                    try {
                        String oaid = idSupplier.getOAID();
                        String vaid = idSupplier.getVAID();
                        String aaid = idSupplier.getAAID();
                        // Null IDs from the supplier become "" so OaidInfo never holds null here.
                        info.oaid = oaid != null ? oaid : "";
                        info.vaid = vaid != null ? vaid : "";
                        info.aaid = aaid != null ? aaid : "";
                        idSupplier.shutDown();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
                info.timeStamp = System.currentTimeMillis();
                // Saved even when idSupplier is null; info then has no identifier and merge leaves
                // oaidInfo unchanged.
                saveOaidInfo(OaidClient.this.context, info);
            }
        };
        int code = MdidSdkHelper.InitSdk(context, true, idListener);
        // retry through MdidSdk directly when the helper returns 1008615
        if (code == 1008615) {
            MdidSdk sdk = new MdidSdk();
            code = sdk.InitSdk(context, idListener);
        }
        // Recorded after InitSdk returns; merge copies it into oaidInfo only if info also holds an
        // identifier and the code is positive.
        info.sdkInitResult = code;
        info.timeStamp = System.currentTimeMillis();
        // save the collected info once more after one minute
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                OaidClient.this.saveOaidInfo(context, info);
                // Cancelling after the single run ends the Timer's background thread.
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 60000);
    }

    /**
     * Synchronized on the client, so it serializes with requestOaid and the service callback. It
     * always writes the merged JSON to preferences and sets initialized, even when merge ignored
     * info. The OaidCallback runs on the caller's thread while the lock is held.
     */
    private synchronized void saveOaidInfo(Context context, OaidInfo info) {
        if (this.oaidInfo == null) {
            this.oaidInfo = new OaidInfo();
        }
        this.oaidInfo.merge(info);
        PrefUtil.saveOaidCache(context, this.oaidInfo.toString());
        initialized = true;
        if (this.callback != null) {
            this.callback.onOaidResult(this.oaidInfo);
        }
    }

    public void setCallback(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Connection to the app's OaidService. It tracks the IOaidService proxy, registers the result
     * callback on connect, and clears the proxy on disconnect or binder death.
     */
    private final class OaidConnection implements ServiceConnection {
        Context context;
        IOaidService oaidService = null;
        /**
         * Clearing oaidService makes isConnected false, so the next requestOaid binds again.
         */
        IBinder.DeathRecipient deathRecipient =  new IBinder.DeathRecipient(){
            public void binderDied() {
                if (oaidService != null) {
                    oaidService.asBinder().unlinkToDeath(this, 0);
                }
                oaidService = null;
            }
        };
        /**
         * Merges under the OaidClient lock and sets initialized, but unlike saveOaidInfo does not
         * persist or notify the OaidCallback; it then unregisters and schedules the unbind.
         */
        private IOpenDeviceIdCallback callback = new  IOpenDeviceIdCallback.Stub() {
            @Override
            public void onResult(OaidInfo oaidInfo) throws RemoteException {
                synchronized (OaidClient.this) {
                    if (OaidClient.this.oaidInfo == null) {
                        OaidClient.this.oaidInfo = new OaidInfo();
                    }
                    OaidClient.this.oaidInfo.merge(oaidInfo);
                    initialized = true;
                }
                unregisterAndUnbind();
            }
        };

        public OaidConnection(Context context) {
            this.context = context;
        }
        /**
         * Returns without unbinding once oaidService is null, as after binderDied or
         * onServiceDisconnected.
         */
        private void unbind() {
            if (!isConnected()) {
                return;
            }
            Intent serviceIntent = new Intent(context, OaidService.class);
            serviceIntent.setPackage(context.getPackageName());
            try {
                context.unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Death is linked before the callback is registered; a failure in either step is only
         * logged, and the connection still counts as connected.
         */
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            this.oaidService = IOaidService.Stub.asInterface(iBinder);
            try {
                iBinder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
            try {
                this.oaidService.registerCallback(this.callback);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            this.oaidService = null;
        }

        /**
         * The unregister call is one-way; the unbind is posted to the main thread one second
         * later.
         */
        private void unregisterAndUnbind() {
            if (this.oaidService != null) {
                try {
                    this.oaidService.unregisterCallback(this.callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unbind();
                }
            }, 1000);
        }

        public IOaidService getService() {
            return this.oaidService;
        }
    }
}
