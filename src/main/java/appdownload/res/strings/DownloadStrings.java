/*
 * Four string ids for the app download's mobile-data dialog: its title, its message and its two
 * button labels.
 */
package appdownload.res.strings;

import org.velreren.webview.R;

/**
 * The texts of the app download's mobile-data prompt.
 */
public final class DownloadStrings {
    public static final int app_download_mobile_dialog_title = R.string.app_download_mobile_dialog_title;
    public static final int app_download_mobile_dialog_message = R.string.app_download_mobile_dialog_message;
    public static final int app_download_mobile_dialog_continue = R.string.app_download_mobile_dialog_continue;
    public static final int app_download_mobile_dialog_concel = R.string.app_download_mobile_dialog_concel;

    /**
     * Private, so the class only holds static ids and is never instantiated.
     */
    private DownloadStrings() {
    }
}
