/*
 * Callback receiving request performance data as a list of string-keyed maps.
 */
package org.velreren.net.performance;

import java.util.HashMap;
import java.util.List;

public interface IRequestPerformanceDataCallback {
    void onRequestData(List<HashMap<String, Object>> list);
}
