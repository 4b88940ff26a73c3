/*
 * Bridges a WebView page and native code: the page calls invoke with a JSON string holding a
 * "type" and an optional "request" object, and invoke parses it, filters it, and posts it to the
 * UI thread, where the private runOnUiThread dispatches on type to abstract handlers that
 * subclasses implement. Replies go back to the page through callJsMethod, which wraps a result
 * code, message and data under "response" and loads the JSON as a javascript: URL. The class also
 * runs an image-picking flow: openCamera or openGallery check permissions, store a temp path in
 * mCurrentTempFilePath and launch system activities, and the host must forward onActivityResult
 * and onRequestPermissionsResult so the picked or cropped image can be returned to the page as
 * Base64 JPEG. setContext and setCommonWebViewNew must be called before any of this; the context
 * is cast to Activity in many places, so it has to be one.
 */
package org.velreren.basecore.widget.commonwebview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.calc.BitmapUtils;
import com.velreren.baselib.utils.calc.TimeUtils;

import core.base.web.callback.Callback;
import core.base.web.callback.CallbackSubscriber;
import core.base.web.callback.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebFileUtils;

public abstract class AbsCommonJsBridge {
    /**
     * True from API 19 on; it picks which gallery intent startOpenGallery builds and whether
     * cropImageUri fixes the output size.
     */
    private static final boolean ISKIKAT = Build.VERSION.SDK_INT >= 19;
    protected final String TAG = "CommonJsBridge";
    /**
     * Typed as Context, but it is cast to Activity for startActivityForResult, runOnUiThread and
     * permission requests. While it is null, invoke and the dispatcher drop every call.
     */
    protected Context mActivity;
    /**
     * Target page for replies; while it is null, callJsMethod does nothing and invoke drops calls.
     */
    protected CommonWebViewNew mCommonWebViewNew;
    /**
     * 拍照
     */
    public static final int CAMERA = 0;
    /**
     * 本地图片
     */
    public static final int GALLERY = 1;
    /**
     * 相册
     */
    public static final int CALLERY_HIGH = 2;
    /**
     * 裁剪
     */
    public static final int CROP_PIC = 3;
    protected static final int PERMISSION_RECORD_AUDIO = 4;
    /**
     * Single-column projection of the file-path column, shared by both URI-to-path lookups.
     */
    private static final String[] DATA_PATH_PROJECTION = { MediaStore.Images.Media.DATA };
    /**
     * Subdirectory name used by getTempImageFile to hold temp images, and emptied again by
     * destroy.
     */
    private static final String TEMP_FILE_PATH = "h5_temp_file_path";

    /**
     * 初始化界面
     */
    public static final String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    /**
     * 登录
     */
    public static final String JSBRIDGE_LOGIN = "JSBRIDGE_LOGIN";
    /**
     * 更新用户登录信息
     */
    public static final String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";
    /**
     * 加载页面
     */
    public static final String JSBRIDGE_LOAD_PAGE = "JSBRIDGE_LOAD_PAGE";
    /**
     * 设置右上角按钮
     */
    public static final String JSBRIDGE_SHOW_MENU = "JSBRIDGE_SHOW_MENU";
    /**
     * 隐藏右上角按钮
     */
    public static final String JSBRIDGE_HIDE_MENU = "JSBRIDGE_HIDE_MENU";
    /**
     * 关闭当前页
     */
    public static final String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    /**
     * 设置标题
     */
    public static final String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";
    /**
     * 数据同步
     */
    public static final String JSBRIDGE_SYNC_DATA = "JSBRIDGE_SYNC_DATA";

