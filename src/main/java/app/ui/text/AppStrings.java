package app.ui.text;

import app.finance.FinanceSdk;

public class AppStrings {


    /**
     * Gets the string for the specific id using the Context.getString
     */
    public static String getString(int stringId) {
        // Returns "" while FinanceSdk has no context, instead of throwing.
        if (FinanceSdk.getInstance().context != null) {
            return FinanceSdk.getInstance().context.getString(stringId);
        } else {
            return "";
        }
    }
}
