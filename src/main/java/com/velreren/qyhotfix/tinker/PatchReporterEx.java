/*
 * Extends DefaultPatchReporter to remember the last failure seen during one patch merge and
 * deliver it when the merge ends. Each failure callback sets mErrorCode to one PATCH_FAIL constant
 * and builds mErrMsg as a "methodName:" line followed by name:value lines; a later failure in the
 * same merge overwrites an earlier one. onPatchResult records the result for the retry logic,
 * stores the message on failure, reports the code, cost and message to PatchManager, and resets
 * both fields. Failure callbacks must therefore arrive before onPatchResult for their details to
 * be reported.
 */
package com.velreren.qyhotfix.tinker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velreren.qyhotfix.debug.TinkerDebug;
import com.velreren.qyhotfix.manager.PatchManager;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class PatchReporterEx extends DefaultPatchReporter {

    /**
     * These are the codes sent to PatchManager.onPatchReport: 0 only when the merge succeeded,
     * otherwise the code of the failure callback that ran last.
     */
    private static final int PATCH_SUCCESS = 0;
    private static final int PATCH_FAIL_UNKNOWN = 1;
    private static final int PATCH_FAIL_DEXOPT = 2;
    private static final int PATCH_FAIL_EXCEPTION = 3;
    private static final int PATCH_FAIL_INFO = 4;
    private static final int PATCH_FAIL_PACKAGE = 5;
    private static final int PATCH_FAIL_EXTRACT = 6;
    private static final int PATCH_FAIL_VERSION = 7;

    /**
     * Writes e's printed stack trace, including its causes, through a PrintWriter into a
     * StringWriter; closing the writer flushes it before the text is read.
     */
    private String getErrorTrace(Throwable e) {
        StringWriter sb = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sb);
        e.printStackTrace(printWriter);
        printWriter.close();
        return sb.toString();
    }

    /**
     * Stays PATCH_FAIL_UNKNOWN when a merge fails without an earlier recording callback.
     */
    private int mErrorCode = PATCH_FAIL_UNKNOWN;

    /**
     * It is empty between merges; otherwise it holds the text built by the latest failure
     * callback.
     */
    private String mErrMsg = "";

    public PatchReporterEx(Context context) {
        super(context);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexList, Throwable t) {
        super.onPatchDexOptFail(patchFile, dexList, t);
        mErrorCode = PATCH_FAIL_DEXOPT;
        // For example, patch "p.apk" with dexList [a.dex] gives
        // "methodName:onPatchDexOptFail\npatchFile:p.apk\ndexName:[a.dex]\nstacktrace:" followed
        // by the trace; the list is printed through its toString.
        String str = "patchFile:" + patchFile.getName() + "\n";
        str += "dexName:" + dexList + "\n";
        str += "stacktrace:" + getErrorTrace(t);
        mErrMsg = "methodName:onPatchDexOptFail\n" + str;
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        mErrorCode = PATCH_FAIL_EXCEPTION;
        String str = "patchFile:" + patchFile.getName() + "\n";
        str += "stacktrace:" + getErrorTrace(e);
        mErrMsg = "methodName:onPatchException\n" + str;
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        mErrorCode = PATCH_FAIL_INFO;
        String str = "patchFile:" + patchFile.getName() + "\n";
        str += "oldVersion:" + oldVersion + "\n";
        // A null version is written into the message as the text "null".
        str += "newVersion:" + newVersion + "\n";
        mErrMsg = "methodName:onPatchInfoCorrupted\n" + str;
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        mErrorCode = PATCH_FAIL_PACKAGE;
        String str = "patchFile:" + patchFile.getName() + "\n";
        // Tinker's own errorCode is kept in the message, while mErrorCode is set to
        // PATCH_FAIL_PACKAGE.
        str += "errorCode:" + errorCode + "\n";
        mErrMsg = "methodName:onPatchPackageCheckFail\n" + str;
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        //set retry record
        UpgradePatchRetry.getInstance(context).onPatchServiceResult();
        // Success overrides any recorded code, but mErrMsg is passed as it stands; both fields
        // are reset after the report.
        int code = mErrorCode;
        if (success) {
            code = PATCH_SUCCESS;
        } else {
            // Stored on every failure, so an empty message replaces an older one;
            // PatchResultServiceEx reads it back for its log.
            TinkerDebug.putTinkerMergeErrorMsg(context, mErrMsg);
        }
        // On success the message may still hold text from a failure callback in this merge; the
        // cost is passed on exactly as received.
        PatchManager.onPatchReport(patchFile, code, cost, mErrMsg);
        mErrorCode = PATCH_FAIL_UNKNOWN;
        mErrMsg = "";
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        mErrorCode = PATCH_FAIL_EXTRACT;
        String str = "patchFile:" + patchFile.getName() + "\n";
        // Only the last name of extractTo is recorded, not its full path.
        str += "extractTo:" + extractTo.getName() + "\n";
        str += "fileName:" + filename + "\n";
        str += "fileType:" + fileType+ "\n";
        mErrMsg = "methodName:onPatchTypeExtractFail\n" + str;
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        mErrorCode = PATCH_FAIL_VERSION;
        String str = "patchFile:" + patchFile.getName() + "\n";
        str += "patchVersion:" + patchFileVersion + "\n";
        // Only the version of the patch file is recorded; nothing from oldPatchInfo goes into the
        // message.
        mErrMsg = "methodName:onPatchVersionCheckFail\n" + str;
    }
}
