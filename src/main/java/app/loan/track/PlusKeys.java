/*
 * Builds key strings for income and VIP values, suffixed with a card id when one is given.
 */
package app.loan.track;

import android.text.TextUtils;

public class PlusKeys {

    public static String incomeKey(String cardId) {
        // TextUtils.isEmpty treats null and "" alike, so both give the bare key; card id "42"
        // gives "money_plus_income_42".
        if (TextUtils.isEmpty(cardId)) {
            return "money_plus_income";
        }
        return "money_plus_income" + "_" + cardId;
    }

    public static String vipKey(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return "money_plus_vip";
        }
        return "money_plus_vip" + "_" + cardId;
    }

}
