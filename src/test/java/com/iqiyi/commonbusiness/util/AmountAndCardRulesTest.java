/*
 * Checks EditTextInputFilterUtil and StringFormatUtils directly, each fed literal input with its
 * expected output.
 */
package com.iqiyi.commonbusiness.util;

import android.text.InputFilter;
import android.text.SpannedString;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the wallet's recharge, withdraw and card pages apply to typed amounts and card numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AmountAndCardRulesTest {

    @Test
    public void typedAmountsBecomeCentsAndEmptyIsNoAmount() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("");
        // Empty gives -1, so no amount stays distinct from zero; amounts come back in cents, ".5"
        // as 50 and "12.5" as 1250.
        assertEquals(-1, EditTextInputFilterUtil.getAccountOfMoneyFromEdit(edit));
        edit.setText("0.");
        assertEquals(0, EditTextInputFilterUtil.getAccountOfMoneyFromEdit(edit));
        edit.setText(".5");
        assertEquals(50, EditTextInputFilterUtil.getAccountOfMoneyFromEdit(edit));
        edit.setText("12.5");
        assertEquals(1250, EditTextInputFilterUtil.getAccountOfMoneyFromEdit(edit));
        // The other way, cents format with two decimals: 12345 gives "123.45", 0 gives "0.00".
        assertEquals("123.45", EditTextInputFilterUtil.priceFormatDouble(12345));
        assertEquals("0.00", EditTextInputFilterUtil.priceFormatDouble(0));
    }

    @Test
    public void aSevenFigureAmountKeepsEveryCent() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("1234567.89");
        // 123456789 is larger than a float holds exactly, so getting every cent back shows the
        // parse keeps full precision.
        assertEquals(123456789, EditTextInputFilterUtil.getAccountOfMoneyFromEdit(edit));
    }

    @Test
    public void theMoneyFilterKeepsTwoDecimalsAndNoLeadingZero() {
        InputFilter filter = EditTextInputFilterUtil.getInputMoneyFilter();
        // Per the InputFilter contract an empty string drops the typed text and null keeps it: a
        // lone dot becomes "0.", a digit after a lone zero and a third decimal are dropped, a
        // second decimal is kept.
        assertEquals("0.", filter.filter(".", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", filter.filter("5", 0, 1, new SpannedString("0"), 1, 1));
        assertEquals("", filter.filter("7", 0, 1, new SpannedString("1.23"), 4, 4));
        assertNull(filter.filter("4", 0, 1, new SpannedString("1.2"), 3, 3));
    }

    @Test
    public void cardNumbersAreGroupedByFourAndCappedAtNineteenDigits() {
        assertEquals("6222 1111 2222 3333 ", StringFormatUtils.formatBankCardNum("6222111122223333"));
        // Twenty digits, already spaced, come back cut to nineteen, grouped by four with the last
        // group short; a full last group keeps a trailing space.
        assertEquals("6222 1111 2222 3333 444", StringFormatUtils.formatBankCardNum("6222 1111 2222 3333 4445"));
        assertEquals("1234 ", StringFormatUtils.formatBankCardNum("1234"));
        assertEquals("6222111122223333", StringFormatUtils.clearBankFormat("6222 1111 2222 3333"));
    }
}
