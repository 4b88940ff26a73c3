/*
 * Keeps registered cache sources in two lists, QoS and start, and turns one list into a form-style
 * payload string of JSON records. getPayload picks the list by type and drains each source in it,
 * so every call empties those sources and a record appears in only one payload. Sources register
 * themselves from their constructors, and a duplicate registration is ignored.
 */
package app.cache.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import qos.model.ReportRecord;

public class ReportBuilder {
    private List<CacheSource<ReportRecord>> startProviders = new ArrayList<CacheSource<ReportRecord>>();
    private List<CacheSource<ReportRecord>> qosProviders = new ArrayList<CacheSource<ReportRecord>>();
    private static final ReportBuilder instance = new ReportBuilder();

    private ReportBuilder() {}

    public static ReportBuilder getInstance() {

        return instance;
    }

    public void addQosProvider(CacheSource provider) {
        if (qosProviders.contains(provider)) {
            return;
        }

        qosProviders.add(provider);
    }

    public void addStartProvider(CacheSource provider) {
        if (startProviders.contains(provider)) {
            return;
        }

        startProviders.add(provider);
    }

    private String buildPayload(List<CacheSource<ReportRecord>> sources) {
        JSONArray data = new JSONArray();
        if (sources != null && sources.size() > 0) {
    	    for (int i = 0; i < sources.size(); i++) {
    		    CacheSource<ReportRecord> source = sources.get(i);
    		    List<ReportRecord> records = source.drain();
    		    // A toJson failure skips the rest of that source's records, but the outer loop
    		    // still goes on to the next source.
    		    try {
                    for (int j = 0; j < records.size(); j++) {
        			    ReportRecord r = records.get(j);
        			    data.put(r.toJson());
        		    }
                }catch(Exception e) {
    	    	    e.printStackTrace();
    	        }
            }
        }
    	
        // With no sources or no records, the result is msg=[].
        return "msg=" + data.toString();
    }

    public String getPayload(ReportType type) {
        if (type == ReportType.QOS) {
            return buildPayload(qosProviders);
        } else if (type == ReportType.START) {
            return buildPayload(startProviders);
        }

        // Reached only for a null type, which yields an empty string.
        return "";
    }

    public static enum ReportType {
        QOS,
        START
    }
}
