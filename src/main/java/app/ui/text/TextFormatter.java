/*
 * Formats number strings for display by stripping spaces and inserting group separators, and
 * breaks text at a keyword with a newline.
 */
package app.ui.text;

import com.iqiyi.basefinance.util.BaseCoreUtil;

public class TextFormatter {
    /**
     * Only ASCII spaces are removed; a null str throws.
     */
    public static String removeSpaces(String str) {
        return str.replace(" ", "");
    }

    public static String formatCardNumber(String cardNo) {
        if(BaseCoreUtil.isEmpty(cardNo)){
            return "";
        }

        cardNo = cardNo.replace(" ", "");
        if (cardNo.length() > 19) {
            cardNo = cardNo.substring(0, 19);
        }
        StringBuilder bankCardFormatStringBuilder = new StringBuilder(cardNo);
        // Inserting from the highest offset down keeps the lower offsets valid:
        // '1234567890123456789' becomes '1234 5678 9012 3456 789'. A length of exactly 4, 8, 12 or
        // 16 leaves a trailing space.
        if (bankCardFormatStringBuilder.length() >= 16) {
            bankCardFormatStringBuilder.insert(16, " ");
        }
        if (bankCardFormatStringBuilder.length() >= 12) {
            bankCardFormatStringBuilder.insert(12, " ");
        }
        if (bankCardFormatStringBuilder.length() >= 8) {
            bankCardFormatStringBuilder.insert(8, " ");
        }
        if (bankCardFormatStringBuilder.length() >= 4) {
            bankCardFormatStringBuilder.insert(4, " ");
        }
        return bankCardFormatStringBuilder.toString();
    }

    public static String formatPhoneNumber(String phoneNumber) {
        if(BaseCoreUtil.isEmpty(phoneNumber)){
            return "";
        }

        phoneNumber = phoneNumber.replace(" ", "");
        // Groups 3-4-4 after cutting to 11 characters: '12345678901' becomes '123 4567 8901'.
        if (phoneNumber.length() >= 11) {
            phoneNumber = phoneNumber.substring(0, 11);
        }
        StringBuilder bankCardFormatStringBuilder = new StringBuilder(phoneNumber);
        if (bankCardFormatStringBuilder.length() >= 7) {
            bankCardFormatStringBuilder.insert(7, " ");
        }
        if (bankCardFormatStringBuilder.length() >= 3) {
            bankCardFormatStringBuilder.insert(3, " ");
        }

        return bankCardFormatStringBuilder.toString();
    }

    public static String insertNewlineAfter(String content, String keyword){
        // An empty content or keyword returns '', not content.
        if(BaseCoreUtil.isEmpty(content) || BaseCoreUtil.isEmpty(keyword)){
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int pos = content.indexOf(keyword);
        if(pos < 0){
            return content;
        }

        String before = content.substring(0, pos);
        // The whole keyword at pos is dropped and replaced by the newline.
        String after = content.substring(pos + keyword.length(), content.length());
        // Only the first match is replaced. removeSpaces then deletes every space, so 'Total: 5
        // yuan' with ': ' gives 'Total\n5yuan'. trim drops the newline when the keyword ends the
        // text, as 'abc:' with ':' gives 'abc'.
        return removeSpaces(builder.append(before).append("\n").append(after).toString().trim());
    }
}
