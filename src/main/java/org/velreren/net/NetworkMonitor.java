/*
 * Keeps one app-wide connectivity receiver. It reads the network status once at creation,
 * registers itself for connectivity broadcasts using the HttpManager context, and on each later
 * broadcast recomputes the status and passes it to every registered listener in list order. The
 * first broadcast it receives is always skipped, since the constructor has already read the
 * status. Listeners can be added at any time, but they are never removed here.
 */
package org.velreren.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.net.dns.INetworkListener;
import org.velreren.net.toolbox.NetworkUtils;

/**
 * @Package org.velreren.net
 * @Description: Broadcast receiver for network state change, but network may still
 *               not be available when this receiver is called.
 */
public class NetworkMonitor extends BroadcastReceiver {
    /**
     * Copy-on-write list, so the loop in onReceive walks a snapshot and listeners added during a
     * dispatch are not notified until the next broadcast.
     */
    private List<INetworkListener> listeners = new CopyOnWriteArrayList<INetworkListener>();
    private NetworkUtils.NetworkStatus status = null;
    /**
     * Stays null until the first broadcast that is not skipped, even though status is already set
     * by the constructor.
     */
    private String statusName = null;
    /**
     * Cleared by the first call to onReceive with a non-null context, whatever that broadcast's
     * action is.
     */
    private boolean ignoreFirstReceive = true;
    private static NetworkMonitor instance = null;

    private NetworkMonitor(){
        status = NetworkUtils.getNetworkStatus(HttpManager.getInstance().getContext());
    }

    /**
     * Registration happens only inside the lock, on the call that creates the instance, so the
     * receiver is registered at most once through this method.
     */
    public static NetworkMonitor getInstance(){
        if(instance == null){
            synchronized (NetworkMonitor.class){
                if(instance == null){
                    instance = new NetworkMonitor();
                    instance.registerConnectivityReceiver(HttpManager.getInstance().getContext());
                }
            }
        }

        return instance;
    }

    public String getStatusName() {
        return statusName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // Drops exactly one broadcast, and this only happens after the null-context check above.
        if(ignoreFirstReceive){
            ignoreFirstReceive = false;
            return;
        }

        // Listeners are told only about connectivity broadcasts. The status is fetched again from
        // the receiving context, not taken from the intent extras.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            HttpLog.info("Network changed, try to get network status");
            status = NetworkUtils.getNetworkStatus(context);
            statusName = status.name();
            HttpLog.info("Network changed, network status = %s", statusName);
            for(INetworkListener listener : listeners){
                listener.onNetworkChanged(status);
            }
        }
    }

    public void addListener(INetworkListener listener) {
        if(listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * A negative index is ignored. An index larger than the list size makes List.add throw
     * IndexOutOfBoundsException.
     */
    public void addListener(INetworkListener listener, int index) {
        if(listener != null && index >= 0) {
            listeners.add(index, listener);
        }
    }

    private void registerConnectivityReceiver(Context context){
        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // If registration fails, the exception is printed and no broadcast ever arrives, so
            // status keeps the value read at construction and statusName stays null.
            context.registerReceiver(this, filter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