    /**
     * 获取app安装状态 *
     */
    public static final String JSBRIDGE_STATUS_APP = "JSBRIDGE_STATUS_APP";
    /**
     * 下载应用
     */
    public static final String JSBRIDGE_DOWNLOAD_APP = "JSBRIDGE_DOWNLOAD_APP";
    /**
     * 打开应用
     */
    public static final String JSBRIDGE_OPEN_APP = "JSBRIDGE_OPEN_APP";
    /**
     * 安装APP
     */
    public static final String JSBRIDGE_INSTALL_APP = "JSBRIDGE_INSTALL_APP";
    /**
     * 获取插件安装状态
     */
    public static final String JSBRIDGE_STATUS_PLUGIN = "JSBRIDGE_STATUS_PLUGIN";
    /**
     * 下载插件
     */
    public static final String JSBRIDGE_DOWNLOAD_PLUGIN = "JSBRIDGE_DOWNLOAD_PLUGIN";
    /**
     * 选择图片
     */
    public static final String JSBRIDGE_SELECT_IMAGE = "JSBRIDGE_SELECT_IMAGE";
    /**
     * gobackprevious *
     */
    public static final String JSBRIDGE_SET_GOBACK = "JSBRIDGE_SET_GOBACK";
    /**
     * 唤醒原生模块
     */
    public static final String JSBRIDGE_ROUTER = "JSBRIDGE_ROUTER";
    /**
     * 语音搜索
     */
    public static final String JSBRIDGE_OPEN_VOICE_SEARCH = "JSBRIDGE_OPEN_VOICE_SEARCH";
    /**
     * 停止语音搜索
     */
    public static final String JSBRIDGE_STOP_RECORD_AUDIO = "JSBRIDGE_STOP_RECORD_AUDIO";
    /**
     * 查询APK是否存在
     */
    public static final String JSBRIDGE_INQUIRE_APK_ISEXISTS = "JSBRIDGE_INQUIRE_APK_ISEXISTS";
    /**
     * 打开OPPO应用商店
     */
    public static final String JSBRIDGE_OPEN_OPPO_APPSTORE = "JSBRIDGE_OPEN_OPPO_APPSTORE";
    /**
     * 点击发送妙点
     */
    public static final String JSBRIDGE_SEND_H5_AD_CLICK_PINGBACK = "JSBRIDGE_SEND_H5_AD_CLICK_PINGBACK";
    /**
     * 和H5进行交互
     */
    public static final String JSBRIDGE_INTERACT_WITH_HTML = "JSBRIDGE_INTERACT_WITH_HTML";
    /**
     * 打开陀螺仪
     */
    public static final String JSBRIDGE_OPEN_GYROSCOPE = "JSBRIDGE_OPEN_GYROSCOPE";
    /**
     * 关闭陀螺仪
     */
    public static final String JSBRIDGE_STOP_GYROSCOPE = "JSBRIDGE_STOP_GYROSCOPE";
    /**
     * 启动本地视频播放器
     */
    public static final String JSBRIDGE_OPEN_PLAYER = "JSBRIDGE_OPEN_PLAYER";
    /**
     * 添加系统日历提醒
     */
    public static final String JSBRIDGE_ADD_EVENT_CALENDAR = "JSBRIDGE_ADD_EVENT_CALENDAR";
    /**
     * 录制视频
     */
    public static final String JSBRIDGE_OPEN_CAMERA_CAPTURE_VIDEO = "JSBRIDGE_OPEN_CAMERA_CAPTURE_VIDEO";
    /**
     * 获取地理坐标
     */
    public static final String JSBRIDGE_GET_COORDINATES = "JSBRIDGE_GET_COORDINATES";
    /**
     * 打开VIVO手机商城
     */
    public static final String JSBRIDGE_OPEN_VIVO_APPSTORE = "JSBRIDGE_OPEN_VIVO_APPSTORE";
    /**
     * 获取设备Id
     */
    public static final String JSBRIDGE_GET_DEVICEID = "JSBRIDGE_GET_DEVICEID";
    /**
     * login 登录
     */
    public static final String JSBRIDGE_LOAD_PAGE_LOGIN = "login";
    /**
     * register
     */
    public static final String JSBRIDGE_LOAD_PAGE_REGISTER = "register";
    /**
     * user page
     */
    public static final String JSBRIDGE_LOAD_PAGE_USRERINFO = "userinfo";
    /**
     * binding Activity
     */
    public static final String JSBRIDGE_LOAD_PAGE_BINDING = "binding";
    /**
     * feedback
     */
    public static final String JSBRIDGE_LOAD_PAGE_FEEDBACK = "feedback";
    /**
     * 支付
     */
    public static final String JSBRIDGE_CHARGE = "JSBRIDGE_CHARGE";
    /**
     * 分享
     */
    public static final String JSBRIDGE_SHARE = "JSBRIDGE_SHARE";
    /**
     * h5调用此方法分享数据
     */
    public static final String JSBRIDGE_SHARE_DATA = "JSBRIDGE_SHARE_DATA";
    /**
     * 扫描二维码
     */
    public static final String JSBRIDGE_SCAN_QRCODE = "JSBRIDGE_SCAN_QRCODE";
    /**
     * webview
     */
    public static final String JSBRIDGE_LOAD_PAGE_WEBVIEW = "webview";
    /**
     * 拦截点击
     */
    public static final String JSBRIDGE_INTERCEPTE_CLICK = "JSBRIDGE_INTERCEPTE_CLICK";
    /**
     * 上传视频
     */
    public static final String JSBRIDGE_UPLOAD_VIDEO = "JSBRIDGE_UPLOAD_VIDEO";

    /**
     * Shared state of the image flow. openCamera and openGallery set it, cropImageUri replaces it
     * with the crop output, onActivityResult and its background tasks read it, and destroy treats
     * null as meaning no temp files were made.
     */
    private String mCurrentTempFilePath;

