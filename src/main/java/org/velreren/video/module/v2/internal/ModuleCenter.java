/*
 * Tracks which modules live in this process and which processes hold each module name, so a caller
 * can tell whether a module is local or must be reached in another process. registerModule stores
 * the module and adds the current process to its process list. It then broadcasts the registration
 * once the v2 ModuleManager has a context. Announcements from other processes arrive through
 * addModuleProcess. Lookups of remote holders filter the current process out of the stored list.
 */
package org.velreren.video.module.v2.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

/**
 * The module registry of the v2 ModuleManager: the modules registered in this process, and for
 * each module name the processes that hold it (declared by the ModuleRegister classes, or
 * announced by other processes through {@link DispatcherReceiver}).
 */
public class ModuleCenter {

    private static final ModuleCenter INSTANCE = new ModuleCenter();

    private final Map<String, Object> localModules = new ConcurrentHashMap<>();
    /**
     * Each list is a CopyOnWriteArrayList, so findAllRemoteProcesses can iterate while a broadcast
     * adds a process without a ConcurrentModificationException.
     */
    private final Map<String, List<String>> moduleProcesses = new ConcurrentHashMap<>();

    private ModuleCenter() {
    }

    public static ModuleCenter getInstance() {
        return INSTANCE;
    }

    public void initModuleProcessMap(String moduleName, List<String> processes) {
        // A null list throws NullPointerException, while empty names are skipped by
        // addModuleProcess.
        for (String process : processes) {
            addModuleProcess(moduleName, process);
        }
    }

    public void addModuleProcess(String moduleName, String processName) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(processName)) {
            return;
        }
        // The lock makes get-or-create and the contains/add pair one step. Two threads therefore
        // cannot each create a list for the same module, or add the same process twice.
        synchronized (moduleProcesses) {
            List<String> processes = moduleProcesses.get(moduleName);
            if (processes == null) {
                processes = new CopyOnWriteArrayList<>();
                moduleProcesses.put(moduleName, processes);
            }
            if (!processes.contains(processName)) {
                processes.add(processName);
            }
        }
    }

    public void registerModule(String moduleName, ICommunication<? extends ModuleBean> module) {
        if (TextUtils.isEmpty(moduleName) || module == null) {
            return;
        }
        localModules.put(moduleName, module);
        String current = ModuleManager.getCurrentProcessName();
        addModuleProcess(moduleName, current);
        // Without a context nothing is broadcast. Other processes then learn of the module only
        // when one of them sends a SYNC and receives this process's batch reply.
        if (ModuleManager.getContext() != null) {
            DispatcherReceiver.notifyRegister(moduleName);
        }
    }

    public void unregisterModule(String moduleName) {
        localModules.remove(moduleName);
        List<String> processes = moduleProcesses.get(moduleName);
        if (processes != null) {
            processes.remove(ModuleManager.getCurrentProcessName());
        }
    }

    public Object getModule(String moduleName) {
        // ConcurrentHashMap.get throws on a null key, hence the explicit null check.
        return moduleName == null ? null : localModules.get(moduleName);
    }

    public List<String> getLocalModuleNames() {
        return new ArrayList<>(localModules.keySet());
    }

    /**
     * The first process other than this one that holds the module, or null.
     */
    public String findRemoteProcess(String moduleName) {
        List<String> remotes = findAllRemoteProcesses(moduleName);
        return remotes == null || remotes.isEmpty() ? null : remotes.get(0);
    }

    public List<String> findAllRemoteProcesses(String moduleName) {
        // Null means the module name is unknown, and an empty list means only this process holds
        // it. With ["main", "main:push"] and current process "main", the result is ["main:push"].
        List<String> processes = moduleName == null ? null : moduleProcesses.get(moduleName);
        if (processes == null) {
            return null;
        }
        String current = ModuleManager.getCurrentProcessName();
        List<String> remotes = new ArrayList<>();
        for (String process : processes) {
            if (!TextUtils.equals(process, current)) {
                remotes.add(process);
            }
        }
        return remotes;
    }
}
