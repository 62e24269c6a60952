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

	/**
	 * A 15-digit number (first generation): 15 digits, a known province code, then the birth date
	 * yyMMdd of the 1900s at digits 7 to 12, a real date not in the future.
	 */
	public boolean isValidate15Idcard(String idcard) {
		if (idcard == null || !idcard.matches("\\d{15}")) {
			return false;
		}
		if (!PROVINCES.contains("," + idcard.substring(0, 2) + ",")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse("19" + idcard.substring(6, 12));
			return !birthday.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
