package com.example.trafficmanager3.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Resident identity card numbers: 18 digits (the last may be X) or the older 15 digits.
 */
public class IDcardUtils {
    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
            "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * True when the number has the right length and digits, a known province code, a real birth
     * date not in the future and, for 18 digits, the right check digit.
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.US);
        String birth;
        if (id.length() == 18 && id.matches("[0-9]{17}[0-9X]")) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15 && id.matches("[0-9]{15}")) {
            birth = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        if (!PROVINCES.contains(id.substring(0, 2)) || !isBirthDate(birth)) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
