/*
 * Keeps the title bar and close button of the hosting PayWebViewActivity in step with page
 * loading. Both callbacks refresh the close button first. Unless the default title is in use,
 * onReceivedTitle always pushes the new title, while onProgressChanged pushes view.getTitle() only
 * from progress 60 upward and only when it differs from the activity's title. Titles that look
 * like error pages or bare file names are shown as empty.
 */
package com.iqiyi.basefinance.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PayWebChromeClient extends WebChromeClient{

    private PayWebViewActivity activity;
    private boolean useDefaultTitle;

    public PayWebChromeClient(PayWebViewActivity activity, boolean useDefaultTitle) {
        this.activity = activity;
        this.useDefaultTitle = useDefaultTitle;
    }

    private boolean isErrorTitle(String title) {
        boolean errorTitle = false;
        if (title != null) {
            title = title.trim();
            // For example " 404 Not Found" trims to a 404 prefix and counts as an error, and so
            // does "app.js".
            if (title.startsWith("502") || title.startsWith("404") || title.startsWith("找不到网页".trim()) || title.endsWith(".js") || title.endsWith(".html")) {
                errorTitle = true;
            }
        }
        return errorTitle;
    }

    private void handleTitle(boolean gotTitle, int progress, String title) {
        if (gotTitle) {

            applyTitle(title);
        } else {
            // Progress 45 is ignored; at 80, a title equal to the current one is skipped, so only
            // real changes reach the view.
            if (progress >= 60 && title != null && !title.equals(activity.getPageTitle())) {
                applyTitle(title);
            }
        }
    }

    private void applyTitle(String title) {
        if (isErrorTitle(title)) {
            activity.setPageTitle("");
        } else if (title != null) {

            activity.setPageTitle(title);

        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        activity.updateCloseButton();
        if (!useDefaultTitle) {
            handleTitle(false, progress, view.getTitle());
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.updateCloseButton();
        if (!useDefaultTitle) {
            handleTitle(true, 0, title);
        }
    }



}