    /**
     * Takes no arguments; the context and the web view are injected later through the setters.
     */
    public AbsCommonJsBridge() {
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then as Base64 with NO_WRAP, so the string has no
     * line breaks and fits in a JSON field. The result is null for a null bitmap or an
     * IOException. Closing a ByteArrayOutputStream has no effect, so the second flush and close in
     * finally are harmless.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Counts a file as present only if it exists and its size is not zero, so an empty leftover
     * counts as absent. The URI's path is read as a plain file path.
     */
    private boolean checkFileExist(Uri tempUri) {
        File tempFile = new File(tempUri.getPath());
        if (tempFile.exists()) {
            return FileUtils.getFileSize(tempUri.getPath()) != 0;
        }
        return false;
    }

    /**
     * 检查拍照图片
     *
     * @param currentTempFile
     */
    private void checkPicture(String currentTempFile) {
        // Reads the EXIF orientation, treating a missing tag as 1. When the value differs, it sets
        // the tag to 1 on this ExifInterface object. An IOException is only logged.
        try {
            ExifInterface exifInterface = new ExifInterface(currentTempFile);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation != 1) {
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "" + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null input or malformed JSON; invoke drops the call when it gets null.
     */
    private JSONObject convertString2JSONObject(String json) {
        JSONObject jsonObj = null;
        try {
            if (json != null) {
                jsonObj = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.e(TAG, "json error : json = ", json);
        }
        return jsonObj;
    }

    /**
     * Opens the system crop action on the given image with a 1:1 aspect. The output goes to a new
     * temp file, so the CROP_PIC result reads the cropped image rather than the source.
     */
    private void cropImageUri(Uri fileUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // On API 19 and later, the crop output is fixed at 200x200 pixels.
        if (ISKIKAT) {
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }

        intent.putExtra("scale", true);
        // Overwrites the shared temp path before launching; onActivityResult for CROP_PIC decodes
        // whatever path is stored here.
        mCurrentTempFilePath = getTempImageFile();
        Uri fileUri2 = FileUtils.getFileUri(mActivity, mCurrentTempFilePath);
        // With no URI for the new temp file, the method shows a tip and returns before launching,
        // so the page gets no reply.
        if (fileUri2 == null) {
            QYWebViewUtils.showTip(mActivity, "请插入内存卡后重试");
            return;
        }
        intent.putExtra("output", fileUri2);
        // Asks the cropper to write to the output URI instead of putting the bitmap in the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // These flags give the crop activity read and write access to the URIs in the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            ((Activity) mActivity).startActivityForResult(intent, CROP_PIC);
        } catch (ActivityNotFoundException e) {
            ExceptionUtils.printStackTrace(e);
        }

        // Runs after the launch attempt, including when no activity was found.
        FileUtils.grantUriPermissions(mActivity, intent, fileUri2);
    }

    /**
     * Decodes in two passes. The first reads only the dimensions; the second decodes with an
     * integer sample size that depends on orientation. A 4000x3000 landscape image gives 4000/120
     * = 33, and a 3000x4000 portrait image gives 4000/200 = 20. Square images, and images within
     * the limits, match neither branch and decode at full size.
     */
    public static Bitmap getImage(Context context, String updatefile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(updatefile, options);
        // Must be reset to false, or the second decodeFile would again return only the bounds and
        // no bitmap.
        options.inJustDecodeBounds = false; // 重新赋值
        int sampleSize = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        float ww = 120f;// 定义宽高
        float hh = 200f;
        if (w > h && w > ww) {
            sampleSize = (int) (options.outWidth / (ww)); // 横向照片
        } else if (w < h && h > hh) {
            sampleSize = (int) (options.outHeight / (hh)); // 纵向照片
        }
        // Keeps the sample size at least 1; when the bounds decode fails, the width and height
        // stay unset and the second decode returns null.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(updatefile, options); // 根据option的值读取图片
    }

    /**
     * Calls DocumentsContract.getDocumentId through reflection; the method is static, so the
     * receiver passed to invoke is ignored. Any reflection failure is logged and leaves docId
     * empty, which makes the method return null. A document id such as "image:1234" yields "1234",
     * which is looked up as _id in the external images table, and the stored file path is
     * returned. Ids without a colon return null.
     */
    public static String getPathByDocUri(ContentResolver contentResolver, Uri uri) {
        String docId = "";
        try {
            Class clazz = Class.forName("android.provider.DocumentsContract");
            Method method = clazz.getDeclaredMethod("getDocumentId", Uri.class);
            if (uri != null) {
                docId = (String) method.invoke(clazz, uri);
            }
        } catch (LinkageError | ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(docId) && docId.contains(":")) {
            String pathName = docId.split(":")[1];
            String path = null;
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DATA_PATH_PROJECTION, "_id=?",
                        new String[] { pathName }, null);
                // Returns null when no row matches; the cursor is closed in finally on every path.
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(DATA_PATH_PROJECTION[0]));
                }
            } catch (IllegalArgumentException e) {
                path = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;

        }
        return null;
    }

