/*
 * Decides where a React page's JS bundle comes from (an inline JS string, a downloaded local file,
 * an app asset, or a fresh download) and then hands it to the view. setReactArguments is the entry
 * point and must run first, because it stores the view and host params that every other method
 * reads. For a download, getBundleUrl asks PatchUtil for patch info through PatchCallback. That
 * callback calls startDownload, and DownloadBundleFromURL fetches, verifies, renames and unpacks
 * the file, then reports back on the main thread. Each ready path ends in onBizBundleReady, which
 * resolves the base bundle path through CallBack and passes both paths to the view. Callbacks hold
 * the presenter weakly, and onDestroy cancels pending work.
 */
package com.velreren.qyreact.container.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.iqiyi.video.download.filedownload.manager.TrafficParamsHolder;
import com.iqiyi.video.download.filedownload.util.LoanProductDisplayAdapter;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.share.utils.NetworkStatus;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.baseline.services.SimpleService;
import com.velreren.qyreact.exception.ReactExceptionUtil;
import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.PatchDownloadParam;
import com.velreren.qyreact.utils.PatchInfo;
import com.velreren.qyreact.utils.PatchUtil;
import com.velreren.qyreact.utils.QYReactChecker;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.QYReactPatchManager;
import com.velreren.qyreact.utils.QYReactPerfMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Holds one page's bundle state. verifyFile and saveBundleVersion read this state from the
 * download task's worker thread, not only from the UI thread.
 */
class ReactViewPresenter {


    /**
     * Mode carried through PatchCallback and DownloadBundleFromURL. With PATCH_UPGRADE a usable
     * bundle already exists, so failures fall back to it silently. With PATCH_DOWNLOAD, failures
     * show the load-fail view.
     */
    public static final int PATCH_UPGRADE = 2;
    public static final int PATCH_DOWNLOAD = 1;
    private static final String TAG = "ReactViewPresenter";
    /**
     * Set by PatchCallback.onSuccess before the download starts. Read by verifyFile for the
     * signature and by saveBundleVersion.
     */
    private PatchInfo mPatchInfo;
    private HostParamsParcel mHostParams;
    /**
     * Only the latest task is kept, so onDestroy can cancel only that one.
     */
    private DownloadBundleFromURL mDownloadTask;
    private QYReactView mReactView;
    private Activity mActivity;
    private PatchCallback mPatchCallback;

    public ReactViewPresenter(Activity activity) {
        this.mActivity = activity;
    }

    private void onBizBundleDownloaded() {
        // Called on the UI thread from onPostExecute. It points the host params at the unpacked
        // bundle before continuing, so onBizBundleReady hands the new file to the view.
        String bundlePath = "file://" + QYReactPatchManager.getInstance(mActivity).getFilePath(mHostParams.getBizId(), mActivity);
        mHostParams.setBundlePath(bundlePath);
        //xinying 和 kaleidoscope 不在这里hideLoading
        if (!"xinying".equals(mHostParams.getBizId()) && !"kaleidoscope".equals(mHostParams.getBizId())) {
            mReactView.hideLoading();
        }
        // Clears the pending-upgrade record, so a later start without an explicit version does not
        // compare against it again.
        QYReactPatchManager.getInstance(mActivity).removePendingPatch(mHostParams.getBizId());
        onBizBundleReady();
        QYReactPerfMonitor.postDownloadSuccess(mActivity, mHostParams.getBizId(), String.valueOf(mHostParams.getBundleVersion()));

    }

    private void reportDownloadFail(DownloadError e) {
        NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(mActivity);
        // Failures while the device is offline are not reported. Otherwise an exception report
        // carrying the network type and a perf event carrying the error code are both sent.
        if (NetworkStatus.OFF != status) {
            ReactExceptionUtil.report("react_bundle_download_fail", "bizId:" + mHostParams.getBizId() + ",network:" + status.name(), new Throwable(e.name()), false);
            QYReactPerfMonitor.postDownloadFail(mActivity, mHostParams.getBizId(), String.valueOf(mHostParams.getBundleVersion()), e.code());
        }
    }

