/*
 * A lookup table from older fully qualified class names to current ones, filled once in a static
 * initializer when the class loads. All 13 keys under the exbean.a package map to classes in
 * exbean.state. The other 10 map to instance classes in exbean or to their nested state classes.
 */
package org.velreren.video.module.plugincenter.exbean.restore;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * Maps legacy obfuscated class names to the current class names.
 */
public class LegacyInstanceRestorer {

    /**
     * An ArrayMap keeps a small map compact. It is written only during class initialization, which
     * the JVM runs once and finishes before other threads can use the class.
     */
    private static final Map<String, String> classNameMap = new ArrayMap<>();

    static {
        // All 23 keys are distinct and so are all 23 values, so the mapping is one-to-one. A
        // duplicate key would silently replace an earlier entry.
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.aux",
            "org.velreren.video.module.plugincenter.exbean.BuiltInInstance");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.com5",
            "org.velreren.video.module.plugincenter.exbean.OnLineInstance");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.lpt3",
            "org.velreren.video.module.plugincenter.exbean.SdcardInstance");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.com7",
            "org.velreren.video.module.plugincenter.exbean.RelyOnInstance");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.aux",
            "org.velreren.video.module.plugincenter.exbean.state.BasePluginState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.con",
            "org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com4",
            "org.velreren.video.module.plugincenter.exbean.state.InstallingState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.nul",
            "org.velreren.video.module.plugincenter.exbean.state.DownloadPausedState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com1",
            "org.velreren.video.module.plugincenter.exbean.state.DownloadingState");

        // A value with $ is the binary name of a nested class, the form Class.forName accepts, not
        // the dotted source name.
        classNameMap.put("org.velreren.video.module.plugincenter.exbean.com9",
            "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyDownloadingState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com9",
            "org.velreren.video.module.plugincenter.exbean.state.UninstallingState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com6",
            "org.velreren.video.module.plugincenter.exbean.state.OriginalState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com8",
            "org.velreren.video.module.plugincenter.exbean.state.UninstalledState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com7",
            "org.velreren.video.module.plugincenter.exbean.state.UninstallFailedState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.lpt1",
            "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyOnUninstalledState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.lpt2",
            "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyOriginalState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.prn",
            "org.velreren.video.module.plugincenter.exbean.state.DownloadedState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.com8",
            "org.velreren.video.module.plugincenter.exbean.RelyOnInstance$RelyDownloadedState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.con",
            "org.velreren.video.module.plugincenter.exbean.BuiltInInstance$BuiltInDownloadedState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com5",
            "org.velreren.video.module.plugincenter.exbean.state.OffLineState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com2",
            "org.velreren.video.module.plugincenter.exbean.state.InstallFailedState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.nul",
            "org.velreren.video.module.plugincenter.exbean.BuiltInInstance$BuiltInIntallFailedState");

        classNameMap.put("org.velreren.video.module.plugincenter.exbean.a.com3",
            "org.velreren.video.module.plugincenter.exbean.state.InstalledState");

    }
}