    /**
     * For a file: URI it returns the path directly. For a content: URI it queries the path column,
     * giving "" when no row comes back and null on IllegalArgumentException. Any other scheme
     * returns null. The caller tests with isEmpty, so "" and null are handled the same way.
     */
    private String getPathByNormal(ContentResolver contentResolver, Uri uri) {
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            return uri.getPath();
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            String path = "";
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, DATA_PATH_PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (IllegalArgumentException e) {
                path = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        }
        return null;
    }

    /**
     * Only MEDIA_MOUNTED counts as available, so read-only or removed storage sends temp files to
     * the cache directory.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches on the UI thread after invoke posts it. It checks for nulls again because the
     * fields may be cleared between posting and running. A missing or empty type is ignored. Most
     * handlers receive request as is, so they must accept a null request.
     */
    private void runOnUiThread(final JSONObject json) {
        if ((mActivity == null) || (mCommonWebViewNew == null)) {
            DebugLog.log(TAG, "mActivity == null || mCommonWebViewNew == null javaScript will not invoke");
            return;
        }
        String type = json.optString("type");
        if (StringUtils.isEmpty(type)) {
            DebugLog.d(TAG, "type is empty");
            return;
        }
        DebugLog.e(this.TAG, "json = ", json);
        JSONObject request = json.optJSONObject("request");
        switch (type) {
        case AbsCommonJsBridge.JSBRIDGE_LOGIN:
            // Passes the request's returnUrl, "" when the key is absent, or null when there is no
            // request at all.
            login((request == null) ? null : request.optString("returnUrl"));
            break;
        case AbsCommonJsBridge.JSBRIDGE_CHARGE:
            charge(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_SHARE:
            share(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_SHARE_DATA:
            onShare(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_SCAN_QRCODE:
            scanQRCode();
            break;
        case AbsCommonJsBridge.JSBRIDGE_UPLOAD_VIDEO:
            uploadVideo(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_SYNC_USER:
            updateUserAuthCookie(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_LOAD_PAGE:
            loadPage(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_SHOW_MENU:
            showMenu(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_HIDE_MENU:
            hideMenu(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_CLOSE_PAGE:
            closePage(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_SET_TITLE:
            // Unlike the other cases, the title is read from the top-level JSON, not from request.
            setTitle(json.optString("title"));
            break;
        case AbsCommonJsBridge.JSBRIDGE_SYNC_DATA:
            syncData(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_STATUS_APP:
            statusApp(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_DOWNLOAD_APP:
            downloadApp(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_OPEN_APP:
            openApp(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_INIT_PAGE:
            initPage();
            break;
        case AbsCommonJsBridge.JSBRIDGE_INSTALL_APP:
            installApp(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_STATUS_PLUGIN:
            statusPlugin(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_DOWNLOAD_PLUGIN:
            downloadPlugin(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_SELECT_IMAGE:
            // A missing request or mode 0 opens the gallery; any other mode, for example 1 or 2,
            // opens the camera.
            int mode = (request == null) ? 0 : request.optInt("mode"); // 0为相册，1为拍照
            if (mode == 0) {
                openGallery();
            } else {
                openCamera();
            }
            break;
        case AbsCommonJsBridge.JSBRIDGE_SET_GOBACK:
            // Any non-zero mode sets the go-back-pending flag; 0 clears it.
            if (request != null && mCommonWebViewNew != null) {
                mCommonWebViewNew.setGoBackJsPending(request.optInt("mode") != 0);
            }
            break;
        case AbsCommonJsBridge.JSBRIDGE_ROUTER:
            if (request != null) {
                // Hands the URL to the subclass with a subscriber. The first callback reports
                // result 1 and the second reports result 0 with the "message" taken from a
                // JSONObject result. The page hears back only if the implementation invokes one of
                // them.
                openUrl(mActivity, request.optString("url"), new CallbackSubscriber(new Callback() {
                    @Override
                    public void invoke(Object result) {
                        callJsMethod(JSBRIDGE_ROUTER, 1, null, null);
                    }
                }, new Callback() {
                    @Override
                    public void invoke(Object result) {
                        String message = null;
                        if (result instanceof JSONObject) {
                            message = ((JSONObject) result).optString("message");
                        }
                        callJsMethod(JSBRIDGE_ROUTER, 0, message, null);
                    }
                }));
            }
            break;
        case AbsCommonJsBridge.JSBRIDGE_OPEN_VOICE_SEARCH:
            // 打开百度语音搜索
            if (mCommonWebViewNew != null && mActivity instanceof Activity) {
                openBaiduVoice(mCommonWebViewNew.getWebView(), (Activity) mActivity);
            }
            break;
        case AbsCommonJsBridge.JSBRIDGE_STOP_RECORD_AUDIO:
            // 关闭百度语音搜索
            stopBaiduVoice();
            break;
        case AbsCommonJsBridge.JSBRIDGE_INQUIRE_APK_ISEXISTS:
            isAPKExists(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_OPEN_OPPO_APPSTORE:
            openOPPOAppStore(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_SEND_H5_AD_CLICK_PINGBACK:
            clickSendPingback();
            break;
        case AbsCommonJsBridge.JSBRIDGE_INTERACT_WITH_HTML:
            /** 关闭定时器 */
            closeTimer();
            break;
        case AbsCommonJsBridge.JSBRIDGE_OPEN_GYROSCOPE:
            openGyroscope(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_STOP_GYROSCOPE:
            stopGyroscope();
            break;
        case AbsCommonJsBridge.JSBRIDGE_OPEN_PLAYER:
            openPlayer(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_ADD_EVENT_CALENDAR:
            addEventCalendar(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_OPEN_CAMERA_CAPTURE_VIDEO:
            openCameraCaptureVideo(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_GET_COORDINATES:
            getCoordinates();
            break;
        case AbsCommonJsBridge.JSBRIDGE_OPEN_VIVO_APPSTORE:
            openVIVOAppStore(request);
            break;
        case AbsCommonJsBridge.JSBRIDGE_GET_DEVICEID:
            getDeviceId();
            break;
        // Unknown types are ignored without any reply to the page.
        default:
            break;
        }
    }

    /**
     * Deletes a non-empty file already at the target path so the camera writes a fresh one. The
     * request code is the literal 0, which equals CAMERA, so the result arrives in the CAMERA case
     * of onActivityResult.
     */
    private void startOpenCamera(String temp_file_path) {
        Uri uri = FileUtils.getFileUri(mActivity, temp_file_path);
        if (uri != null && checkFileExist(uri)) {
            File tempFile = new File(uri.getPath());
            tempFile.delete();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            ((Activity) mActivity).startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // When no camera activity is found, the error is only logged and no reply is sent to
            // the page.
            e.printStackTrace();
        }
        FileUtils.grantUriPermissions(mActivity, intent, uri);
    }

    /**
     * Below API 19, GET_CONTENT carries crop extras for a 300x300 square and the temp path as its
     * output, and it uses request code GALLERY, whose result is decoded straight from the temp
     * path. From API 19 on, it is a plain openable image pick with CALLERY_HIGH, whose result is
     * copied and then cropped. Either way, a missing activity sends result 0 to the page.
     */
    private void startOpenGallery(String temp_file_path) {
        if (!ISKIKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.putExtra("output", temp_file_path);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                ((Activity) mActivity).startActivityForResult(intent, GALLERY);
            } catch (ActivityNotFoundException e) {
                callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "start system gallery page error", null);
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                ((Activity) mActivity).startActivityForResult(intent, CALLERY_HIGH);
            } catch (ActivityNotFoundException e) {
                callJsMethod(JSBRIDGE_SELECT_IMAGE, 0, "start system gallery page error", null);
            }
        }
    }

    /**
     * Returns true only for four types: share, share data, get device id and hide menu. invoke
     * lets only these through when the web view is not isRnWeb; a null json gives false.
     */
    private boolean theJsBridge2All(JSONObject json) {
        if (json != null && (JSBRIDGE_SHARE.equals(json.optString("type")) || JSBRIDGE_SHARE_DATA.equals(json.optString("type"))
                || JSBRIDGE_GET_DEVICEID.equals(json.optString("type")) || JSBRIDGE_HIDE_MENU.equals(json.optString("type")))) {
            return true;
        }
        return false;
    }

    /**
     * Builds {"type":..., "response":{"result":..., "msg":..., "data":...}}. A null msg or data is
     * left out, because org.json's put removes a key whose value is null. For example,
     * callJsMethod(JSBRIDGE_ROUTER, 1, null, null) sends
     * {"type":"JSBRIDGE_ROUTER","response":{"result":1}}.
     */
    public void callJsMethod(String type, int result, String msg, JSONObject data) {
        if (mCommonWebViewNew == null) {
            return;
        }
        JSONObject finalJSON = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            response.put("result", result);
            response.put("msg", msg);
            response.put("data", data);
            finalJSON.put("type", type);
            finalJSON.put("response", response);
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.d(TAG, "callJsMethod error");
            return;
        }
        // escaped so the JSON text stays inside the single-quoted JS string
        String jsonText = finalJSON.toString().replace("\\", "\\\\").replace("'", "\\'");
        // The page must expose the invoke function at the global object path in this literal, or
        // the reply is lost.
        String js = "javascript:window.iqiyi.invoke('" + jsonText + "')";
        DebugLog.e(TAG, "callJsMethod : js = ", js);
        // This method is called from the UI thread and from the serial-executor tasks in
        // onActivityResult, and in both cases it hands the script to postLoadUrl.
        mCommonWebViewNew.postLoadUrl(js);
    }

    /**
     * Deletes, on AsyncTask's serial executor, every file directly inside the temp directory,
     * choosing that directory the same way getTempImageFile does. That executor runs tasks in
     * submission order, so image tasks queued earlier by onActivityResult finish before this
     * cleanup. Nothing is deleted when no temp path was ever set, or when the context is null.
     */
    public void destroy() {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mActivity != null) {
                        if (mCurrentTempFilePath == null) {
                            return;
                        }
                        File path;
                        if (hasSdcard()) {
                            path = StorageCheckor.getStorageDir(mActivity, Environment.DIRECTORY_PICTURES);
                            path = new File(path, TEMP_FILE_PATH);
                        } else {
                            if (mCurrentTempFilePath == null) {
                                path = null;
                            } else {
                                path = mActivity.getCacheDir();
                                path = new File(path, TEMP_FILE_PATH);

                            }
                        }
                        // Deletes only direct children; listFiles returns null for a missing
                        // directory, and then nothing is deleted.
                        File[] files = (path == null) ? null : path.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                file.delete();
                            }
                        }
                    }
                } catch (SecurityException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Builds a name from a literal "IMG_" prefix, the date and time to the second, and ".jpg", so
     * two calls within the same second give the same name. Only the directory is created; the file
     * itself is not.
     */
    protected String getTempImageFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = dateFormat.format(date);
        filename += ".jpg";
        File path;
        if (hasSdcard()) {
            path = StorageCheckor.getStorageDir(mActivity, Environment.DIRECTORY_PICTURES);
            path = new File(path, TEMP_FILE_PATH);
        } else {
            path = mActivity.getCacheDir();
            path = new File(path, TEMP_FILE_PATH);
        }
        if (!path.exists()) {
            // When the directory cannot be created, the file is placed directly in the cache
            // directory rather than in the temp subdirectory.
            if (!path.mkdirs()) {
                path = mActivity.getCacheDir();
            }
        }
        return new File(path, filename).getPath();
    }

    /**
     * The page calls this through the WebView's JavaScript interface, not on the UI thread, so
     * dispatch is posted to the Activity's UI thread. The raw JSON is appended to a log file when
     * the debug checks pass. Calls are dropped when the fields are null, when the JSON is
     * malformed, or when the web view is not isRnWeb and the type is outside theJsBridge2All.
     */
    @JavascriptInterface
    public void invoke(final String json) {
        if ((mActivity == null) || (mCommonWebViewNew == null)) {
            DebugLog.d(TAG, "javaScript will not invoke");
            if (QYWebViewUtils.isDebugToday(mActivity)) {
                WebFileUtils.appendLog("javaScript will not invoke", "webview_log", mActivity, TimeUtils.getCurrentDateTime(), "");
            }
            return;
        }
        DebugLog.e(this.TAG, "json = ", json);
        final JSONObject object = convertString2JSONObject(json);
        if (QYWebViewUtils.isDebugToday(mActivity) && mCommonWebViewNew.isDebugEnabled()) {
            WebFileUtils.appendLog(json, "webview_log", mActivity, TimeUtils.getCurrentDateTime(), "");
        }
        if (object == null) {
            return;
        }
        if (!mCommonWebViewNew.isRnWeb() && !theJsBridge2All(object)) {
            return;
        }
        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(object);
            }
        });
    }

    /**
     * Acts only on RESULT_OK, so a cancelled pick or crop sends nothing to the page. fileUri is
     * derived from the current temp path before the switch. Camera and high-API gallery results go
     * on to a crop step, and the GALLERY and CROP_PIC results are decoded, compressed and sent to
     * the page as {"image": Base64} with result 1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            File callCameraFile;
            String selectedImgPath;
            Uri fileUri = FileUtils.getFileUri(mActivity, mCurrentTempFilePath);
            switch (requestCode) {
            case CAMERA:
                // Resets the photo's orientation tag, then crops the captured file; cropping moves
                // the shared temp path to the crop output.
                checkPicture(mCurrentTempFilePath);
                cropImageUri(fileUri);
                break;
            case GALLERY:
                if (fileUri != null) {
                    // Decoding and encoding run on the serial executor, and callJsMethod is called
                    // from that background thread.
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mActivity == null)
                                    return;
                                Bitmap residentBmp = getImage(mActivity, mCurrentTempFilePath);
                                if (residentBmp != null) {
                                    String residentStr = bitmapToBase64(BitmapUtils.compressImage(residentBmp));
                                    JSONObject jso = new JSONObject();
                                    jso.put("image", residentStr);
                                    callJsMethod(JSBRIDGE_SELECT_IMAGE, 1, "", jso);
                                    // Only the decoded bitmap is recycled, after its compressed
                                    // copy has been encoded.
                                    residentBmp.recycle();
                                }
                            } catch (Throwable e) {
                                ExceptionUtils.printStackTrace(e);
                            }
                        }
                    });

                }
                break;
            case CALLERY_HIGH:
                if (data == null) {
                    return;
                }
                ContentResolver cr = mActivity.getContentResolver();
                Uri realUri = data.getData();
                // Tries the document-id lookup first and falls back to the plain URI lookup; the
                // method returns quietly when neither gives an existing file.
                selectedImgPath = getPathByDocUri(cr, realUri);
                if (StringUtils.isEmpty(selectedImgPath)) {
                    selectedImgPath = getPathByNormal(cr, data.getData());
                }
                if (StringUtils.isEmpty(selectedImgPath)) {
                    return;
                }
                callCameraFile = new File(selectedImgPath);
                if (!callCameraFile.exists()) {
                    return;
                }
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(callCameraFile);
                    String tempImageFile = getTempImageFile();
                    // Copies the chosen image into a new temp file before cropping, so the crop
                    // works on a file the app can address through getFileUri. writeFile also
                    // closes inputStream, and the second close in finally is harmless.
                    writeFile(tempImageFile, inputStream);
                    cropImageUri(FileUtils.getFileUri(mActivity, tempImageFile));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case CROP_PIC:
                if (fileUri != null) {
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Also returns when the temp path is null, since getImage decodes
                                // that path.
                                if (mActivity == null || mCurrentTempFilePath == null)
                                    return;
                                Bitmap residentBmp = getImage(mActivity, mCurrentTempFilePath);
                                if (residentBmp != null) {
                                    String residentStr = bitmapToBase64(BitmapUtils.compressImage(residentBmp));
                                    JSONObject jso = new JSONObject();
                                    jso.put("image", residentStr);
                                    callJsMethod(JSBRIDGE_SELECT_IMAGE, 1, "", jso);
                                    residentBmp.recycle();
                                }
                            } catch (AssertionError | JSONException | IllegalArgumentException e) {
                                ExceptionUtils.printStackTrace(e);
                            }
                        }
                    });
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * The host must forward permission results here. Code 104 retries openGallery and 103 retries
     * openCamera once granted. Only the first result is read, because each request asks for a
     * single permission. An empty result array, as after an interrupted request, is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
        case 104:
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                // When the system reports that no rationale should be shown, the user is given a
                // tip to enable the permission in settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    QYWebViewUtils.showTip(mActivity, "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。");
                }
            }
            break;
        case 103:
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mActivity, Manifest.permission.CAMERA)) {
                    QYWebViewUtils.showTip(mActivity, "因相机权限未开启，该功能尚无法使用，去设置中开启。");
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * From API 23 on, a missing camera permission triggers a request with code 103 and returns;
     * the flow resumes in onRequestPermissionsResult. Otherwise a new temp path is stored and the
     * camera starts.
     */
    protected void openCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCamera = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
            String[] permissionArray = null;
            if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                permissionArray = new String[] { Manifest.permission.CAMERA };
            }
            if (permissionArray != null) {
                ActivityCompat.requestPermissions((Activity) mActivity, permissionArray, 103);
            } else {
                mCurrentTempFilePath = getTempImageFile();
                startOpenCamera(mCurrentTempFilePath);
            }
        } else {
            mCurrentTempFilePath = getTempImageFile();
            startOpenCamera(mCurrentTempFilePath);
        }
    }

    /**
     * A null context returns at once. From API 23 on, a missing storage permission is requested
     * with code 104, but only when the context is an Activity; otherwise nothing happens.
     */
    protected void openGallery() {
        if (mActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionStorage = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
            String[] permissionArray = null;
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                permissionArray = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
            }
            if (permissionArray != null) {
                if (mActivity instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) mActivity, permissionArray, 104);
                }
            } else {
                mCurrentTempFilePath = getTempImageFile();
                startOpenGallery(mCurrentTempFilePath);
            }
        } else {
            mCurrentTempFilePath = getTempImageFile();
            startOpenGallery(mCurrentTempFilePath);
        }
    }

    /**
     * 设置主webview
     *
     * @param commonWebViewNew
     *            主webview
     */
    public void setCommonWebViewNew(CommonWebViewNew commonWebViewNew) {
        // Sets the reply target; while it is null, callJsMethod does nothing and invoke drops
        // calls.
        this.mCommonWebViewNew = commonWebViewNew;
    }

    /**
     * 设置上下文
     *
     * @param mActivity
     *            上下文
     */
    public void setContext(Context mActivity) {
        // Must be an Activity for the casts elsewhere in this class to succeed.
        this.mActivity = mActivity;
    }

    /**
     * Maps the share outcome to the reply code: 1 stays 1, 3 becomes 2, and any other value
     * becomes 0. For example, shareResult(3, "wechat", msg) sends result 2 with data
     * {"type":"wechat"}. A null type leaves data empty.
     */
    public void shareResult(int result, String type, String msg) {
        int res;
        if (result == 1) {
            res = 1;
        } else if (result == 3) {
            res = 2;
        } else {
            res = 0;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsMethod(JSBRIDGE_SHARE, res, msg, data);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams, including the
     * caller's input. An IOException is only logged, and any part already written stays in the
     * file.
     */
    public void writeFile(String fileName, FileInputStream inputStream) {
        FileOutputStream fos = null; // 建立一個可存取資料的檔案
        try {
            fos = new FileOutputStream(new File(fileName));

            byte[] data = new byte[1024]; // 建立存放資料的 byte 陣列
            int len = 0; // 建立存放資料的長度
            // 藉由 FileInputStream 的 read 方法來讀取資料
            while ((len = inputStream.read(data)) != -1) { // 讀取資料至 data 中，長度為 len，並逐次寫入檔案中
                fos.write(data, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询 APP 状态
     *
     * @param object
     */
    protected abstract void statusApp(JSONObject object);

    /**
     * 隐藏右上角的按钮
     *
     * @param object
     */
    protected abstract void hideMenu(JSONObject object);

    /**
     * 关闭当前界面
     *
     * @param object
     */
    protected abstract void closePage(JSONObject object);

    /**
     * 初始化页面
     */
    protected abstract void initPage();

    /**
     * 同步数据
     *
     * @param object
     */
    protected abstract void syncData(JSONObject object);

    /**
     * 查询插件状态
     *
     * @param object
     */
    protected abstract void statusPlugin(JSONObject object);

    /**
     * Receives the request's returnUrl, "" when the key is absent, or null when the request has no
     * body.
     */
    protected abstract void login(String url);

    /**
     * 安装 APP
     *
     * @param object
     */
    protected abstract void installApp(JSONObject object);

    /**
     * 设置标题
     *
     * @param title
     */
    protected abstract void setTitle(String title);

    /**
     * 加载页面
     *
     * @param object
     */
    protected abstract void loadPage(JSONObject object);

    /**
     * 更新用户信息
     *
     * @param object
     */
    protected abstract void updateUserAuthCookie(JSONObject object);

    /**
     * 设置右上角的按钮
     *
     * @param object
     */
    protected abstract void showMenu(JSONObject object);

    public abstract String getTauthCookie();

    public abstract String getTauthcookieSwitch(Context context);

    protected abstract void buildRequestUrl(String url);

    protected abstract void dismissLoading();

    /**
     * 下载 APP
     *
     * @param object
     */
    protected abstract void downloadApp(JSONObject object);

    /**
     * 打开 APP
     *
     * @param object
     */
    protected abstract void openApp(JSONObject object);

    /**
     * 下载插件
     *
     * @param object
     */
    protected abstract void downloadPlugin(JSONObject object);

    /**
     * 分享
     *
     * @param request
     */
    protected abstract void share(JSONObject request);

    /**
     * 数据分享
     *
     * @param request
     */
    protected abstract void onShare(JSONObject request);

    /**
     * 充值
     *
     * @param request
     */
    protected abstract void charge(JSONObject request);

    /**
     * 扫描二维码
     */
    protected abstract void scanQRCode();

    /**
     * 上传视频
     *
     * @param object
     */
    protected abstract void uploadVideo(JSONObject object);

    /**
     * 添加系统日历提醒
     * 
     * @param jsonObject
     */
    public abstract void addEventCalendar(JSONObject jsonObject);

    /**
     * 点击发送妙点
     */
    public abstract void clickSendPingback();

    /**
     * 录制视频
     * 
     * @param jsonObject
     */
    public abstract void openCameraCaptureVideo(JSONObject jsonObject);

    /**
     * 查询APK是否存在
     *
     * @param object
     */
    public abstract void isAPKExists(JSONObject object);

    /**
     * 打开OPPO应用商店
     */
    public abstract void openOPPOAppStore(JSONObject object);

    /**
     * 关闭定时器
     */
    public abstract void closeTimer();

    /**
     * 打开陀螺仪
     */
    public abstract void openGyroscope(JSONObject jsonObject);

    /**
     * 打开百度语音搜索
     *
     * @param webView
     *            百度语音搜索所在的 WebView
     * @param context
     *            上下文
     */
    public abstract void openBaiduVoice(WebView webView, Activity context);

    /**
     * 停止百度语音搜索
     */
    public abstract void stopBaiduVoice();

    /**
     * 关闭陀螺仪
     */
    public abstract void stopGyroscope();

    /**
     * 启动本地播放器
     */
    public abstract void openPlayer(JSONObject jsonObject);

    /**
     * 获取地理坐标
     */
    public abstract void getCoordinates();

    /**
     * 打开VIVO手机商城
     */
    public abstract void openVIVOAppStore(JSONObject object);

    /**
     * 获取设备Id
     */
    public abstract void getDeviceId();

    /**
     * The JSBRIDGE_ROUTER case passes a subscriber whose first callback replies with result 1 and
     * whose second replies with result 0 and a message.
     */
    public abstract void openUrl(Context context, String realUrl, Subscriber subscriber);
}
