package gesture.lock.cache;

import android.app.Application;

import com.iqiyi.basefinance.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * After the gesture lock is passed, the wallet stays open without it for the server's
 * free-pass time (in minutes); once the record is cleared the gesture is asked again, and without
 * a free-pass time the check reports its parameters missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetectionTimeRecorderTest {

    @Test
    public void aPassedGestureStaysValidUntilItsRecordIsCleared() {
        Application app = RuntimeEnvironment.getApplication();
        DetectionTimeRecorder recorder = new DetectionTimeRecorder();
        recorder.setContext(app);
        assertEquals("detect_params_error", recorder.getDetectionResult("pass_u1", "gap_u1"));

        SharedPreferencesUtil.saveSync(app, "gap_u1", "5");
        recorder.startDetection("pass_u1");
        assertEquals("detect_in_scope", recorder.getDetectionResult("pass_u1", "gap_u1"));

        recorder.clearRecordTime("pass_u1");
        assertEquals("detect_exceed", recorder.getDetectionResult("pass_u1", "gap_u1"));
    }

    @Test
    public void eachCheckReadsTheGapOfItsOwnKey() {
        Application app = RuntimeEnvironment.getApplication();
        DetectionTimeRecorder recorder = new DetectionTimeRecorder();
        recorder.setContext(app);
        SharedPreferencesUtil.saveSync(app, "gap_a", "5");
        recorder.startDetection("pass_a");
        assertEquals("detect_in_scope", recorder.getDetectionResult("pass_a", "gap_a"));

        assertEquals("detect_params_error", recorder.getDetectionResult("pass_b", "gap_b"));
    }
}
