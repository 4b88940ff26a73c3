/*
 * Static helpers for the web view module: bottom-centred tip toasts, timing settings stored as
 * strings in the webview_sp preferences, a date-based debug check and an exact string lookup.
 * Every toast comes from createToast, which picks the API 25 subclass, so makeTipToast and showTip
 * share that choice.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import java.util.Calendar;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.webview.R;

public class QYWebViewUtils {
    /**
     * Computed once when the class loads: 75 dp converted to pixels, used as the upward offset
     * from the bottom edge.
     */
    private static final int toastYOffset = UIUtils.dip2px(75.0f);

    public static Toast makeTipToast(Context context, CharSequence text, int showTime) {
        final Toast toast = createToast(context);
        // Inflated with no parent, so the root view's own layout parameters are not applied.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView mText = layout.findViewById(R.id.message);
        mText.setText(text);
        toast.setView(layout);
        toast.setDuration(showTime);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastYOffset);
        return toast;
    }


    public static double getTimingRate(Context context) {
        return StringUtils.toDouble(SharedPreferencesFactory.get(context.getApplicationContext(), "WEB_TIMING_RATE", "0", "webview_sp"), 0.0D);
    }

    public static String[] getTimingUrls(Context context) {
        String value = SharedPreferencesFactory.get(context.getApplicationContext(), "WEB_TIMING_URL", "", "webview_sp");
        // An empty or missing value gives an empty array; otherwise a comma split, so "a,b" gives
        // two entries and trailing empty pieces are dropped.
        return StringUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    public static int isTimingEnabled(Context context) {
        // Returns 1 only when the stored value is exactly "1"; anything else, including the
        // default, gives 0.
        return SharedPreferencesFactory.get(context.getApplicationContext(), "WEBVIEW_TIMING", "0", "webview_sp")
                .equals("1") ? 1 : 0;
    }

    public static boolean isDebugToday(Context context) {
        if (context != null && DebugLog.isDebug()) {
            String key = SharedPreferencesFactory.get(context, "qiyi_debug_key", "");
            // Requires a debug build, then a stored key made of "#QY#" followed by the current
            // month and day, each padded to two digits.
            if (!key.startsWith("#QY#")) {
                return false;
            } else {
                key = key.replaceFirst("#QY#", "");
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the +1; with month 3 and day 7 the expected
                // suffix is "0307".
                int number = calendar.get(Calendar.MONTH) + 1;
                StringBuilder prefix = (new StringBuilder()).append("");
                String part;
                if (number < 10) {
                    part = "0" + number;
                } else {
                    part = String.valueOf(number);
                }

                number = calendar.get(Calendar.DATE);
                StringBuilder builder = (new StringBuilder()).append(prefix).append("").append(part).append("");
                if (number < 10) {
                    part = "0" + number;
                } else {
                    part = String.valueOf(number);
                }

                part = builder.append(part).toString();
                // Compared against the current local calendar date, so the same key stops matching
                // the next day.
                return key.equals(part);
            }
        } else {
            return false;
        }
    }

    public static Toast createToast(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return new NougatToast(context);
        }
        return new Toast(context);
    }

    public static void showTip(Context context, CharSequence text) {
        QYWebViewUtils.makeTipToast(context, text, Toast.LENGTH_LONG).show();
    }

    public static boolean containsString(String target, String[] candidates) {
        boolean notFound = false;
        boolean result = notFound;
        // A null or empty target, a null or empty array, or no exactly equal element all give
        // false.
        if (!StringUtils.isEmpty(target)) {
            search:
            {
                if (candidates != null) {
                    result = notFound;
                    if (candidates.length == 0) {
                        break search;
                    }

                    int index = 0;

                    while (true) {
                        result = notFound;
                        if (index >= candidates.length) {
                            break;
                        }

                        if (target.equals(candidates[index])) {
                            result = true;
                            break;
                        }
                        ++index;
                    }
                }
            }
        }
        return result;
    }

    public static String[] getTimingHosts(Context context) {
        String value = SharedPreferencesFactory.get(context.getApplicationContext(), "WEB_TIMING_HOST", "", "webview_sp");
        return StringUtils.isEmpty(value) ? new String[0] : value.split(",");
    }
}