    /**
     * Keeps whatever bundle path mHostParams already holds and carries on as if the download had
     * never been tried. Used when an upgrade fails.
     */
    public void downLoadFailFallback() {
        mReactView.hideLoading();
        onBizBundleReady();
    }


    public Activity getActivity() {
        return mActivity;
    }

    public void getBundleUrl(int type) {

        QYReactLog.d(TAG, "bundle no exist or has new version, get bundle url");
        // The loading view stays until onBizBundleDownloaded, downLoadFailFallback or showLoadFail
        // replaces it.
        mReactView.showLoading();

        PatchDownloadParam param = SimpleService.getBridge().getPatchDownloadParam(mActivity);
        // Replaces any earlier callback. The type stored here decides how PatchCallback and the
        // later download task treat failures.
        mPatchCallback = new PatchCallback(this, type);
        PatchUtil.getBundleUrl(mActivity, param.qyid, param.platformId, mHostParams.getBizId(), mPatchCallback);
    }


    public PatchInfo getPatchInfo() {
        return mPatchInfo;
    }

    public void onBizBundleReady() {
        // Resolves the base bundle path asynchronously. CallBack then calls onBundleReady on the
        // UI thread, or shows a toast if no base bundle exists.
        PatchUtil.getBaseBundlePath(mActivity, new CallBack(this, mHostParams));

    }

    public void onBundleReady(String bundlePath) {
        // Passes the host params, which carry the business bundle path or JS string, together with
        // the base bundle path.
        mReactView.setReactArgumentsInternal(mHostParams, bundlePath);
    }

    public void onDestroy() {
        // Cancelling the patch callback only sets a flag: a later success turns into a cancelled
        // load failure instead of starting a download.
        if (mPatchCallback != null) {
            mPatchCallback.cancell();
        }
        if (mDownloadTask != null) {
            // cancel(true) may interrupt the worker. The read loop also checks isCancelled between
            // chunks and deletes the partial file.
            mDownloadTask.cancel(true);
        }
    }

