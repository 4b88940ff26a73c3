/*
 * Strips spaces, cuts to 18 characters and groups them 6-8-4 with spaces.
 */
package app.ui.text;

public class IdCardFormatter {
    public static String formatIdCard(String idCard) {
        idCard = idCard.replace(" ", "");
        if (idCard.length() > 18) {
            idCard = idCard.substring(0, 18);
        }
        StringBuilder idCardFormatStringBuilder = new StringBuilder(idCard);
        // Inserting at 14 before 6 keeps the later offset valid: '123456789012345678' becomes
        // '123456 78901234 5678'.
        if (idCardFormatStringBuilder.length() >= 14) {
            idCardFormatStringBuilder.insert(14, " ");
        }
        if (idCardFormatStringBuilder.length() >= 6) {
            idCardFormatStringBuilder.insert(6, " ");
        }
        return idCardFormatStringBuilder.toString();
    }
}
