package com.renvaza.sip.config;

import android.os.Environment;

import java.io.File;

/**
 * Where the SDK's log folders live: one folder per app log dir under this root.
 */
public class LogDirs {
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hydra";
}
