/*
 * Checks the shared FormValidator and DateUtils instances directly, using the application context
 * for the message strings. The rules give null for input that passes and an error string for input
 * that fails. Dates are shown in the Buddhist era, 543 years after the Gregorian year, so 2024
 * prints as 2567.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selvefen.lottery.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FormValidator's rules and DateUtils' Buddhist-era formatting. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FormValidator.Checks rules = FormValidator.instance;
    private final DateUtils.Formatter dates = DateUtils.instance;

    @Test
    public void thaiIdCardNeedsThirteenDigitsAndTheCheckDigit() {
        // 11 - (144 % 11) is 10, which wraps to the check digit 0
        assertNull(rules.validateIdCard(context, "1101700203450"));
        // The same digits with the last one changed to 1 fail the check digit; the next case has a
        // letter O among the digits.
        assertEquals(context.getString(R.string.error_validate_idcard), rules.validateIdCard(context, "1101700203451"));
        assertEquals(context.getString(R.string.error_validate_idcard), rules.validateIdCard(context, "11017002O3450"));
        // Twelve digits get the emply message, not the format message.
        assertEquals(context.getString(R.string.error_validate_idcard_emply), rules.validateIdCard(context, "110170020345"));
    }

    @Test
    public void phoneStartsWithZeroAndIsLongEnough() {
        // validatePhone accepts nine digits that start with 0, while eight digits or a leading 9
        // fail; validatePhoneLong needs ten digits, so nine fail there.
        assertNull(rules.validatePhone(context, "021234567"));
        assertEquals(context.getString(R.string.error_validate_phone), rules.validatePhone(context, "02123456"));
        assertEquals(context.getString(R.string.error_validate_phone), rules.validatePhone(context, "921234567"));
        assertEquals(context.getString(R.string.error_validate_phone_emply), rules.validatePhone(context, ""));
        assertNull(rules.validatePhoneLong(context, "0812345678"));
        assertEquals(context.getString(R.string.error_validate_phone), rules.validatePhoneLong(context, "081234567"));
    }

    @Test
    public void emailEmptyAndMalformedGetTheirOwnMessages() {
        assertNull(rules.validateEmail(context, "agent@example.com"));
        assertEquals(context.getString(R.string.error_validate_email), rules.validateEmail(context, "agent@"));
        assertEquals(context.getString(R.string.error_validate_email_emply), rules.validateEmail(context, ""));
        assertEquals(context.getString(R.string.error_validate_email_confirm), rules.validateEmailConfirm(context, "agent"));
    }

    @Test
    public void namesAreThaiOrEnglishLettersAndPasswordsAreCheckedByKind() {
        // Thai or English letters, with a space between Thai words, pass; a digit fails with a
        // message built around the label, and empty input gets the fill-in message with the same
        // label.
        assertNull(rules.validateThaiText(context, "สมชาย ใจดี", "ชื่อ"));
        assertNull(rules.validateThaiText(context, "Somchai", "ชื่อ"));
        assertEquals("รูปแบบชื่อไม่ถูกต้อง", rules.validateThaiText(context, "Somchai1", "ชื่อ"));
        assertEquals("กรุณากรอกชื่อ", rules.validateThaiText(context, "", "ชื่อ"));
        assertEquals("กรุณากรอกชื่อ", rules.validateRequiredLabel(context, "", "ชื่อ"));
        // Each has* check looks for one kind of character anywhere in the string: "Pass1" has all
        // three kinds, and each case on the next line lacks the kind that is asked for.
        assertTrue(rules.hasLowercase("Pass1") && rules.hasUppercase("Pass1") && rules.hasDigit("Pass1"));
        assertFalse(rules.hasUppercase("pass1") || rules.hasDigit("Pass") || rules.hasLowercase("PASS1"));
    }

    @Test
    public void datesShowTheBuddhistEra() {
        // The input is yyyyMMddHHmmss, and the short form keeps the day, the month and the year
        // plus 543.
        assertEquals("05/03/2567", dates.formatDateShort("20240305093000"));
        // Text that does not match the pattern gives null rather than throwing.
        assertNull(dates.parseDate("March", "yyyyMMdd"));
        assertEquals("20240305093000", dates.formatDefaultDate(dates.parseDefaultDate("20240305093000")));
        String f = "yyyy-MM-dd HH:mm";
        // With no end, the range reads as from the start date onward; an end on the same day adds
        // only its time, while an end on another day repeats the full date. Hours lose their
        // leading zero, as in 9.05.
        assertEquals("5 มีนาคม 2567 เป็นต้นไป", dates.formatDateRange(context, "2024-03-05 09:05", null, f));
        assertEquals("5 มีนาคม 2567 เวลา 9.05 น. - 16.30 น.", dates.formatDateRange(context, "2024-03-05 09:05", "2024-03-05 16:30", f));
        assertEquals("5 มีนาคม 2567 เวลา 9.05 น. - 6 มีนาคม 2567 เวลา 8.00 น.", dates.formatDateRange(context, "2024-03-05 09:05", "2024-03-06 08:00", f));
    }
}
