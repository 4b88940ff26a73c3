/*
 * Error report record that adds class name, fault name and frame to the base JSON. putSafe stores
 * any of them that is null as "".
 */
package qos.model;

import org.json.JSONObject;

public class ErrorRecord extends ReportRecord {
    public String className;
    public String faultName;
    public String frame;

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();

        putSafe(result, "cl", className);
        putSafe(result, "fe", faultName);
        putSafe(result, "fr", frame);

        return result;
    }
}
