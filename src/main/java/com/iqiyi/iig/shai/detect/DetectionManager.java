/*
 * Drives the native human-analysis library through a process-wide singleton. It loads the library,
 * opens the detector, sets the model directory and features, then runs frames and hands results to
 * weakly held callbacks. Most public methods first call ensureLibraryLoaded and do nothing when
 * the library is unavailable. Features are sent together with the model directory in a
 * "dt_init_features" command, so setModelDir must succeed before setFeatures or setFeatureMask.
 * Every fifteenth non-empty result also triggers a QoS poll whose per-feature values go to
 * ReportContext. A working order is initLibrary, open, setModelDir, setFeatures, addCallback,
 * detect, removeCallback, close.
 */
package com.iqiyi.iig.shai.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import app.device.DetectLogger;
import app.device.SdkInfo;
import com.iqiyi.iig.shai.detect.model.DetectResult;
import qos.net.ReportContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectionManager {
    private String tag = "QYAR";
    /**
     * libraryLoaded becomes true only after a successful load. loadAttempted stops
     * ensureLibraryLoaded from trying the bundled library more than once, and initLibrary sets it
     * as well.
     */
    private boolean libraryLoaded = false;
    private boolean loadAttempted = false;
    private boolean closed = false;

    /**
     * Held weakly, so a callback the caller no longer references is skipped during dispatch and
     * does not block close.
     */
    List<WeakReference<DetectCallback>> callbacks = new ArrayList<>();

    /**
     * Shared with callers: setFeatures adopts the caller's set object, and getFeatures returns it
     * without copying.
     */
    Set<DetectFeature> features = new HashSet<>();
    String modelDir = "";
    /**
     * Counts non-empty results between QoS polls; see updateQos.
     */
    int frameCounter = 0;
    final int qosInterval = 15;

    /**
     * Reads the latest result from native code. Only a non-null, non-empty result counts toward
     * the QoS interval.
     */
    private String fetchDetectResult() {
        String nativeResult = DetectionModule.nativeGetDetectResult();
        if (nativeResult != null && !nativeResult.isEmpty()) {
            updateQos(); // report QOS periodically
        }
        return nativeResult;
    }

    // returns true when the native library is not available
    private boolean ensureLibraryLoaded() {
        // Loading is tried at most once and only above API level KITKAT. A failed load is printed
        // and left unloaded, so later calls keep reporting unavailable.
        if (loadAttempted == false && libraryLoaded == false && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            loadAttempted = true;
            try {
                System.loadLibrary("qyar_human_analysis");
                libraryLoaded = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || libraryLoaded == false);
    }


    private void dispatchResult() {
        String result = fetchDetectResult();
        if (result == null || result.isEmpty()) {
            return;
        }

        // Cleared references are skipped but stay in the list. Results are delivered in
        // registration order.
        for (int i = 0; i < callbacks.size(); i++) {
            DetectCallback callback = callbacks.get(i).get();
            if (callback != null) {
                callback.OnDetect(result);
            }
        }
    }

    /**
     * ORs together the featureBit of each selected feature; an empty set gives 0. For example,
     * {SEG_BODY, FACE_BASE} gives 4096 | 8192 = 12288.
     */
    private int featureMask() {
        int ftrMask = 0;
        if (features != null && features.size() > 0) {
            for (DetectFeature f : features) {
                ftrMask |= f.featureBit;
            }
        }
        return ftrMask;
    }


    private boolean initFeatures() {
        // Both a model directory and at least one feature are required before anything is reported
        // or sent.
        if (modelDir.isEmpty() || features.isEmpty()) {
            Log.e("QYAR", "mModelDir = " + modelDir +"  mFeatures size = "+features.size());
            return false;
        }
        
        // The requested features are reported before the command is sent, so they are reported
        // even when the native call later fails.
        ReportContext.getInstance().reportDetects(features,"",true);

        // initSdk
        String retval;
        JSONObject json = new JSONObject();
        try {
            json.put("features", featureMask());
            json.put("model_dir", modelDir);
        } catch (Exception e){
            Log.e("QYAR", "initSdk exception ");
            e.printStackTrace();
            return false;
        }

        // The native return value is only logged. True here means the command was built and sent,
        // not that the native side accepted it.
        retval = sendCommand("dt_init_features", json.toString());
        DetectLogger.debug(tag, "dt_init_features with retvalue :" + retval);

        return  true;
    }

    private String loadDetectionPlugin() {
        DetectLogger.debug(tag, "dt_loadDetectPlugin call");
        String retval;
        JSONObject json = new JSONObject();
        // Takes an empty JSON object as its parameter; open calls it right after the native open.
        retval = sendCommand("dt_load_detection", json.toString());
        DetectLogger.debug(tag, "dt_loadDetectPlugin with retvalue :" + retval);
        return retval;
    }

    private void updateQos() {
        // frameCounter starts at 0, so the first non-empty result polls. After a poll it is reset
        // to 1 and climbs to 15 over the next 14 calls, so the 16th and 31st results poll again:
        // one poll per 15 results.
        if (frameCounter % qosInterval != 0) {
            frameCounter++;
            return;
        }
        frameCounter = 1;

        String retval = sendCommand("dt_getqos", "{}");

        try {
            // The reply is read as a JSON array of objects with key and value. A key that maps to
            // no feature is skipped, and a missing value reports -1. A reply that is not an array
            // ends in the empty catch, and the raw reply is still logged.
            JSONArray jarr = new JSONArray(retval);
            if (jarr.length() > 0) {
                for (int i = 0; i < jarr.length(); i++)
                {
                    JSONObject jo = jarr.getJSONObject(i);
                    DetectFeature df = DetectUtils.featureFromKey(jo.optInt("key", 0));
                        if (df != null) {
                        // update Detection reporter
                        ReportContext.getInstance().reportDetect(df,jo.optInt("value", -1));
                    }
                }
            }
        }catch (Exception e) {

        }

        DetectLogger.verbose(tag, "getProcessTime with retvalue :" + retval);
    }

    /**
     * Created eagerly when the class loads; the constructor only logs the SDK version.
     */
    private static final DetectionManager INSTANCE = new DetectionManager();
    public static DetectionManager getInstance() { return INSTANCE; }

    private DetectionManager() {
        DetectLogger.info(tag, "human sdk version = "+ SdkInfo.version);
    }

    /**
     * Releases the native detector; only close calls it, and only after checking the callbacks.
     */
    private void release() {
        DetectionModule.nativeClose();
    }

    /**
     * init the Detect enging,need local library
     * @param libraryPath json listing the library files to load, or empty to load the bundled library
     * */
    public boolean initLibrary(String libraryPath) {
        Log.d("QYAR", "DetectionManager initLibrary: " + libraryPath);
        // Below API level KITKAT, loading is refused outright.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.e("QYAR", "initLibrary is false sdk level is lower than 19");
            return false;
        }

        // Once any load has succeeded, later calls return true without loading again, whatever
        // libraryPath holds.
        if (libraryLoaded) {
            Log.e("QYAR", "has init libraray");
            return true;
        }

        // Marking the attempt stops ensureLibraryLoaded from later loading the bundled library on
        // its own.
        loadAttempted = true;
        if (libraryPath == null || libraryPath.isEmpty()) {
            try {
                System.loadLibrary("qyar_human_analysis");
                libraryLoaded = true;
                Log.d("QYAR", "initLibrary succeed with loadLibrary");
                return true;
            } catch (Throwable t) {
                t.printStackTrace();
                Log.e("QYAR", "initLibrary false");
                libraryLoaded = false;
                return false;
            }
        }

        try {
            // The expected shape is {"files":[{"name":..., "path":...}]}. Entries without "path"
            // are skipped, and the rest are loaded by absolute path in array order. Any failure,
            // such as a missing "files" array or a file that cannot load, returns false even if
            // earlier files already loaded.
            JSONObject json = new JSONObject(libraryPath);
            JSONArray fileArray = json.getJSONArray("files");
            for (int i = 0; i < fileArray.length(); i++) {
                JSONObject element = fileArray.getJSONObject(i);
                if (element.has("path") && element.has("name")) {
                    Log.i("QYAR", "Try load " + element.getString("name") + ": " + element.getString("path"));
                }
                if (element.has("path")) {
                    System.load(element.getString("path"));
                }
            }
            libraryLoaded = true;
            Log.d("QYAR", "initLibrary succeed");
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Log.e("QYAR", "initLibrary false");
        libraryLoaded = false;
        return false;
    }

    /**
     * get features
     * @return detection features
     */
    public Set<DetectFeature> getFeatures() {
        return features;
    }

    /**
     * set model dirctory
     * @param dir model dir of algorithm
     * @return true if modir correct false if error occur
     */
    public boolean setModelDir(String dir) {
        // Refused when the library is unavailable, as well as for a null or empty dir. The path
        // must name an existing directory.
        if (dir == null || dir.isEmpty() || ensureLibraryLoaded()) {
            Log.e("QYAR", "modir is null");
            return false;
        }

        File file = new File(dir);
        if (!file.isDirectory() || !file.exists()) {
            Log.e("QYAR", "modir is not correct modeldir=" + dir);
            return false;
        }

        modelDir = dir;
        return true;
    }


    /**
     * register a callback
     * @param callback DetectCallback instance
     */
    public void addCallback(DetectCallback callback) {
        // A callback registered while the library is unavailable is dropped without notice.
        if (ensureLibraryLoaded()) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            // A callback equal to a live registered one is not added twice.
            if (callbacks.get(i).get() != null && callbacks.get(i).get().equals(callback)) {
                return;
            }
        }
        WeakReference<DetectCallback> temp = new WeakReference<>(callback);
        callbacks.add(temp);
    }

    /**
     * remove a relative callback
     * @param callback DetectCallback instance
     */
    public void removeCallback(DetectCallback callback){
        if (ensureLibraryLoaded()) {
            return;
        }

        for (int i = 0; i < callbacks.size(); i++) {
            // Entries are matched by equals against their still-live referents; cleared entries
            // are left in the list.
            if (callbacks.get(i).get() != null && callbacks.get(i).get().equals(callback)) {
                callbacks.remove(callbacks.get(i));
            }
        }
    }

    /**
     * set detection features
     * @param features expected detection features
     * @return TRUE if success, FALSE if error occured
     */
    public boolean setFeatures(Set<DetectFeature> features) {
        if (ensureLibraryLoaded()) {
            return false;
        }

        // The caller's set becomes the manager's own, and the next call to setFeatures clears it
        // unless that same set is passed again.
        // When null is passed, the set stays empty and initFeatures returns false.
        if (features != this.features) {
            this.features.clear();
        }
        if (features != null) {
            this.features = features;
        }
        return initFeatures();
    }

    /**
     * detect a frame and pass the result to the registered callbacks
     * @param frame  a byte[] frame
     * @param param  a json with the frame parameters
     * @return TRUE if success, FALSE if error occured
     */
    public boolean detect(byte[] frame, String param) {
        if (ensureLibraryLoaded()) {
            return false;
        }

        boolean ret = detectNative(frame, param);
        // Results are fetched and dispatched only when nativeDetect returns true. A true call may
        // still yield no data, and dispatchResult then does nothing.
        if (ret) { // some error maybe success but no data
            dispatchResult();
        }
        return ret;
    }

    private boolean detectNative(byte[] frame, String param) {
        return DetectionModule.nativeDetect(frame, param);
    }

    /**
     * detect a frame and return the result directly
     * @param frame  a byte[] frame
     * @param param  a json with the frame parameters
     * @return the result on success, otherwise an empty json object
     */
    private String detectRaw(byte[] frame, String param) {
        // Unlike detect, this returns the result string instead of notifying callbacks. "{}" is
        // returned both for an unavailable library and for a failed detect.
        if (ensureLibraryLoaded()) {
            return "{}";
        }

        boolean ret = detectNative(frame, param);
        if (ret) { // some error maybe success but no data
            return fetchDetectResult();
        }
        return "{}";
    }
    /**
     * @param bitmap The detection will be performed on the bitmap data.
     * @return The parsed detect result.
     */
    public DetectResult detectImage(Bitmap bitmap, int nTries, boolean bIsLandscape, boolean bFrontCamera) {
        DetectResult result = new DetectResult();

        // A null bitmap or an unavailable library returns an empty DetectResult.
        if(bitmap == null || ensureLibraryLoaded()){
            Log.e("QYAR", "detectImage bitmap = null");
            return result;
        }

        // nTries below 1 is raised to 1, so at least one detection always runs.
        if (nTries < 1) {
            nTries = 1;
        }
        // bIsLandscape fills the enableSensor argument and bFrontCamera fills the enableCamera
        // argument. The pixel format flag is always true.
        String params = DetectUtils.buildFrameParams(bitmap.getWidth(), bitmap.getHeight(),
                bIsLandscape, bFrontCamera, true);
        // The buffer size is rowBytes times height, which is what copyPixelsToBuffer writes. For
        // example, a 100x50 ARGB_8888 bitmap has 400 row bytes, giving 20000 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] byteValue = byteBuffer.array();
        if (byteValue == null) {
            Log.e("QYAR", "detectImage byteValue = null");
            return result;
        }
        // Detection repeats until the parser returns a non-null, non-empty result or nTries runs
        // out. The last parse is returned either way.
        for (int i = 0; i < nTries; i++) {
            String stringResult = getInstance().detectRaw(byteValue, params);
            result = DetectJsonParser.parse(stringResult);
            if (result == null || result.isEmpty()) {
                continue;
            }

            break;
        }
        return result;
    }

    /**
     * open detector
     * @param ctx  application context
     * @return TRUE if success, FALSE if error occured
     */
    public boolean open(Context ctx) {
        if (ctx == null) {
            DetectLogger.info("QYAR", "DetectionManager Open ctx isn ull");
            return false;
        }

        if (ensureLibraryLoaded()) {
            return false;
        }

        // Native open, plugin load and report setup run in this order, and closed is cleared only
        // after all three.
        openNative(ctx);
        loadDetectionPlugin();
        ReportContext.getInstance().init(ctx);

        closed = false;
        return true;
    }

    private void openNative(Context ctx) {
        DetectionModule.nativeOpen(ctx);
    }

    /**
     * close detector
     */
    public void close() {
        if (ensureLibraryLoaded()) {
            return;
        }

        // Closing is refused while any registered callback is still live. Callers must first
        // remove their callbacks or drop all references to them.
        if (callbacks != null && callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (callbacks.get(i).get() != null) {
                    Log.e("QYAR", "still has callback, so stop close");
                    return;
                }
            }
        }

        Log.e("QYAR", "close sucess");
        release();

        closed = true;
    }

    public String enableDetection(boolean isEnable) {
        if (ensureLibraryLoaded()) {
            return "";
        }

        // Always requests asynchronous mode.
        return enableDetectionAsync(isEnable, true);
    }

    public String enableDetectionAsync(boolean isEnable, boolean isAsync) {
        if (ensureLibraryLoaded()) {
            return "";
        }

        String retval;
        DetectLogger.debug(tag, "dt_enable call: "+ isEnable);
        JSONObject json = new JSONObject();
        try {
            json.put("enable", isEnable ? 1 : 0);
            json.put("isAsync", isAsync? 1 : 0);
        }catch (Exception e) {
            e.printStackTrace();
        }

        retval = sendCommand("dt_enable_detection", json.toString());
        DetectLogger.debug(tag, "dt_enable with retvalue :" + retval);

        return retval;
    }

    /**
     * Replaces the current feature set with the one derived from the mask, sends dt_init_features,
     * then enables detection even when initFeatures returned false. Returns {"ret":true} or
     * {"ret":false}, or "" when the library is unavailable.
     */
    public String setFeatureMask(long featureMask) {
        if (ensureLibraryLoaded()) {
            return "";
        }

        JSONObject json = new JSONObject();
        features = DetectUtils.featuresFromMask(featureMask);
        boolean ret = initFeatures();
        enableDetection(true);
        try {
            json.put("ret", ret);
        }catch (Exception e){
        }
        return json.toString();
    }

    /**
     * @param level log level
     */
    public void setLogLevel(int level) {
        if (ensureLibraryLoaded()) {
            return;
        }

        // Clamps level to the range 2 to 6, so 9 becomes 6 and 0 becomes 2. The clamped level goes
        // to both the Java logger and the native side.
        level = level > 6 ? 6 : level;
        level = level < 2 ? 2 : level;
        DetectLogger.setLevel(level);
        JSONObject json = new JSONObject();
        try {
            json.put("loglevel", level);
        }catch (Exception e){
            e.printStackTrace();
        }
        sendCommand("dt_set_loglevel", json.toString());
    }

    /**
     * Every native command goes through here as a command name plus a JSON string.
     */
    private String sendCommand(final String command, final String param) {
        return DetectionModule.nativeCommand(command, param);
    }
}
