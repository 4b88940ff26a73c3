/*
 * Process-wide singleton holding statistics for the current login attempt: the biz and btype
 * strings plus underscore-separated buffers for the page trace, results, error details and error
 * codes. Flows append to it during an attempt, and pingback senders read the buffers as strings
 * and then call reset.
 */
package app.util;

public class LoginStatInfo {
    private static final LoginStatInfo INSTANCE = new LoginStatInfo();

    /**
     * biz and btype stay null until reset or beginLogin runs; reset sets them to empty strings.
     */
    private String biz;
    private String btype;
    private StringBuilder trace = new StringBuilder();
    private StringBuilder errcode = new StringBuilder();
    private StringBuilder bresult = new StringBuilder();
    private StringBuilder errinfo = new StringBuilder();

    private LoginStatInfo() {
    }

    public static LoginStatInfo getInstance() {
        return INSTANCE;
    }

    public void setBiz(String bizName) {
        this.biz = bizName;
    }

    public String getBiz() {
        return biz;
    }

    public void setBtype(String bType) {
        this.btype = bType;
    }

    public String getBtype() {
        return btype;
    }

    public String getBresult() {
        return String.valueOf(bresult);
    }

    public String getErrinfo() {
        return String.valueOf(errinfo);
    }

    public String getErrcode() {
        return String.valueOf(errcode);
    }

    // appending stops once a buffer has reached 100 characters
    public void appendTrace(String val) {
        // The length is checked before appending, so a buffer at 99 characters still takes a whole
        // value and can end well past 100.
        if (trace != null && trace.length() < 100) {
            trace.append(val).append("_");
        }
    }

    public String getTrace() {
        return String.valueOf(trace);
    }

    /**
     * Parameters run result, detail, code, and ErrorReporter passes the module name as the code.
     * Each buffer checks its own limit.
     */
    public void appendAll(String bresultVal, String errinfoVal, String errcodeVal) {
        appendBresult(bresultVal);
        appendErrinfo(errinfoVal);
        appendErrcode(errcodeVal);
    }

    public void appendBresult(String val) {
        if (bresult != null && bresult.length() < 100) {
            bresult.append(val);
            bresult.append("_");
        }
    }

    public void appendErrinfo(String val) {
        if (errinfo != null && errinfo.length() < 100) {
            errinfo.append(val);
            errinfo.append("_");
        }
    }

    public void appendErrcode(String val) {
        if (errcode != null && errcode.length() < 100) {
            errcode.append(val);
            errcode.append("_");
        }
    }

    public void beginLogin(String type) {
        reset();
        setBiz("plogin");
        setBtype(type);
    }

    /**
     * Uses the same type dispatch as ErrorReporter.reportError, but only records and sends
     * nothing. Unknown types record 'exception' as both result and detail.
     */
    public void recordError(Object error, String module) {
        if (error instanceof com.velreren.net.adapter.HttpAdapterException) {
            com.velreren.net.adapter.HttpAdapterException e = (com.velreren.net.adapter.HttpAdapterException) error;
            appendAll(String.valueOf(e.statusCode), e.stringContent, module);
        } else if (error instanceof Exception) {
            Exception e = (Exception) error;
            appendAll(e.getMessage(), String.valueOf(e), module);
        } else if (error instanceof String) {
            String s = (String) error;
            appendAll(s, s, module);
        } else {
            appendAll("exception", "exception", module);
        }
    }

    public void reset() {
        setBiz("");
        setBtype("");
        // Buffers are emptied in place, keeping the same builder objects.
        trace.setLength(0);
        errcode.setLength(0);
        bresult.setLength(0);
        errinfo.setLength(0);
    }
}
