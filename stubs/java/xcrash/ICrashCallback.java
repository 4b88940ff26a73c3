/*
 * Stand-in for xCrash's ICrashCallback (the maker's own crash library, not fetched; not the real
 * library): called with the tombstone's path, and the emergency text when the log could not be
 * written.
 */
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
