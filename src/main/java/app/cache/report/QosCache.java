/*
 * Aggregates detection timings into one record per detection name, keeping a running average,
 * minimum, maximum and sample count. The singleton registers itself in the report builder's QoS
 * list, and the builder collects the records through drain. add and drain both synchronize on the
 * instance, so an aggregation and a drain never interleave. startTime is set by the first add that
 * has a detection and is reset by each drain. drain uses it to write the window length into every
 * record.
 */
package app.cache.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qos.model.DetectRecord;

public class QosCache implements CacheSource<DetectRecord> {
    private String tag = QosCache.class.getSimpleName();
    private static final QosCache instance = new QosCache();
    private long startTime = 0;

    /**
     * Keyed by the detection's enum name, so all samples of one feature share a single aggregate.
     */
    Map<String, DetectRecord> records = new HashMap<>();

    private QosCache() {
        ReportBuilder.getInstance().addQosProvider(this);
    }

    public static QosCache getInstance() {
        return instance;
    }

    public void add(DetectRecord record) {
        synchronized (this) {
            if (record.detection == null) {
                return;
            }

            // Zero means no window has started yet; after the first drain this stays non-zero.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }

            if (records.containsKey(record.detection.name())) {
                DetectRecord r = records.get(record.detection.name());
                // A sample is accepted only if it is positive and at most ten times the current
                // average. With an average of 40, 400 is accepted and 401 is rejected. Example: an
                // average of 40 over 3 samples plus a new 80 gives (120 + 80) / 4 = 50.
                if (r.duration * 10 >= record.elapsedTime &&  record.elapsedTime > 0) {
                    // running average over all accepted samples
                    r.duration = (r.duration * r.sampleCount + record.elapsedTime) / (r.sampleCount + 1);
                    r.sampleCount++;
                    if (record.elapsedTime > r.maxValue) {
                        r.maxValue = record.elapsedTime;
                    }
                    if (record.elapsedTime < r.minValue) {
                        r.minValue = record.elapsedTime;
                    }

                    records.remove(record.detection.name());
                    records.put(record.detection.name(), r);
                } else {
                    Log.e(tag, "time is too large or too small");
                }
            } else {
                // The first record for a name becomes the stored aggregate, so the caller's object
                // is mutated and kept. A first sample that is not positive leaves no entry.
                if (record.elapsedTime > 0) {
                    record.duration = record.elapsedTime;
                    record.maxValue = record.elapsedTime;
                    record.minValue = record.elapsedTime;
                    record.sampleCount = 1;
                    records.put(record.detection.name(), record);
                }
            }
        }
    }

    @Override
    public List<DetectRecord> drain() {
        synchronized (this) {
            List<DetectRecord> drained = new ArrayList<DetectRecord>();
            Iterator<String> it = records.keySet().iterator();
            while (it.hasNext()) {
                DetectRecord record = records.get(it.next());
                // Whole seconds since startTime, so every record in one drain gets the same window
                // length.
                record.totalDuration = (int) ((System.currentTimeMillis() - startTime) / 1000);

                // A negative span, or one longer than five minutes, is reported as 0.
                if (record.totalDuration < 0 || record.totalDuration > 5 * 60) {
                    record.totalDuration = 0;
                }

                drained.add(record);
            }

            records.clear();
            // The next window starts now rather than at the next add.
            startTime = System.currentTimeMillis();

            return drained;
        }
    }
}
