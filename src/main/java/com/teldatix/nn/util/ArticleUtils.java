/*
 * Helpers for article display and request signing. Three static maps, filled once when the class
 * loads, turn two-digit month numbers into Chinese month names and seven Chinese category names
 * into drawable ids and category key strings. The signing methods build salted strings and pass
 * them to HashUtil.hash; buildRequestSign nests hashWithSalt inside a second hash. The text
 * helpers reshape date labels and convert full-width characters.
 */
package com.teldatix.nn.util;

import com.base.android.common.util.HashUtil;
import com.base.android.common.util.Logger;
import com.teldatix.nn.R;

import java.util.HashMap;

public class ArticleUtils {

	final static HashMap<String,String> monthNames = new HashMap<>();
	final static HashMap<String,Integer> typeIcons = new HashMap<>();
	final static HashMap<String,String> categoryKeys = new HashMap<>();
	
	static{
		monthNames.put("01", "一月");
		monthNames.put("02", "二月");
		monthNames.put("03", "三月");
		monthNames.put("04", "四月");
		monthNames.put("05", "五月");
		monthNames.put("06", "六月");
		monthNames.put("07", "七月");
		monthNames.put("08", "八月");
		monthNames.put("09", "九月");
		monthNames.put("10", "十月");
		monthNames.put("11", "十一月");
		monthNames.put("12", "十二月");
		typeIcons.put("小杂记", R.drawable.ic_article_type_xzj);
		typeIcons.put("爱情书", R.drawable.ic_article_type_aqs);
		typeIcons.put("学院派", R.drawable.ic_article_type_xyp);
		typeIcons.put("生活志", R.drawable.ic_article_type_shz);
		typeIcons.put("治愈系", R.drawable.ic_article_type_zyx);
		typeIcons.put("怪诞说", R.drawable.ic_article_type_gds);
		typeIcons.put("复古风", R.drawable.ic_article_type_fgf);
		
		categoryKeys.put("小杂记", "rsx3_category_xzj");
		categoryKeys.put("爱情书", "rsx3_category_aqs");
		categoryKeys.put("学院派", "rsx3_category_xyp");
		categoryKeys.put("生活志", "rsx3_category_shz");
		categoryKeys.put("治愈系", "rsx3_category_zyx");
		categoryKeys.put("怪诞说", "rsx3_category_gds");
		categoryKeys.put("复古风", "rsx3_category_fbf");
		
	}
	
	/**
	 * Returns null for any category not among the seven keys, so callers must check before
	 * unboxing.
	 */
	public static Integer getTypeIcon(String category){
		return typeIcons.get(category);
	}
	/**
	 * Covers the same seven category names as typeIcons; unknown names give null.
	 */
	public static String getCategoryKey(String category){
		return categoryKeys.get(category);
	}

	/**
	 * Prints the salted hashes of two fixed codes to standard output.
	 */
	public static void printTestSignatures(String[] args){
		String c = "cd0907";
		String m = "abc123";
		String cs = hashWithSalt(c);
		String ms = hashWithSalt(m);
		System.out.println(cs);
		System.out.println(ms);
	}
	/**
	 * The hashed input is src, ts and a constant salt joined by underscores. The log line shows
	 * src and ts but not the salt. ts is not checked, so a null ts is appended as "null".
	 */
	public static String buildSignature(String src,String ts){
		if(src == null)
			return "";
		StringBuffer codesb = new StringBuffer(src);
		codesb.append("_");
		codesb.append(ts);
		codesb.append("_");
		codesb.append("YOUR_SIGN_SALT");
		Logger.log("str:" + src + "_" + ts);
		return HashUtil.hash(codesb.toString());
		
	}
	

	/**
	 * The salt is prepended rather than appended, unlike buildSignature.
	 */
	public static String hashWithSalt(String code){
		if(code == null)
			return "";
		StringBuffer codesb = new StringBuffer("YOUR_HASH_SALT");
		codesb.append(code);
		return HashUtil.hash(codesb.toString());
		
	}
	/**
	 * code is first hashed with its own salt and then hashed again inside the request salt,
	 * together with urlPath and ts, all concatenated with no separators. A null code contributes
	 * an empty string.
	 */
	public static String buildRequestSign(String code,String urlPath,String ts){
		StringBuffer codesb;
		codesb = new StringBuffer("YOUR_REQUEST_SALT");
		codesb.append(hashWithSalt(code));
		codesb.append(urlPath);
		codesb.append(ts);
		return HashUtil.hash(codesb.toString());
		
	}
	// Turns "yyyy-MM-dd" or "MM-dd" into "day\nmonth name"
	public static String formatDayLabel(String labelText){
		// Any other input is split on "-". Null input throws here.
		if(labelText.equals("今天") || labelText.equals("昨天"))
			return labelText;
		StringBuffer splitText = new StringBuffer();
		final String[] split = labelText.split("-");
		// A three-part value uses the third part as the first line and looks up the second part as
		// the month; a two-part value uses the second and first parts. A month not in monthNames
		// is appended as "null".
		if(split.length == 3){
			splitText.append(split[2]);
			splitText.append("\n");
			splitText.append(monthNames.get(split[1]));
		}else if(split.length == 2){
			splitText.append(split[1]);
			splitText.append("\n");
			splitText.append(monthNames.get(split[0]));
		}else{
			splitText.append(split[0]);
		}
		return splitText.toString();
	}
	
	
	// Converts full-width characters to their half-width forms
	public static String toHalfWidth(String src){
		char[] chars = src.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// 12288 is the ideographic space, which becomes an ASCII space.
			if(chars[i] == 12288) {
		     chars[i] = (char) 32;  
			}else if(chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}
}
