/*
 * Checks an identity number against a 15-digit or 17-digits-plus-check-character pattern. Only
 * 18-character input can return true, and only after its last character passes a weighted mod-11
 * check over the first 17 digits.
 */
package app.ui.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {
    public static boolean isValidIdCard(String idCard) {
        // matches() demands the whole string match, so the second alternative needs no leading
        // anchor; a null idCard throws.
        Pattern idNoPattern = Pattern.compile("(^[0-9]{15}$)|([0-9]{17}([0-9]|X|x)$)");
        Matcher matcher = idNoPattern.matcher(idCard);
        if (matcher.matches()) {
            if (idCard.length() == 18) {
                // The pattern guarantees digits in positions 0 to 16, so each getNumericValue is 0
                // to 9; the weights run 7,9,10,5,8,4,2,1,6,3 and then repeat.
                int sum = Character.getNumericValue(idCard.charAt(0)) * 7
                        + Character.getNumericValue(idCard.charAt(1)) * 9
                        + Character.getNumericValue(idCard.charAt(2)) * 10
                        + Character.getNumericValue(idCard.charAt(3)) * 5
                        + Character.getNumericValue(idCard.charAt(4)) * 8
                        + Character.getNumericValue(idCard.charAt(5)) * 4
                        + Character.getNumericValue(idCard.charAt(6)) * 2
                        + Character.getNumericValue(idCard.charAt(7)) * 1
                        + Character.getNumericValue(idCard.charAt(8)) * 6
                        + Character.getNumericValue(idCard.charAt(9)) * 3
                        + Character.getNumericValue(idCard.charAt(10)) * 7
                        + Character.getNumericValue(idCard.charAt(11)) * 9
                        + Character.getNumericValue(idCard.charAt(12)) * 10
                        + Character.getNumericValue(idCard.charAt(13)) * 5
                        + Character.getNumericValue(idCard.charAt(14)) * 8
                        + Character.getNumericValue(idCard.charAt(15)) * 4
                        + Character.getNumericValue(idCard.charAt(16)) * 2;

                // Example: seventeen '1' digits sum to the weights, 100, and 100 % 11 is 1, so
                // '111111111111111110' passes.
                int remainder = sum % 11;

                // && binds tighter than ||, so each line pairs one remainder with one check
                // character: 0 to 10 map to 1,0,X,9,8,7,6,5,4,3,2, with X matched in either case.
                if (remainder == 0 && "1".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 1 && "0".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 2 && "x".equalsIgnoreCase(String.valueOf(idCard.charAt(17))) ||
                        remainder == 3 && "9".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 4 && "8".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 5 && "7".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 6 && "6".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 7 && "5".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 8 && "4".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 9 && "3".equals(String.valueOf(idCard.charAt(17))) ||
                        remainder == 10 && "2".equals(String.valueOf(idCard.charAt(17)))) {
                    return true;
                }
            }
        }
        return false;
    }
}
