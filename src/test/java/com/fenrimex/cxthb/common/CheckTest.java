/*
 * Checks the validators in Check against fixed inputs: user name and password lengths, mobile
 * number result codes, e-mail form, counts of Chinese characters and digit strings. It also covers
 * 15- and 18-digit resident ID numbers and ages computed from a birthday string.
 */
package com.fenrimex.cxthb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class CheckTest {
    private final Check check = new Check();

    @Test
    public void userNamePasswordMobileEmailChineseAndDigits() {
        assertTrue(check.isUserName("abcdef"));
        assertFalse(check.isUserName("abcde"));
        assertFalse(check.isUserName("abcde张"));
        assertTrue(check.isPassword("abcdefg"));
        assertFalse(check.isPassword("abcdef"));
        // isMobileNO answers with a code: 0 for a valid number, 2 for ten digits, 1 for eleven
        // characters holding a Chinese one, and 3 for eleven ASCII characters that are not a valid
        // number.
        assertEquals(0, check.isMobileNO("13812345678"));
        assertEquals(3, check.isMobileNO("abcdefghijk"));
        assertEquals(3, check.isMobileNO("12345678901"));
        assertEquals(1, check.isMobileNO("1381234567号"));
        assertEquals(2, check.isMobileNO("1381234567"));
        assertTrue(check.isEmail("a.b-c@mail.example.com"));
        assertFalse(check.isEmail("a@b"));
        assertEquals(2, check.isChinese("ab中文"));
        assertTrue(check.isAllDigital("0") && check.isAllDigital("-12") && check.isAllDigital("120"));
        // Leading zeros are rejected while a minus sign is accepted, and the empty string is not
        // all digits.
        assertFalse(check.isAllDigital("007") || check.isAllDigital("") || check.isAllDigital("1a"));
    }

    @Test
    public void idCardGivesBirthdayAndSex() {
        // In a 15-digit number the six digits after the first six, 850312, give the birthday with
        // the century 19 added. The odd last digit 3 gives 男, while an even last digit such as the
        // 2 below gives 女.
        Map<String, String> m = check.isId_card_number("110105850312123");
        assertEquals("1985-03-12", m.get("birthday"));
        assertEquals("男", m.get("sex"));
        assertEquals("女", check.isId_card_number("310105991231002").get("sex"));
        // These nulls come from an unknown province prefix 99, a month 13, and an X in a 15-digit
        // number.
        assertNull(check.isId_card_number("990105850312123"));
        assertNull(check.isId_card_number("110105851332123"));
        assertNull(check.isId_card_number("11010585031212X"));
        // With 18 digits the birthday is read in full, the seventeenth digit 3 makes 男, and a
        // lowercase x check character is accepted.
        m = check.isId_card_number("44030419900307123x");
        assertEquals("1990-03-07 男", m.get("birthday") + " " + m.get("sex"));
        // 2000-02-29 is accepted as a leap day; the even seventeenth digit 2 gives 女.
        m = check.isId_card_number("310105200002290029");
        assertEquals("2000-02-29 女", m.get("birthday") + " " + m.get("sex"));
        assertNull("wrong check digit", check.isId_card_number("310105200002290028"));
        assertNull("no such day", check.isId_card_number("310105199902290029"));
        assertNull("no such province", check.isId_card_number("990105200002290025"));
    }

    @Test
    public void ageGoesUpOnTheBirthday() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -30);
        // Someone born exactly 30 years ago today is 30; moving the birthday one day later means
        // it has not come yet this year, giving 29.
        assertEquals(30, check.Theage(f.format(c.getTime())));
        c.add(Calendar.DATE, 1);
        assertEquals(29, check.Theage(f.format(c.getTime())));
        assertEquals(0, IdcardUtil.calculateAge("not a date"));
    }
}
