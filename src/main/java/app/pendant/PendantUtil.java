/*
 * Loads native face-detection and AR rendering libraries from a directory stored in shared
 * preferences, along with a model directory, and uses them to find faces in a bitmap or draw a
 * downloaded pendant effect onto one. initPendant is the common setup: it checks the feature
 * switch and Android version, makes sure a licence file sits in the model directory, and
 * configures the DetectionManager singleton. detectHumanFaces runs that setup, detects, then
 * closes the manager. renderPendant also runs it, then loads the render libraries into a new
 * ARSession, processes the image with the effect file and closes the session. runInBackground
 * queues work on one shared worker thread.
 */
package app.pendant;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.iig.shai.detect.DetectFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.model.Face;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.videoar.video_ar_sdk.ARSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.face.FaceDetector;
import passport.core.PassportApi2;
import d.e.p.a.usercache.SharedPrefsUtils;
import app.util.PassportLog2;

public class PendantUtil {
    private static final String TAG = "PendantUtil";

    /**
     * Created lazily; volatile so that the double-checked lock in runInBackground publishes the
     * finished executor to other threads.
     */
    private static volatile ExecutorService executor;

    /**
     * The single-thread executor runs queued tasks one at a time, in submission order, on the same
     * thread; nothing here shuts it down.
     */
    public static void runInBackground(Runnable runnable) {
        if (executor == null) {
            synchronized (PendantUtil.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        executor.execute(runnable);
    }

    /**
     * Disabled when the UI config turns pendants off or the device is below API 21 (Lollipop);
     * both values are logged on every call.
     */
    public static boolean isPendantDisabled() {
        boolean isHideIcon = !PassportApi2.uiconfig().isOpenPsdkPendant();
        boolean isOldVersion = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        PassportLog2.printLog(TAG, "closePsdkPendant:" + isHideIcon);
        PassportLog2.printLog(TAG, "versionLow:" + isOldVersion);
        return isHideIcon || isOldVersion;
    }

    /**
     * Synchronized so that concurrent callers do not configure the shared DetectionManager at the
     * same time. It returns false, with a log line, when pendants are disabled, the library
     * directory preference is empty, or libqyar_human_analysis.so or the model directory is
     * missing. A null context falls back to the application context.
     */
    public static synchronized boolean initPendant(Context context) {
        if (isPendantDisabled()) {
            PassportLog2.printLog(TAG, "isHidePendant");
            return false;
        }
        context = context != null ? context : Passport.getApplicationContext();
        String soPath = SharedPrefsUtils.getString("PSDK_PENDANT_SO_PATH", "", "default_sharePreference");
        if (TextUtils.isEmpty(soPath)) {
            PassportLog2.printLog(TAG, "isEmpty(soPath)");
            return false;
        }
        // The stored directory is concatenated directly, so it must end with a separator:
        // "/data/so/" gives "/data/so/libqyar_human_analysis.so".
        soPath = soPath + "libqyar_human_analysis.so";
        PassportLog2.printLog(TAG, "soPath:" + soPath);
        File file = new File(soPath);
        if (!file.exists()) {
            PassportLog2.printLog(TAG, "!file.exists");
            return false;
        }

        String modelPath = SharedPrefsUtils.getString("PSDK_PENDANT_MODEL_PATH", "", "default_sharePreference");
        File licence = new File(modelPath + "/licence.file");
        if (!licence.exists()) {
            // copy the licence bundled in assets, picked by the app's signature
            String filename;
            if (SignChecker.checkIqiyiSign(context)) {
                filename = "release/licence.file";
            } else {
                filename = "debug/licence.file";
            }
            // A failed copy is only logged; setup continues and relies on the model directory
            // checks below.
            try {
                InputStream is = context.getAssets().open(filename);
                FileOutputStream os = new FileOutputStream(licence);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                is.close();
                os.close();
            } catch (IOException e) {
                PassportLog2.printLog(TAG, e.getMessage());
            }
        }
        if (TextUtils.isEmpty(modelPath)) {
            PassportLog2.printLog(TAG, "isEmpty(modelPath)");
            return false;
        }
        PassportLog2.printLog(TAG, "modelPath:" + modelPath);
        File model = new File(modelPath);
        if (!model.exists()) {
            PassportLog2.printLog(TAG, "!model.exists");
            return false;
        }

        // Produces {"files":[{"name":"soPath","path":<so file>}]} for initLibrary. A JSONException
        // only logs, leaving the object partly built.
        JSONObject library = new JSONObject();
        try {
            JSONObject path = new JSONObject();
            path.put("name", "soPath");
            path.put("path", soPath);
            JSONArray files = new JSONArray();
            files.put(path);
            library.put("files", files);
        } catch (JSONException e) {
            PassportLog2.printLog(TAG, e.getMessage());
        }
        String libInfo = library.toString();
        PassportLog2.printLog(TAG, "json:" + libInfo);
        // Order used here: load the library, open, set the model directory and the base face
        // feature, then enable detection (still pictures go through detectImage).
        DetectionManager.getInstance().initLibrary(libInfo);
        DetectionManager.getInstance().setLogLevel(3);
        DetectionManager.getInstance().open(context);
        DetectionManager.getInstance().setModelDir(modelPath);
        Set<DetectFeature> detectFeatures = new HashSet<>();
        detectFeatures.add(DetectFeature.QYAR_HUMAN_FACE_BASE);
        DetectionManager.getInstance().setFeatures(detectFeatures);
        DetectionManager.getInstance().enableDetection(true);
        return true;
    }

    /**
     * Returns null when initPendant fails, otherwise the faces from FaceDetector. The
     * DetectionManager is closed after each call, so every call repeats the full setup in
     * initPendant.
     */
    public static List<Face> detectHumanFaces(PBActivity activity, Bitmap bitmap) {
        if (initPendant(activity)) {
            List<Face> faces = FaceDetector.getInstance().detectFaces(bitmap);
            DetectionManager.getInstance().close();
            return faces;
        }
        return null;
    }

    /**
     * Returns null, with a log line, if path is not an existing regular file, if a render library
     * is missing, or if loading or opening fails. The result of initPendant is ignored, so
     * rendering goes ahead even when detection setup returns false.
     */
    public static Bitmap renderPendant(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            PassportLog.d(TAG, "file not exist");
            return null;
        }
        initPendant(PassportApi2.app());
        ARSession session = new ARSession();
        JSONObject library = new JSONObject();
        try {
            JSONArray files = new JSONArray();
            JSONObject path1 = new JSONObject();
            // Lists libvideoar_render.so and then libvideo_ar_sdk.so from the same directory, as
            // {"files":[{"name":"videoar_render","path":...},{"name":"video_ar_sdk","path":...}]}.
            path1.put("name", "videoar_render");
            String soPath = SharedPrefsUtils.getString("PSDK_PENDANT_SO_PATH", "", "default_sharePreference");
            if (TextUtils.isEmpty(soPath)) {
                PassportLog2.printLog(TAG, "isEmpty(soPath)");
                return null;
            }
            PassportLog2.printLog(TAG, "soPath:" + soPath);
            File file1 = new File(soPath + "libvideoar_render.so");
            if (!file1.exists()) {
                PassportLog2.printLog(TAG, "!file.exists");
                return null;
            }
            path1.put("path", file1.getAbsolutePath());
            files.put(path1);

            JSONObject path2 = new JSONObject();
            path2.put("name", "video_ar_sdk");
            File file2 = new File(soPath + "libvideo_ar_sdk.so");
            if (!file2.exists()) {
                PassportLog2.printLog(TAG, "!file2.exists");
                return null;
            }
            path2.put("path", file2.getAbsolutePath());
            files.put(path2);
            library.put("files", files);
            if (!ARSession.initLibrary(library.toString())) {
                PassportLog2.printLog(TAG, "!ARSession.initLibrary");
                return null;
            }
        } catch (JSONException e) {
            PassportLog2.printLog(TAG, e.getMessage());
            return null;
        }
        // Uses the same model directory preference that initPendant checks, though it is not
        // checked for emptiness here.
        session.setModelDirectoryPath(SharedPrefsUtils.getString("PSDK_PENDANT_MODEL_PATH", "", "default_sharePreference"));
        session.setLogLevel(3);
        // Opens the session only if it is not already open, with the base face
        // feature and libqyar_human_analysis.so from the same directory.
        if (!session.isOpen()) {
            Set<DetectFeature> features = new HashSet<>();
            features.add(DetectFeature.QYAR_HUMAN_FACE_BASE);
            JSONObject library1 = new JSONObject();
            try {
                JSONArray files1 = new JSONArray();
                JSONObject path1 = new JSONObject();
                path1.put("name", "qyar_human_analysis");
                String soPath1 = SharedPrefsUtils.getString("PSDK_PENDANT_SO_PATH", "", "default_sharePreference");
                if (TextUtils.isEmpty(soPath1)) {
                    PassportLog2.printLog(TAG, "isEmpty(soPath)");
                    return null;
                }
                PassportLog2.printLog(TAG, "soPath:" + soPath1);
                File file1 = new File(soPath1 + "libqyar_human_analysis.so");
                if (!file1.exists()) {
                    PassportLog2.printLog(TAG, "!file.exists");
                    return null;
                }
                path1.put("path", file1.getAbsolutePath());
                files1.put(path1);
                library1.put("files", files1);
                // String.valueOf on the JSONObject yields the same text as toString.
                if (!session.open(PassportApi2.app(), features, String.valueOf(library1))) {
                    PassportLog2.printLog(TAG, "!as.open");
                    return null;
                }
            } catch (JSONException e) {
                PassportLog2.printLog(TAG, e.getMessage());
                return null;
            }
        }
        // Stays null if building the JSON fails; otherwise whatever processImage returns is passed
        // back unchanged.
        Bitmap result = null;
        JSONObject appendData = new JSONObject();
        try {
            // The effect file goes in as effectContent, for example
            // {"effectContent":"/files/pendant/gold"}.
            appendData.put("effectContent", file.getAbsolutePath());
            result = session.processImage(bitmap, appendData.toString());
        } catch (JSONException e) {
            PassportLog2.printLog(TAG, e.getMessage());
        }
        // Every path that reaches processing closes the session, so each call creates, loads and
        // opens its own session.
        session.close();
        return result;
    }
}
