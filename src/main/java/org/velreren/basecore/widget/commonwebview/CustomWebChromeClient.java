/*
 * Handles the browser-chrome side of the embedded web view: it pushes load progress and page
 * titles into the host CommonWebViewNew, answers geolocation prompts, logs console output and
 * builds the system picker for file inputs. A file-input request flows from onShowFileChooser
 * through runtime-permission checks to prepareFileChooser and then startFileChooser, which
 * launches a chooser for a result under code 6426, or 6427 when started through setAcceptType. The
 * permission flags, pending callbacks and captured-file paths are instance state shared between
 * these steps, so a later launch reads whatever the last request left behind. Titles from both
 * progress and title events go through updateTitle.
 */
package org.velreren.basecore.widget.commonwebview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velreren.baselib.utils.StringUtils;

import java.io.File;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.webview.R;

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * Size limit handed to video capture: 1024 * 1024 * 20 = 20,971,520 bytes. It is a Long so the
     * extra is stored as a long value.
     */
    private static final Long maxUploadSize = (long) (1024 * 1024 * 20);

    private static final String logTag = CustomWebChromeClient.class.getSimpleName();
    private CheckSupportUploadNew uploadSupportChecker;

    private Context context;

    /**
     * Origin and callback from the last geolocation prompt, kept so an answer can still be given
     * after the permission request started there completes.
     */
    private String geoOrigin;
    private boolean geoPermissionNeeded;
    private GeolocationPermissions.Callback geoCallback;

    /**
     * Gates every camera offer: when false, no image capture intent is built and a missing camera
     * permission is not requested.
     */
    private boolean captureEnabled;//相机权限
    /**
     * Recomputed on each onShowFileChooser: this flag and acceptsGenericFiles both start true and
     * are cleared when the matching permission is missing.
     */
    private boolean cameraCaptureEnabled;//相机
    private boolean acceptsGenericFiles;//文件

    /**
     * Target directory for capture output; getExternalCacheDir can return null when external
     * storage is unavailable.
     */
    private File cacheDir;

    /**
     * Read only by createVideoCaptureIntent: the value "1" selects camera facing 1, and anything
     * else, including null, selects facing 0.
     */
    private String captureMode;
    private String acceptType;

    /**
     * Paths the camera apps were told to write to, recorded when each capture intent is built.
     */
    private String capturedImagePath;
    private String capturedVideoPath;

    /**
     * Set by each onShowFileChooser but copied to uploadCallback only when the chooser is
     * prepared, so a request stalled on permissions leaves uploadCallback unchanged.
     */
    private ValueCallback<Uri[]> pendingUploadCallback;
    private ValueCallback<Uri[]> uploadCallback;
    private FileChooserParams fileChooserParams;

    private IProgressChanged progressListener;

    private CommonWebViewNew webView;

    private IBaseWebChromeClient baseChromeClient;

    /**
     * The cache directory is resolved once here, so every capture made through this client uses
     * the same directory.
     */
    public CustomWebChromeClient(Context context, CommonWebViewNew webView) {
        this.context = context;
        this.webView = webView;
        uploadSupportChecker = new CheckSupportUploadNew(this);
        cacheDir = context.getExternalCacheDir();
    }

    public interface IProgressChanged {
        void onProgressChanged(WebView view, int newProgress);
    }

    /**
     * Hook with an empty default; a subclass overrides onTitleReceived to learn each title shown,
     * already set to an empty string for error pages.
     */
    public static class IBaseWebChromeClient {
        public void onTitleReceived(WebView webView, String title) {
        }

    }

    /**
     * Builds a still-image capture intent that writes to TEMP_.jpg in the cache directory. The
     * name is fixed, so every capture reuses the same path. The Uri comes from
     * FileUtils.getFileUri and the plain path is stored in capturedImagePath.
     */
    private Intent createImageCaptureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File capturedImgFile = new File(cacheDir, "TEMP_" + ".jpg");
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileUtils.getFileUri(context, capturedImgFile.getPath()));
        capturedImagePath = capturedImgFile.getPath();
        return takePictureIntent;
    }

    @SuppressLint("NewApi")
    private void prepareFileChooser() {
        String[] acceptTypes = null;
        // Promotes the pending callback to the active one before launching, pairing it with the
        // chooser that is about to open.
        uploadCallback = pendingUploadCallback;
        // getAcceptTypes runs inside a catch-all, so a missing or failing method is only logged
        // and the chooser still opens with the previous acceptType.
        try {
            acceptTypes = fileChooserParams.getAcceptTypes();
        } catch (Throwable th) {
            DebugLog.w(logTag, "cant find getAcceptTypes method " + th.getMessage());
            ExceptionUtils.logThrowable(th);
        }
        if (acceptTypes != null && acceptTypes.length > 0) {
            acceptType = acceptTypes[0];
        }
        startFileChooser(6426);
    }

    /**
     * Sets the MIME filter directly and opens the chooser under request code 6427; the second
     * parameter is not read. With a null context the type is still stored, but nothing is
     * launched.
     */
    public void setAcceptType(String type, String typeMultiContainer) {
        this.acceptType = type;
        if (context == null) {
            return;
        }
        startFileChooser(6427);
    }

    public File getCacheDir() {
        return cacheDir;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // -1 is MATCH_PARENT for both width and height, which gives an empty full-size frame as
        // the video loading view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params);
        return layout;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            DebugLog.e("qiso",
                    consoleMessage.message(), " -- From line ",
                    consoleMessage.lineNumber(), " of ", consoleMessage.sourceId());
        }

        // Returning true marks the message as handled, so WebView does not log it a second time.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        this.geoOrigin = origin;
        this.geoCallback = callback;

        final String fineLocation = Manifest.permission.ACCESS_FINE_LOCATION;
        final String coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION;
        int coarseCheck = ContextCompat.checkSelfPermission(context, coarseLocation);
        int fineCheck = ContextCompat.checkSelfPermission(context, fineLocation);
        // A prompt becomes a runtime request only when either location permission is missing and
        // geoPermissionNeeded is set; otherwise the origin is granted at once. For example, coarse
        // granted and fine denied with the flag false still grants access.
        if ((coarseCheck != PackageManager.PERMISSION_GRANTED
                || fineCheck != PackageManager.PERMISSION_GRANTED)
                && geoPermissionNeeded) {
            ActivityCompat
                    .requestPermissions((Activity) context,
                            new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            },
                            102);
        } else {
            // invoke(origin, true, false) allows access for this origin without asking WebView to
            // remember the choice.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressListener != null) {
            progressListener.onProgressChanged(view, newProgress);
        }

        // Scales page progress before handing it on: newProgress 30 gives 3000 / 75 = 40, and
        // integer division drops any remainder.
        webView.updateProgress((newProgress * 100) / 75);

        // From 88 on, every progress callback resets the page title and adds the share icon again,
        // not just the first one past the threshold.
        if (newProgress >= 88) {
            webView.setPageTitle((String) null, (String) null);
            webView.addShareMenuIcon();
        }

        // When loading ends while the loading view is still visible, the body is emptied through a
        // javascript: URL. The try/catch inside the script keeps a missing body from throwing in
        // the page.
        if (newProgress == 100 && webView.isLoadingVisible()) {
            DebugLog.i(logTag, "newProgress == 100 && commonWebView is empty");
            webView.loadUrlWithCookie("javascript:try{document.body.innerHTML=\"\";}catch(e){}");
        }
        DebugLog.v(logTag, "newProgress = ", newProgress, "| title = ", view.getTitle());
        // Passes false so updateTitle treats this as a progress-driven update, which only acts
        // from 60 percent on.
        updateTitle(false, newProgress, view.getTitle());
        webView.setProgressDebugText(newProgress);
        webView.switchImmersiveMode();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Passes true with -1: title events always update, and the progress argument is ignored on
        // that path.
        updateTitle(true, -1, title);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(
            WebView view, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        DebugLog.d(logTag, "onShowFileChooser");
        uploadSupportChecker.setSupportState(1);
        // Returns true even when uploads are unsupported, so WebView still treats the request as
        // handled.
        if (!uploadSupportChecker.isSupport()) {
            return true;
        }
        // Below API 21, returning false leaves the request to WebView's default handling.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        this.fileChooserParams = fileChooserParams;
        pendingUploadCallback = filePathCallback;
        // Both capabilities start enabled; each branch below clears the one whose permission is
        // missing.
        acceptsGenericFiles = true;
        cameraCaptureEnabled = true;

        String[] request = null;
        int storageCheck = ContextCompat
                .checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraCheck = ContextCompat
                .checkSelfPermission(context, Manifest.permission.CAMERA);
        // Cases, checked in order: storage and camera both denied with capture on requests both
        // and disables both; storage denied requests storage only; camera alone denied with
        // capture on requests camera only. With capture off, the camera is never requested and
        // cameraCaptureEnabled stays true.
        if (storageCheck != PackageManager.PERMISSION_GRANTED
                && cameraCheck != PackageManager.PERMISSION_GRANTED && captureEnabled) {
            request = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            acceptsGenericFiles = false;
            cameraCaptureEnabled = false;
        } else if (storageCheck != PackageManager.PERMISSION_GRANTED) {
            request = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            acceptsGenericFiles = false;
        } else if (cameraCheck != PackageManager.PERMISSION_GRANTED && captureEnabled) {
            request = new String[]{
                    Manifest.permission.CAMERA
            };
            cameraCaptureEnabled = false;
        }
        // When any permission is requested, no chooser opens here; the result reaches the Activity
        // under request code 101. Without a request the chooser opens immediately.
        if (request != null) {
            ActivityCompat
                    .requestPermissions((Activity) context, request,
                            101);
        } else {
            prepareFileChooser();
        }
        return true;
    }

    /**
     * A title event (fromTitleEvent true) always sets the text and refreshes the toolbar. A
     * progress event does nothing below 60. From 60 on it acts only for a non-null title that
     * differs from the one shown, and at exactly 100 with an unchanged title it only refreshes the
     * toolbar. Error-page titles are shown as empty.
     */
    private void updateTitle(boolean fromTitleEvent, int progress, String title) {
        if (fromTitleEvent) {
            if (isErrorPage(title)) {
                webView.setTitleText("");
                if (baseChromeClient != null) {
                    baseChromeClient.onTitleReceived(null, "");
                }
            } else {
                webView.setTitleText(title);
                if (baseChromeClient != null) {
                    baseChromeClient.onTitleReceived(null, title);
                }
            }
            webView.updateToolbarLayout();
            DebugLog.e(logTag, "onReceivedTitle = ", title);
        } else if (progress >= 60) {
            if (title != null && !title.equals(webView.getTitleText())) {
                if (isErrorPage(title)) {
                    webView.setTitleText("");
                    if (baseChromeClient != null) {
                        baseChromeClient.onTitleReceived(null, "");
                    }
                } else {
                    webView.setTitleText(title);
                    if (baseChromeClient != null) {
                        baseChromeClient.onTitleReceived(null, title);
                    }
                }
                webView.updateToolbarLayout();
                DebugLog.e(logTag, "onProgressTitle = ", title);
            } else if (progress == 100) {
                webView.updateToolbarLayout();
            }
        }
    }

    private void startFileChooser(int code) {
        if (StringUtils.isEmpty(this.acceptType)) {
            this.acceptType = "*/*";
        }
        Intent theIntent;
        Intent generalOpenDocumentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        generalOpenDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        generalOpenDocumentIntent.setType(acceptType);
        theIntent = new Intent(Intent.ACTION_CHOOSER);
        // Video mode replaces the picker: with RECORD_AUDIO granted, the chooser wraps only the
        // recording intent; otherwise the permission is requested under code 5 and nothing is
        // launched now.
        if (this.webView.configuration != null && this.webView.configuration.videoCaptureEnabled) {
            int micCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            if (micCheck == PackageManager.PERMISSION_GRANTED) {
                theIntent.putExtra(Intent.EXTRA_INTENT, createVideoCaptureIntent());
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 5);
                return;
            }
        } else {
            // Outside video mode the flags decide: camera only when files are not allowed, files
            // with the camera as an extra initial option when both are, and files only when the
            // camera is off. With neither, nothing is launched.
            if (!acceptsGenericFiles && cameraCaptureEnabled && captureEnabled) {
                theIntent.putExtra(Intent.EXTRA_INTENT, createImageCaptureIntent());
            } else if (acceptsGenericFiles && cameraCaptureEnabled && captureEnabled) {
                theIntent.putExtra(Intent.EXTRA_INTENT, generalOpenDocumentIntent);
                theIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createImageCaptureIntent()});
            } else if (acceptsGenericFiles) {
                theIntent.putExtra(Intent.EXTRA_INTENT, generalOpenDocumentIntent);
            } else {
                return;
            }
            theIntent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.pick_file));
        }

        ((Activity) context).startActivityForResult(theIntent, code);
    }

    /**
     * Builds a video-recording intent. The camera-facing extra and quality 1 (high) are hints to
     * the camera app, the size limit is maxUploadSize, and output goes to the fixed TEMP_.mp4 path
     * stored in capturedVideoPath.
     */
    protected Intent createVideoCaptureIntent() {
        Intent takePictureIntent = new Intent();
        takePictureIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        if ("1".equals(captureMode)) {
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        } else {
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxUploadSize);
        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File recordedVideoFile = new File(cacheDir, "TEMP_" + ".mp4");
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileUtils.getFileUri(context, recordedVideoFile.getPath()));
        capturedVideoPath = recordedVideoFile.getPath();
        return takePictureIntent;
    }

    /**
     * A trimmed title counts as an error page when it starts with 502, 404 or a localized
     * not-found phrase, or when it is just a file name ending in .js or .html. For example " 404
     * Not Found" matches, and null never does.
     */
    private boolean isErrorPage(String title) {
        if (title != null) {
            String pageTitle = title.trim();
            if (pageTitle.startsWith("502") || pageTitle.startsWith("404")
                    || pageTitle.startsWith("找不到网页".trim()) || pageTitle.endsWith(".js")
                    || pageTitle.endsWith(".html")) {
                return true;
            }
        }
        return false;
    }
}
