/*
 * Contract for a report source that hands over and empties its buffered records.
 */
package app.cache.report;

import java.util.List;

import qos.model.ReportRecord;

public interface CacheSource<T extends ReportRecord> {
    public List<T> drain();
}
