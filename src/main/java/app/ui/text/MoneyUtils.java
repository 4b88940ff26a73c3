package app.ui.text;

import android.text.InputFilter;
import android.widget.EditText;

import com.iqiyi.basefinance.util.BaseCoreUtil;

public class MoneyUtils {
    /**
     * Returns cents: 0 for a null field or "0.", -1 for empty text. The amount is rounded to the
     * nearest cent, and non-numeric text makes parseDouble throw.
     */
    public static long parseCents(EditText e) {
        long amount = 0;
        if (e != null) {
            String input = e.getText().toString();
            if(BaseCoreUtil.isEmpty(input)){
                amount = -1;
            } else {
                if(input.equals("0.")){
                    amount = 0;
                } else {
                    if(input.startsWith(".")){
                        // ".5" becomes "0.5".
                        input = "0" + input;
                    }
                    amount = Math.round(Double.parseDouble(input) * 100);
                }
            }
        }

        return amount;
    }

    public static InputFilter createDecimalFilter() {
        return new DecimalInputFilter();
    }

    public static InputFilter createBankCardFilter() {
        return new BankCardInputFilter();
    }

    /**
     * 1234 gives "12.34". Without an explicit Locale the default one applies, so the decimal
     * separator may differ.
     */
    public static String formatCents(long amount){
        if(amount == 0){
            return "0.00";
        }

        return String.format("%.2f", amount/100.0);
    }
}
