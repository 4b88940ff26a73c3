/*
 * Turns load events from PatchLoadReporterEx into readable lines in TinkerConsole; its static,
 * package-private methods only format text. The file and interpret types are mapped to text with
 * switch statements, and a value with no matching case logs nothing.
 */
package com.velreren.qyhotfix.tinker;

import android.content.Context;

import com.velreren.qyhotfix.QYTinkerManager;
import com.velreren.qyhotfix.debug.TinkerConsole;

class TinkerReporter {

    static void onLoadException(Throwable e, int errorCode) {
        // e must not be null, because getMessage is called on it.
        TinkerConsole.putLog("onLoadException, error code : %d, error message : %s !", errorCode, e.getMessage());
    }

    static void onLoadFileMisMatch(int fileType) {
        // As the log strings show, type 3 is dex, 5 is library and 6 is resource; types 1, 2 and
        // 4, which onLoadFileNotFound names, log nothing here.
        switch (fileType) {
            case 3:
                TinkerConsole.putLog("onLoadFileMd5Mismatch, file type : dex.");
                break;
            case 5:
                TinkerConsole.putLog("onLoadFileMd5Mismatch, file type : library.");
                break;

            case 6:
                TinkerConsole.putLog("onLoadFileMd5Mismatch, file type : resource.");
        }


    }

    static void onLoadFileNotFound(int fileType) {
        switch (fileType) {
            case 1:
                TinkerConsole.putLog("onLoadFileNotFound, missing patch file.");
                break;
            case 2:
                TinkerConsole.putLog("onLoadFileNotFound, missing patch info file.");
                break;
            case 3:
                TinkerConsole.putLog("onLoadFileNotFound, missing dex file.");
                break;
            case 4:
                TinkerConsole.putLog("onLoadFileNotFound, missing dex opt file.");
                break;
            case 5:
                TinkerConsole.putLog("onLoadFileNotFound, missing lib file.");
                break;
            case 6:
                TinkerConsole.putLog("onLoadFileNotFound, missing resource file.");
                break;
        }
    }

    static void onLoadInfoCorrupted() {
        TinkerConsole.putLog("onLoadPatchInfoCorrupted, patch info file is corrupted.");
    }

    static void onLoadInterpretReport(int type, Throwable e) {
        // Only type is used; the Throwable e is not logged.
        switch (type) {
            case 0:
                TinkerConsole.putLog("onLoadInterpret, ok!");
                break;
            case 1:
                TinkerConsole.putLog("onLoadInterpret, can get instruction set from existed oat file.");
                break;
            case 2:
                TinkerConsole.putLog("onLoadInterpret, command line to interpret return error.");
                break;
        }
    }

    static void onLoadPackageCheckFail(int errorCode) {
        TinkerConsole.putLog("onLoadPackageCheckFail, error code : " + errorCode);
    }

    static void onLoaded(Context context, int errorCode, long cost) {
        // As in PatchLoadReporterEx.onLoadResult, 0 means success; for example, code 0 and cost
        // 120 produce "Load patch OK!, cost 120 mil-s".
        TinkerConsole.putLog("Load patch %s, cost %d mil-s ", errorCode == 0 ? "OK!" : "failed!", cost);
        if (errorCode != 0) {
            TinkerConsole.putLog("Error code value equal %d, read ShareConstants.java to see details!", errorCode);
        } else {
            // The loaded version is read through QYTinkerManager with the context passed in.
            TinkerConsole.putLog("Watch me!!!Loaded tinker patch version :%s.", QYTinkerManager.getLoadedPatchVersion(context));
        }

    }

    static void onReportRetryPatch() {
        TinkerConsole.putLog("onPatchRetryLoad.");
    }

    static void onTryApplyFail(int errorCode) {
        // Logged for every code, including the -3 case that PatchLoadReporterEx schedules again.
        TinkerConsole.putLog("onLoadPatchListenerReceiveFail, error code %d.", errorCode);
    }

}
