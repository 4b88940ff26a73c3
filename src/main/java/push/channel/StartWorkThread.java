/*
 * Background thread started by PushManager2.startWork. It loads the channel list, caches it on the
 * manager, and then, inside the manager's lock, either gives up because the user stopped push or
 * passes the list to PushTypeUtils.startPushService.
 */
package push.channel;

import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import push.log.PushLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class StartWorkThread extends Thread {
    final PushManager2 manager;

    StartWorkThread(PushManager2 manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        List<PushType> pushTypes = manager.getPushType();
        // An empty result ends the thread without touching manager.pushTypes.
        if (pushTypes == null || pushTypes.size() == 0) {
            PushLogger.logTaggedDebug("KPush", "gStartWork error type empty");
            return;
        }
        // Cached outside the lock, so getPushType callers may see the list even if the stop check
        // below then clears it.
        manager.pushTypes = new CopyOnWriteArrayList<>(pushTypes);

        synchronized (manager) {
            // Checked under the lock stopWork holds, so a stop that landed first prevents the
            // start.
            if (manager.stoppedByUser) {
                PushLogger.logTaggedDebug("KPush", "isStopByUser return");
                manager.pushTypes = null;
                return;
            }
            // Context may be null here if it was collected after startWork checked it.
            PushTypeUtils.INSTANCE.startPushService(manager.contextRef.get(), manager.pushTypes);
        }
    }
}
