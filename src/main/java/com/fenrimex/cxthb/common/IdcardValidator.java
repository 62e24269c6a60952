package com.fenrimex.cxthb.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks of Chinese resident ID card numbers.
 */
public class IdcardValidator {
	/** The first two digits: province codes. */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	/** GB 11643 weights of the first 17 digits, and the check character for each remainder mod 11. */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CHARS = "10X98765432";

	/**
	 * A 15-digit number (first generation): 15 digits, a known province code, then the birth date
	 * yyMMdd of the 1900s at digits 7 to 12, a real date not in the future.
	 */
	public boolean isValidate15Idcard(String idcard) {
		if (idcard == null || !idcard.matches("\\d{15}")) {
			return false;
		}
		return PROVINCES.contains("," + idcard.substring(0, 2) + ",") && isPastDate("19" + idcard.substring(6, 12));
	}

	/**
	 * An 18-digit number (second generation): 17 digits and a check character (a digit or X), a known
	 * province code, the birth date yyyyMMdd at digits 7 to 14, a real date not in the future, and the
	 * GB 11643 check character.
	 */
	public boolean isValidate18Idcard(String idcard) {
		if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		if (!PROVINCES.contains("," + idcard.substring(0, 2) + ",") || !isPastDate(idcard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}

	/** A real date yyyyMMdd, not in the future. */
	private static boolean isPastDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			return !format.parse(yyyyMMdd).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
