/*
 * Checks IDcardUtils.IDCardValidate against 18-digit and 15-digit identity numbers. It covers the
 * check digit, including an upper- or lower-case X, the birth date, the area code, and the lengths
 * and characters allowed.
 */
package com.example.trafficmanager3.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDcardUtilsTest {

    @Test
    public void acceptsValidNumbers() {
        assertTrue(IDcardUtils.IDCardValidate("11010519491231002X"));
        assertTrue(IDcardUtils.IDCardValidate("11010519491231002x"));
        assertTrue(IDcardUtils.IDCardValidate("440304199001011233"));
        // 2000-02-29 passes because 2000 is a leap year, unlike the 1900 case further down.
        assertTrue(IDcardUtils.IDCardValidate("320102200002290013"));
        // The 15-digit form, with a two-digit year and no check digit.
        assertTrue(IDcardUtils.IDCardValidate("110105491231002"));
    }

    @Test
    public void rejectsWrongCheckDigit() {
        // The first valid number again, with its check X changed to 1.
        assertFalse(IDcardUtils.IDCardValidate("110105194912310021"));
        assertFalse(IDcardUtils.IDCardValidate("44030419900101123X"));
    }

    @Test
    public void rejectsBadBirthDateOrArea() {
        // 1949-02-30, month 13, 1900-02-29, a future year, and the unknown area code 99.
        assertFalse(IDcardUtils.IDCardValidate("110105194902300020"));
        assertFalse(IDcardUtils.IDCardValidate("110105194913310021"));
        assertFalse(IDcardUtils.IDCardValidate("110105000229002"));
        assertFalse(IDcardUtils.IDCardValidate("110105299001011230"));
        assertFalse(IDcardUtils.IDCardValidate("990304199001011233"));
    }

    @Test
    public void rejectsBadLengthOrCharacters() {
        assertFalse(IDcardUtils.IDCardValidate(""));
        assertFalse(IDcardUtils.IDCardValidate("44030419900101123"));
        assertFalse(IDcardUtils.IDCardValidate("4403041990010112330"));
        assertFalse(IDcardUtils.IDCardValidate("4403041990A1011233"));
        // X is refused in a 15-digit number.
        assertFalse(IDcardUtils.IDCardValidate("11010549123100X"));
    }
}
