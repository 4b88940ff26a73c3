/*
 * Keeps each process's module-to-process map in step with the others through broadcasts limited to
 * the app's package. initAction builds the action strings from the package name, and every
 * outgoing intent carries the sender's process name. On receipt, a process ignores its own
 * broadcasts and records the sender as holder of the named module or modules. It answers a SYNC
 * request by broadcasting all its local module names. Until initAction runs and ModuleManager has
 * a context, nothing is sent and incoming intents match no action.
 */
package org.velreren.video.module.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * Tells the app's processes which modules each one holds: a process announces a module it
 * registers (REGISTER) or all of its modules (REGISTER_BATCH), and asks the others to announce
 * theirs (SYNC). Broadcasts stay inside the app's package.
 */
public class DispatcherReceiver extends BroadcastReceiver {

    private static final String TAG = "MMV2_DispatcherReceiver";
    private static final String EXTRA_PROCESS = "process";
    private static final String EXTRA_MODULE = "module";
    private static final String EXTRA_MODULES = "modules";

    public static String ACTION_MM_REGISTER;
    public static String ACTION_MM_REGISTER_BATCH;
    public static String ACTION_MM_SYNC;

    /**
     * This must run before any notify call; with packageName "pkg", the sync action is
     * "pkg.mm.action.SYNC".
     */
    public static void initAction(String packageName) {
        ACTION_MM_REGISTER = packageName + ".mm.action.REGISTER";
        ACTION_MM_REGISTER_BATCH = packageName + ".mm.action.REGISTER_BATCH";
        ACTION_MM_SYNC = packageName + ".mm.action.SYNC";
    }

    public static void notifyRegister(String moduleName) {
        Intent intent = newIntent(ACTION_MM_REGISTER);
        if (intent != null) {
            intent.putExtra(EXTRA_MODULE, moduleName);
            send(intent);
        }
    }

    public static void notifyToSync() {
        send(newIntent(ACTION_MM_SYNC));
    }

    private static void notifyRegisterBatch() {
        Intent intent = newIntent(ACTION_MM_REGISTER_BATCH);
        if (intent != null) {
            // The list is a snapshot of the local names at send time; modules registered later are
            // announced one by one through notifyRegister.
            intent.putStringArrayListExtra(EXTRA_MODULES, new ArrayList<>(ModuleCenter.getInstance().getLocalModuleNames()));
            send(intent);
        }
    }

    private static Intent newIntent(String action) {
        Context context = ModuleManager.getContext();
        // A missing context, or an action not yet set by initAction, yields null, and send then
        // does nothing.
        if (context == null || action == null) {
            return null;
        }
        Intent intent = new Intent(action);
        // setPackage restricts delivery to receivers inside this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PROCESS, ModuleManager.getCurrentProcessName());
        return intent;
    }

    private static void send(Intent intent) {
        if (intent != null) {
            ModuleManager.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String process = intent.getStringExtra(EXTRA_PROCESS);
        // sendBroadcast also reaches this process's own receiver, so messages whose sender is the
        // current process are dropped. Messages without a sender are dropped too.
        if (action == null || TextUtils.isEmpty(process)
                || TextUtils.equals(process, ModuleManager.getCurrentProcessName())) {
            return;
        }
        LogUtils.d(TAG, "onReceive ", action, " from ", process);
        if (action.equals(ACTION_MM_REGISTER)) {
            ModuleCenter.getInstance().addModuleProcess(intent.getStringExtra(EXTRA_MODULE), process);
        } else if (action.equals(ACTION_MM_REGISTER_BATCH)) {
            List<String> modules = intent.getStringArrayListExtra(EXTRA_MODULES);
            if (modules != null) {
                for (String module : modules) {
                    ModuleCenter.getInstance().addModuleProcess(module, process);
                }
            }
        } else if (action.equals(ACTION_MM_SYNC)) {
            // The reply goes to every process, not only the one that asked. Duplicates do no harm
            // because addModuleProcess skips a process it already lists.
            notifyRegisterBatch();
        }
    }
}