    public void onLoadFail(final DownloadError code) {

        // Callers include PatchCallback.onFail and onPostExecute, so the view change is posted to
        // the UI thread. The report runs on the caller's thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mReactView.showLoadFail();
            }
        });
        reportDownloadFail(code);
    }

    public void onProgressUpdate(String progress) {
        mReactView.onProgressUpdate(progress);
    }

    public void saveBundleVersion() {
        // Runs on the download worker thread after a successful unpack. It stores the version
        // under the patch id key and does nothing when no patch info was fetched.
        if (mPatchInfo != null) {
            SharedPreferencesFactory.set(mActivity, mPatchInfo.id, mPatchInfo.version);
            TrafficParamsHolder.recordDownloadUrl(mPatchInfo.download);
        }
    }

    public void setPatchInfo(PatchInfo patchInfo) {
        mPatchInfo = patchInfo;
    }

    /**
     * 流程
     * 1、有jsString 直接加载
     * 2、有bundleUrl直接从下载地址下载
     * 3、没有bundlePath时先找本地文件，再找assets，都没有则获取下载地址并下载
     * 4、没有指定bundleVersion时，从待升级记录中取得版本号
     * 5、与现有bundle的版本比较，需要升级时获取新的bundle包并下载
     */
    public void setReactArguments(QYReactView reactView, final HostParamsParcel bundle) {
        mReactView = reactView;
        mHostParams = bundle;
        // bundlePath and bundleVersion are local copies that are rewritten below. The host params
        // only receive the path once it is resolved.
        String bundleUrl = mHostParams.getBundleUrl();
        String bizId = mHostParams.getBizId();
        String bundlePath = mHostParams.getBundlePath();
        int bundleVersion = mHostParams.getBundleVersion();

        // Inline JS takes priority over every other source, and no path is resolved.
        if (!StringUtils.isEmpty(mHostParams.getJsString())) {
            onBizBundleReady();
        } else {
            if (StringUtils.isEmpty(bundleUrl)) {
                if (StringUtils.isEmpty(bundlePath)) {
                    // Lookup order is the previously downloaded file first, then the packaged
                    // asset. Debug mode takes the asset path without checking that the asset
                    // exists.
                    String bundlePth = QYReactPatchManager.getInstance(mActivity).getFilePath(bizId, mActivity);
                    if (new File(bundlePth).exists()) {
                        bundlePath = "file://" + bundlePth;
                    } else if (QYReactChecker.assetExists(mActivity, bizId + ".bundle") ||
                            mHostParams.getDebugMode()) {
                        bundlePath = "assets://" + bizId + ".bundle";
                    } else {
                        // Nothing local exists, so the bundle is downloaded in PATCH_DOWNLOAD
                        // mode. The method returns because onBizBundleDownloaded continues the
                        // flow later.
                        getBundleUrl(PATCH_DOWNLOAD);
                        return;
                    }
                    mHostParams.setBundlePath(bundlePath);
                }
                // A version of zero or less means the caller gave none, so the pending-upgrade
                // record is used. For example, with no explicit version, a pending version of 12
                // and a parsed bundle version of 10, the upgrade branch runs. If the parsed
                // version is 12, the bundle loads as is.
                if (bundleVersion <= 0) {
                    bundleVersion = QYReactPatchManager.getInstance(mActivity).getPendingPatchVersion(bizId);
                }

                if (bundleVersion > 0) {
                    //获取原始的bundle信息，比较版本是否更新
                    BundleInfo bundleInfo = BundleInfo.parseBundle(mActivity, bundlePath);
                    // If the bundle cannot be parsed (bundleInfo is null), its version is unknown,
                    // no upgrade is tried, and the bundle loads as is.
                    if (bundleInfo != null && bundleVersion > bundleInfo.getVersion()) {
                        PatchDownloadParam param = SimpleService.getBridge().getPatchDownloadParam(mActivity);
                        if (param != null) {
                            getBundleUrl(PATCH_UPGRADE);
                            return;
                        } else {
                            // Without download params, the upgrade is skipped and the current
                            // bundle still loads.
                            QYReactLog.e("PatchDownloadParam is null", "implements AbsBaseLineBridge#getPatchDownloadParam");
                        }
                    }
                    // Reached only when no upgrade is started, so the stored info matches the
                    // bundle that will load.
                    mHostParams.setBundleInfo(bundleInfo);
                }
                onBizBundleReady();
            } else if (bundleUrl.startsWith("http://") || bundleUrl.startsWith("https://")) {
                mReactView.showLoading();
                startDownload(bundleUrl, PATCH_DOWNLOAD);
            } else {
                QYReactLog.e(TAG, "bundlePath should start with http:// or https://, error bundlePth:", bundlePath);
            }
        }

    }

    public void startDownload(String url, int type) {
        String targetPath = QYReactPatchManager.getInstance(mActivity).getZipPath(mActivity, mHostParams.getBizId());
        QYReactLog.d("addFileDownloadTask:", url);
        // doInBackground reads these values by index, so the order matters: source URL, temp file,
        // final zip path, unpack directory.
        String[] values = new String[4];
        values[0] = url;
        // Appending the current millis gives each attempt its own temp file next to the final zip.
        values[1] = targetPath + System.currentTimeMillis();
        values[2] = targetPath;
        values[3] = QYReactPatchManager.getInstance(mActivity).getBizPath(mActivity, mHostParams.getBizId());
        mDownloadTask = new DownloadBundleFromURL(this, type);
        mDownloadTask.execute(values);
    }


    /**
     * Receives the patch info lookup started by getBundleUrl and turns it into a download, or into
     * a failure handled according to the mode.
     */
    static class PatchCallback implements PatchUtil.ReactPatchCallback<PatchInfo> {
        int mode;
        WeakReference<ReactViewPresenter> presenterRef;
        boolean isCancelled = false;

        public PatchCallback(ReactViewPresenter reactViewPresenter, int type) {
            presenterRef = new WeakReference<>(reactViewPresenter);
            this.mode = type;
        }

        /**
         * Called only from onDestroy. Only onSuccess checks the flag.
         */
        public void cancell() {
            isCancelled = true;
        }

        @Override
        public void onFail(Object t) {
            final ReactViewPresenter presenter = presenterRef.get();
            // On an upgrade any failure quietly falls back to the existing bundle. Otherwise,
            // failures that are not a DownloadError are dropped without any UI change.
            if (presenter != null && mode == ReactViewPresenter.PATCH_UPGRADE) {
                presenter.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.downLoadFailFallback();
                    }
                });
            } else if (presenter != null && t instanceof DownloadError) {
                DownloadError downloadError = (DownloadError) t;
                // onLoadFail itself moves the view change onto the UI thread.
                presenter.onLoadFail(downloadError);
            }
        }

        @Override
        public void onSuccess(PatchInfo patchInfo) {
            ReactViewPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // A cancelled lookup still ends in a failure report instead of being silently
                // dropped.
                if (isCancelled) {
                    presenter.onLoadFail(DownloadError.cancelled);
                } else {
                    presenter.setPatchInfo(patchInfo);
                    // The mode is carried forward, so the download task applies the same failure
                    // policy.
                    presenter.startDownload(patchInfo.download, mode);
                }
            }
        }
    }

    /**
     * Receives the base bundle path and forwards it, together with the host params captured at
     * construction, to the view.
     */
    static class CallBack implements PatchUtil.ReactPatchCallback<String> {
        WeakReference<ReactViewPresenter> ref;
        HostParamsParcel parcel;

        public CallBack(ReactViewPresenter presenter, HostParamsParcel params) {
            ref = new WeakReference(presenter);
            this.parcel = params;
        }

        @Override
        public void onFail(Object t) {

            if (ref.get() != null) {
                ContextThemeWrapper context = ref.get().getActivity();
                // getActivity returns an Activity, so this check only rules out null.
                if ((context instanceof Activity)) {
                    // No bundle is loaded on this path; the user only sees the toast.
                    SimpleService.getBridge().makeToast(context, context.getResources().getString(R.string.page_init_fail));
                    ReactExceptionUtil.report("react_base_bundle_no_exist", "bizId:" + parcel.getBizId(), new Throwable("react_base_bundle_no_exist"), false);
                }
            }

        }

        @Override
        public void onSuccess(final String baseBundlePath) {
            if (ref.get() != null) {
                final Activity activity = ref.get().getActivity();
                if ((activity instanceof Activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reference is read again inside the runnable because the
                            // presenter may be collected between posting and running.
                            ReactViewPresenter presenter = ref.get();
                            if (presenter != null) {
                                presenter.onBundleReady(baseBundlePath);
                            }
                        }
                    });
                }

            }

        }
    }


    /**
     * error is null when success is true.
     */
    static class DownloadResult {
        boolean success;
        DownloadError error;

        public DownloadResult(boolean success, DownloadError error) {
            this.success = success;
            this.error = error;
        }
    }


    /**
     * Downloads the zip to a temp file, checks its signature, moves it to the final zip path and
     * unpacks it, all off the UI thread. Progress is published as percent strings.
     */
    static class DownloadBundleFromURL extends AsyncTask<String, String, DownloadResult> {
        WeakReference<ReactViewPresenter> actRef;
        String mDestPath;
        String mUnpackDir;
        int mode;


        public DownloadBundleFromURL(ReactViewPresenter presenter, int type) {
            actRef = new WeakReference<>(presenter);
            this.mode = type;
        }


        private boolean verifyFile(String tempPath) {

            // Fails closed: no presenter or no patch info means no signature to compare, so the
            // file is rejected.
            if (actRef.get() == null || actRef.get().getPatchInfo() == null)
                return false;
            else {
                PatchInfo patchInfo = actRef.get().getPatchInfo();
                return LoanProductDisplayAdapter.verifyFileSign(tempPath, patchInfo.sig);
            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }


        @Override
        protected DownloadResult doInBackground(String... f_url) {
            QYReactLog.d("DownloadBundleFromURL doInBackground", f_url[0]);

            int count;

            String downloadTemp = f_url[1];

            mDestPath = f_url[2];
            mUnpackDir = f_url[3];

            HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Each timeout is 5 seconds. A timeout throws an IOException, which is handled
                // below as download_url_fail.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = -1;
                // Any status other than 200 fails before a temp file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    QYReactLog.e("download fail, code:", connection.getResponseCode());
                    return new DownloadResult(false, DownloadError.download_url_fail);
                }
                // This may be -1 when the server sends no length. In that case no progress is
                // published.
                fileLength = connection.getContentLength();

                input = connection.getInputStream();



                File tempFile = new File(downloadTemp);
                File tempFileFolder = tempFile.getParentFile();
                if (!tempFileFolder.exists()) {
                    tempFileFolder.mkdirs();
                }

                // Output stream
                output = new FileOutputStream(tempFile);

                byte data[] = new byte[4096];
                long total = 0;
                long downloadPercent = 0;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        QYReactLog.d("download task cancell", downloadTemp);
                        break;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {
                        // Progress is published only after a jump of more than 20 points, or at
                        // 100. For example, with 1000 bytes, updates come at 21%, 42%, 63%, 84%
                        // and 100%.
                        long percent = total * 100 / fileLength;
                        if (percent - downloadPercent > 20 || percent == 100) {
                            publishProgress("" + percent);
                            downloadPercent = percent;
                        }
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
                // Captured before the streams are closed, since the loop also exits normally at
                // end of stream.
                boolean isDownloadComplete = !isCancelled();
                // flushing output
                output.close();
                // closing streams
                input.close();
                if (isDownloadComplete){
                    //校验签名，不通过则删除临时文件
                    if (isCancelled() || !verifyFile(downloadTemp)) {
                        QYReactPatchManager.deleteFile(tempFile);
                        return new DownloadResult(false, DownloadError.verify_fail);
                    }
                    tempFile.renameTo(new File(mDestPath));
                    // Unpacking reads from the renamed zip, so it must follow the rename.
                    if (!PatchUtil.unpackZipBundle(mDestPath, mUnpackDir)) {
                        return new DownloadResult(false, DownloadError.unpack_fail);
                    }

                    ReactViewPresenter presenter = actRef.get();
                    // If the presenter is gone, the version is not saved, but the result still
                    // reports success.
                    if (presenter != null) {
                        presenter.saveBundleVersion();
                    }
                    return new DownloadResult(true, null);
                } else{
                    QYReactPatchManager.deleteFile(tempFile);
                    return new DownloadResult(false, DownloadError.download_not_complete);
                }

            } catch (IOException e) {
                // On any IO error the partial temp file is removed, and the error maps to
                // download_url_fail.
                ExceptionUtils.logException(e);
                File partialFile = new File(downloadTemp);
                if (partialFile.exists()) {
                    QYReactPatchManager.deleteFile(partialFile);
                }
                return new DownloadResult(false, DownloadError.download_url_fail);
            } finally {
                // On the success path the streams are already closed and a second close is
                // ignored. These blocks matter for early returns and exceptions.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }


        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the percent string published above.
            ReactViewPresenter presenter = actRef.get();
            if (presenter != null) {
                presenter.onProgressUpdate(progress[0]);
            }
        }


        @Override
        protected void onPostExecute(DownloadResult result) {
            // If the presenter was collected, the result is dropped without any UI change.
            ReactViewPresenter presenter = actRef.get();
            if (presenter != null) {
                if (isCancelled()) {
                    presenter.onLoadFail(DownloadError.cancelled);
                } else {
                    if (result.success) {
                        presenter.onBizBundleDownloaded();
                    } else {
                        // In upgrade mode the existing bundle path is kept and loaded.
                        if (mode == ReactViewPresenter.PATCH_UPGRADE) {
                            //升级的情况下无需告诉用户
                            presenter.downLoadFailFallback();
                        } else {
                            presenter.onLoadFail(result.error);
                        }
                    }
                }
            }
        }

    }
}
