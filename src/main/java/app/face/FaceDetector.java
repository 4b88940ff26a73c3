/*
 * Runs face detection on a bitmap through a shared singleton and reports feature usage and timing
 * to the QoS reporting context. detectFaces returns an empty list for a null bitmap or a null
 * result; otherwise it returns the detector's face list.
 */
package app.face;

import android.graphics.Bitmap;

import com.iqiyi.iig.shai.detect.DetectFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.model.DetectResult;
import com.iqiyi.iig.shai.detect.model.Face;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import qos.net.ReportContext;

public class FaceDetector {
    private static final FaceDetector instance = new FaceDetector();

    private FaceDetector() {
    }

    public static FaceDetector getInstance() {
        return instance;
    }

    public List<Face> detectFaces(Bitmap bmp) {
        List<Face> faces = new ArrayList<Face>();
        if (bmp == null) {
            return faces;
        }

        Set<DetectFeature> features = new HashSet<DetectFeature>();
        features.add(DetectFeature.QYAR_HUMAN_FACE_BASE_NONE);
        // The requested feature set is reported before detection, even if detection later yields
        // nothing.
        ReportContext.getInstance().reportDetects(features, "", true);

        long startTime = System.currentTimeMillis();
        DetectResult result = DetectionManager.getInstance().detectImage(bmp, 5, false, false);
        // The elapsed milliseconds are reported only when a result came back.
        if (result != null) {
            ReportContext.getInstance().reportDetect(DetectFeature.QYAR_HUMAN_FACE_BASE_NONE, (int) (System.currentTimeMillis() - startTime));
            faces = result.faces;
        }

        return faces;
    }
}
