/*
 * Validation helpers for form input: length and Chinese-character checks for user names and
 * passwords, mobile number and email patterns, sex and birthday taken from 15- or 18-character ID
 * numbers, and an integer-string check. isChinese feeds several of the other checks, and age is
 * worked out by IdcardUtil.
 */
package com.fenrimex.cxthb.common;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Check {
	/**
	 * 用户名检查
	 * @param UName
	 * @return
	 */
	public boolean isUserName(String UName){
		// length > 5 means at least six characters, so six passes and five fails, and none may lie
		// in the Chinese range counted by isChinese.
		return (UName.length()>5&& isChinese(UName)==0);
	}
	/**
	 * 密码验证
	 * @param password
	 * @return
	 */
	public boolean isPassword(String password){
		// Needs at least seven characters, none of them Chinese.
		return (password.length()>6&&isChinese(password)==0);
	}

    
	/**
	 * 移动电话验证
	 * @param mobiles 
	 * @return int 0：通过；1：含有中文字符；2：长度不是11位；3：号段或格式不对
	 */
	public int isMobileNO(String mobiles){ 
		// Checks run in order: length, then Chinese characters, then pattern, so an 11-character
		// string with a Chinese character returns 1 without reaching the pattern.
		int i=0;
		if(mobiles.length()==11){
			if(isChinese(mobiles)==0){
				// Accepts 13 plus any digit, 15 plus any digit but 4, or 18 plus 0 or 5 to 9, then
				// eight digits; "15412345678" returns 3.
				Pattern p = Pattern.compile("^((13[0-9])|(15[^4\\D])|(18[05-9]))\\d{8}$");
				Matcher m = p.matcher(mobiles);
				if(!m.matches()){
					i=3;
				}
			}else{
				i=1;
			}
		}else{
			i=2;
		}
		return i;
	}
	
	/**
	 * 判断字符串是否是邮箱
	 * @param email
	 * @return   true:是邮箱 false：不是邮箱
	 */
	public boolean isEmail(String email) {
	   // Local part of letters, digits, underscore, hyphen and dot; domain as dotted labels or a
	   // bracketed three-octet prefix, ending in two to four letters or one to three digits and an
	   // optional closing bracket.
	   String s="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	   Pattern pattern = Pattern.compile(s);
	   Matcher  mc = pattern.matcher(email);
	   return mc.matches();
	}
	
	  /**
	  * 判断字符串是否是中文
	  * @param string
	  * @return   int 中文字符的个数
	  */
	public  int isChinese(String string) {
		int num=0;
	    for (int i = 0; i < string.length(); i++) {
	        // Each character is tested alone against U+4E00 to U+9FA5, so the result is a count,
	        // and 0 means none.
	        String regExp = "^[\\u4e00-\\u9fa5]+$";
	        Pattern pattern = Pattern.compile(regExp);
	        Matcher matcher = pattern.matcher(string.substring(i, i + 1));
	        if (matcher.matches()) {
	        	num=num+1; 
	        }
	    }
	    return num;
	}

	 /*验证身份证*/
	 public Map<String ,String> isId_card_number (String number) { 
		
		String birthday="";
		 String sex="";
		 IdcardValidator idcardValidator = new IdcardValidator();
		  // Length 18 uses the 18-digit validator and every other length the 15-digit one; an
		  // invalid number returns null rather than a map.
		  if(!(number.length()==18 ? idcardValidator.isValidate18Idcard(number) : idcardValidator.isValidate15Idcard(number))){
			  return null;
		  }else{
			  Map<String, String> map = new HashMap<String, String>();
			  
			  if(number.length()==15){
				   // The 15-character form holds a two-digit year at positions 6 to 7, prefixed
				   // with "19"; its last digit gives sex, odd for "男" and even for "女".
				   birthday = "19"+number.substring(6, 8)+"-"     
				   +number.substring(8, 10)+"-" 
				   +number.substring(10, 12);
				   String sexstr=number.substring(14, 15);
				   int c =Integer.parseInt(sexstr);
				   if(c%2!=0){
					   sex="男";
				   }else{
					   sex="女";
				   }
			  }else if(number.length()==18){
				  // The 18-character form holds the full year at 6 to 9, and the digit at index 16
				  // gives sex with the same odd or even rule.
				  birthday = number.substring(6, 10)+"-"     
						   +number.substring(10, 12)+"-" 
						   +number.substring(12, 14);
						   String sexstr=number.substring(16, 17);
						   int c =Integer.parseInt(sexstr);
						   if(c%2!=0){
							   sex="男";
						   }else{
							   sex="女";
						   }
			  }
			  map.put("sex", sex);
			  map.put("birthday", birthday);
			  return map;
			  
		  }
		 
	 }
	 /*判断年龄*/
	 
	 public int Theage(String date){
		 return IdcardUtil.calculateAge(date);
		 
	 }
	 //判断是否全是数字
	 public boolean isAllDigital(String string){
		 // Accepts an optional minus sign with no leading zero, or a lone 0: "-12" passes, "012"
		 // and "" fail.
		 Pattern pattern = Pattern.compile("^(-?[1-9][0-9]*|0)$");
		   Matcher matcher = pattern.matcher(string);
		   return matcher.matches();
	 }
	
}
