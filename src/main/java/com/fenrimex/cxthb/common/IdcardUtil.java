/*
 * Computes age in whole years from a "yyyy-MM-dd" birthday against the device's current date; a
 * string that fails to parse gives 0.
 */
package com.fenrimex.cxthb.common;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/** 
 * 身份证工具类
 */
public class IdcardUtil {
	/*判断年龄*/
	public static int calculateAge(String birthday_s) { 
		Date birthday = null;
		try {
			birthday = DateUtils.parseDate(birthday_s, "yyyy-MM-dd");
		} catch (ParseException e) { 
		}
	    int age = 0;
	    if (birthday != null) {
	    	Date currentDate = new Date(System.currentTimeMillis());
	    	// Moving today forward a day makes a birthday falling today count as reached: born on
	    	// the 10th, checked on the 10th, 11 > 10 gives the full year difference.
	    	currentDate.setDate(currentDate.getDate()+1);
	    	if (currentDate.getMonth() > birthday.getMonth() ||
	    			(currentDate.getMonth() == birthday.getMonth() && currentDate.getDate() > birthday.getDate())) {
	    		age = currentDate.getYear() - birthday.getYear();
	    	}else{
	    		age = currentDate.getYear() - birthday.getYear() -1;
	    	}
	    }
	    return age;
	 }
}
