/*
 * Callback for a tap on a protocol link, given its title and URL.
 */
package upload.idcard.contract;

public interface ProtocolCallback {
    void onProtocolClick(String title, String url);
}
