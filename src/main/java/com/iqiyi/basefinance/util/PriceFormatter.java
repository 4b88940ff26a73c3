/*
 * Turns integer amounts in hundredths into display strings, and maps currency and period-unit
 * codes to symbols or localized labels. Six formatters share one pipeline. They divide in double
 * arithmetic, pass the double's text to BigDecimal, then apply a DecimalFormat pattern. That
 * pattern groups thousands with the default locale's separator and fixes the number of fraction
 * digits. Any exception in that pipeline leaves an empty string. The class holds no state.
 */
package com.iqiyi.basefinance.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.basefinance.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceFormatter {


    private PriceFormatter() {
    }
    /**
     * Trims and upper-cases the code, so " cny " matches CNY. USD and TWD both give "$". For CNY,
     * cnyNoSpace picks a fixed literal instead of the resource string. Null or empty input gives
     * "", and an unknown code comes back exactly as passed, untrimmed.
     */
    public static String getCurrencySymbol(Context context,String currencyType, boolean cnyNoSpace) {
        if (TextUtils.isEmpty(currencyType)) {
            return "";
        }
        String myRetVal = currencyType.toUpperCase().trim();
        if ("CNY".equals(myRetVal)) {
            if (cnyNoSpace) {
                return "\uffe5";
            } else {
                return context.getString(R.string.p_rmb_yuan);
            }
        } else if ("USD".equals(myRetVal)) {
            return "$";
        } else if ("TWD".equals(myRetVal)) {
            return "$";
        } else if ("HKD".equals(myRetVal)) {
            return "HK$";
        }else if ("JPY".equals(myRetVal)) {
            return "円";
        }else if ("GBP".equals(myRetVal)) {
            return "￡";
        }else if ("QD".equals(myRetVal)) {
            return context.getString(R.string.p_qd_qd);
        }
        else {
            return currencyType;
        }
    }
    /**
     * 截取字符串中第一个数字之前的部分（如$等货币符号）
     */
    public static String getGoogleCurrencySymbol(String priceStr) {
        String result = "";
        int len = 0;
        if(!BaseCoreUtil.isEmpty(priceStr)){
            // Only ASCII 0 to 9 stop the scan, so "HK$12" gives "HK$". Text that starts with a
            // digit, or has no digit, leaves len at 0 and gives "".
            for(int i=0;i<priceStr.length();i++){
                if(priceStr.charAt(i) >='0' && priceStr.charAt(i) <= '9'){
                    len = i;
                    break;
                }

            }
            result = priceStr.substring(0,len);
        }

        return result;
    }

    /**
     * 价格格式化：fee / 100 / traffic
     */
    public static String priceFormat(int fee, int traffic) {
        String result = "";
        try {
            // A traffic of 0 makes the double Infinity or NaN, whose text BigDecimal rejects, so
            // the catch returns "". Example: fee 12345600 with traffic 1 gives 123456.0, shown as
            // "123,456" because all six fraction digits are optional.
            Double price = (double) fee / (double) 100 / (double) traffic;
            // Building from String.valueOf keeps the double's short decimal text, so 0.1 stays 0.1
            // instead of its full binary expansion.
            BigDecimal v = new BigDecimal(String.valueOf(price));
            DecimalFormat df = new DecimalFormat("#,##0.######");
            result = df.format(v);
        } catch (Exception e) {
        }
        return result;
    }

    public static String priceFormatD2(int fee, int traffic) {
        String result = "";
        try {
            Double price = (double) fee / (double) 100 / (double) traffic;
            BigDecimal v = new BigDecimal(String.valueOf(price));
            // Keeps up to two fraction digits with half-even rounding: fee 12345 with traffic 2
            // gives 61.725, which becomes "61.72".
            DecimalFormat df = new DecimalFormat("#,##0.##");
            result = df.format(v);
        } catch (Exception e) {
        }
        return result;
    }

    public static String priceFormatD3(int fee, int traffic) {
        String result = "";
        try {
            Double price = (double) fee / (double) 100 / (double) traffic;
            BigDecimal v = new BigDecimal(String.valueOf(price));
            // Shows no fraction: fee 50 with traffic 1 gives 0.5, which half-even rounding turns
            // into "0".
            DecimalFormat df = new DecimalFormat("#,##0");
            result = df.format(v);
        } catch (Exception e) {
        }
        return result;
    }

    public static String priceFormatD4(int fee, int traffic) {
        String result = "";
        try {
            Double price = (double) fee / (double) 100 / (double) traffic;
            BigDecimal v = new BigDecimal(String.valueOf(price));
            // Always shows two fraction digits, zero-padded: fee 8000 with traffic 1 gives
            // "80.00".
            DecimalFormat df = new DecimalFormat("#,##0.00");
            result = df.format(v);
        } catch (Exception e) {
        }
        return result;
    }

    public static String priceFormatD5(long fee) {
        String result = "";
        try {
            // Divides by 100 only, with no traffic divisor: 123456789 gives "1,234,567.89".
            Double price = (double) fee / (double) 100;
            BigDecimal v = new BigDecimal(String.valueOf(price));
            DecimalFormat df = new DecimalFormat("#,##0.00");
            result = df.format(v);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Here the fee is text and is divided by traffic alone. A null or empty fee is returned as is,
     * a traffic at or below 0 becomes 100, and a fee that is not an int leaves "". Example: "8050"
     * with traffic 0 gives "80.50".
     */
    public static String priceFormatD4(String fee, double traffic) {
        String price = "";
        if (BaseCoreUtil.isEmpty(fee)) {
            return fee;
        }

        try {
            if (traffic <= 0) {
                traffic = 100;
            }
            double orginalFee = (double) Integer.parseInt(fee);
            double pricenow = orginalFee / traffic;
            BigDecimal v = new BigDecimal(String.valueOf(pricenow));
            DecimalFormat df = new DecimalFormat("#,##0.00");
            price = df.format(v);
        } catch (Exception e) {
        }

        return price;
    }

    /**
     * 价格格式化,8000 to 80
     */
    public static String priceFormatSimple(int fee) {
        // Integer division truncates toward zero: 8050 gives "80" and -150 gives "-1".
        if (fee == 0)
            return String.valueOf(fee);
        else
            return String.valueOf(fee / 100);
    }

    /**
     * 价格格式化,80.00 to 80,80.5 to 80.5
     */
    public static String priceFormat2(float fee) {
        // Values below 0.1, negatives included, return the raw float text. Otherwise one optional
        // fraction digit is kept, so 80.0f gives "80" and 80.5f gives "80.5".
        if (fee < 0.1) {
            return String.valueOf(fee);
        }
        String result = "";
        try {
            BigDecimal v = new BigDecimal(String.valueOf(fee));
            DecimalFormat df = new DecimalFormat("#,##0.#");
            result = df.format(v);
            if (result.endsWith(".0")) {
                result = result.substring(0, result.length() - 3);
            }
        } catch (Exception e) {
            // NaN and positive infinity reach this catch because BigDecimal rejects their text, so
            // they come back as "NaN" or "Infinity".
            result = String.valueOf(fee);
        }
        return result;
    }

    /**
     * 价格格式化,8000 to 80.0
     */
    public static String priceFormatDouble(int fee) {
        // Uses Double's text: 8050 gives "80.5" and 8000 gives "80.0", while 0 gives "0".
        if (fee == 0)
            return String.valueOf(fee);
        else
            return String.valueOf((double) fee / 100);
    }

    /**
     * 价格格式化,8000 to 80.00
     */
    public static String priceFormatDouble(long fee) {
        // String.format follows the default locale's decimal mark; 8050 gives "80.50".
        if (fee == 0)
            return "0.00";
        else
            return String.format("%.2f", (double) fee / 100);
    }

    /**
     * @param unit ,1:天;2:月;3:小时;4:分钟;5:秒;6:周;7:年
     * @param plural 对于后台反馈为2（月）的情况是否要复数化:默认单位，多月
     */
    public static String getUnit(@NonNull Context context, String unit, boolean plural) {
        // Only code "2" reads plural, and any trimmed code outside "1" to "7" gives "".
        String myRetVal = "";
        if (TextUtils.isEmpty(unit)) {
            return myRetVal;
        }
        unit = unit.trim();
        if ("1".equals(unit)) {
            myRetVal = context.getString(R.string.p_day);
        } else if ("2".equals(unit)) {
            if (plural) {
                myRetVal = context.getString(R.string.p_month_count);
            } else {
                myRetVal = context.getString(R.string.p_month);
            }
        } else if ("3".equals(unit)) {
            myRetVal = context.getString(R.string.p_hour);
        } else if ("4".equals(unit)) {
            myRetVal = context.getString(R.string.p_min);
        } else if ("5".equals(unit)) {
            myRetVal = context.getString(R.string.p_sec);
        } else if ("6".equals(unit)) {
            myRetVal = context.getString(R.string.p_week);
        } else if ("7".equals(unit)) {
            myRetVal = context.getString(R.string.p_year);
        }
        return myRetVal;
    }
}
