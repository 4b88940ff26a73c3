/*
 * Buffers error records in a process-wide singleton that registers itself in the report builder's
 * start list when constructed. drain hands the buffered records to the builder and empties the
 * buffer.
 */
package app.cache.report;

import java.util.ArrayList;
import java.util.List;

import qos.model.ErrorRecord;

public class EventCollector implements CacheSource<ErrorRecord> {
    private static final EventCollector instance = new EventCollector();
    public int capacity = 100;

    List<ErrorRecord> events = new ArrayList<ErrorRecord>();
    private EventCollector() {
        ReportBuilder.getInstance().addStartProvider(this);
    }

    public static EventCollector getInstance() {
        return instance;
    }

    public void add(ErrorRecord event) {
        events.add(event);
    }

    @Override
    public List<ErrorRecord> drain() {
        // Copy first, so the returned list is not affected by the clear below or by later adds.
        List<ErrorRecord> running = new ArrayList<ErrorRecord>();

        running.addAll(events);
        events.clear();

        return running;
    }
}
