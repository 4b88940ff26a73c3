package com.iqiyi.share.sdk.videoedit.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类.
 * 
 */
public class EditStringUtils {	
	/**
     * <p>
     * Checks if a String is whitespace, empty ("") or null.
     * </p>
     * 
     * <pre>
     * EditStringUtils.isBlank(null)      = true
     * EditStringUtils.isBlank("")        = true
     * EditStringUtils.isBlank(" ")       = true
     * EditStringUtils.isBlank("bob")     = false
     * EditStringUtils.isBlank("  bob  ") = false
     * </pre>
     * 
     * @param str
     *            the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }
    
	/**
     * <p>
     * Checks if a String is not whitespace, not empty ("") and not null.
     * </p>
     * 
     * <pre>
     * EditStringUtils.isNotBlank(null)      = false
     * EditStringUtils.isNotBlank("")        = false
     * EditStringUtils.isNotBlank(" ")       = false
     * EditStringUtils.isNotBlank("bob")     = true
     * EditStringUtils.isNotBlank("  bob  ") = true
     * </pre>
     * 
     * @param str
     *            the String to check, may be null
     * @return <code>false</code> if the String is null, empty or whitespace
     */
    public static boolean isNotBlank(String str) {
    	return (str != null && str.trim().length() > 0);
    }
    
    /**
     * <p>Checks if a String is empty ("") or null.</p>
     * 
     * <pre>
     * EditStringUtils.isEmpty(null)      = true
     * EditStringUtils.isEmpty("")        = true
     * EditStringUtils.isEmpty(" ")       = false
     * EditStringUtils.isEmpty("bob")     = false
     * EditStringUtils.isEmpty("  bob  ") = false
     * </pre><p>
     * 
     * It does not trim the String.
     * That functionality is available in isBlank().</p>
     * 
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }
    
    /**
     * <p>Compares two Strings with equals logic, allowing for <code>null</code>.</p>
     * 
     * <pre>
     * EditStringUtils.isEquals("abc", "abc")= true
     * EditStringUtils.isEquals(null, "abc") = false
     * EditStringUtils.isEquals("abc", null) = false
     * EditStringUtils.isEquals(null, null)= true
     * </pre><p>
     *
     * @param str1  the first String, may be null
     * @param str2  the second String, may be null
     * @return <code>true</code> if the Strings are equal or both <code>null</code>,
     * <code>false</code> if only one of them is <code>null</code>
     */
    public static boolean isEquals(String str1, String str2) {
        // The same reference, including both null, counts as equal. After that, a null first
        // argument gives false, and equals() handles a null second argument.
        return str1 == str2 ? true : str1 == null ? false : str1.equals(str2);
    }
    
    /**
     * 若字符串为null，则返回空字符串
     *
     * @param str the String to check, may be null
     * @return the String
     */
    public static String nullStrToEmpty(String str) {
        return(str == null ? "" : str);
    }
	
    /** 字符串的首个字符为大写 */
	public static String capitalizeFirstLetter(String str) {
		if (isEmpty(str)) {
			return str;
		}
		char c = str.charAt(0);
		// Returns the same instance when the first char is not a letter or is already upper case.
		// Only the first char ever changes.
		return (!Character.isLetter(c) || Character.isUpperCase(c)) ? str
				: new StringBuilder(str.length())
						.append(Character.toUpperCase(c)).append(str.substring(1))
						.toString();
	}
	
	/** utf-8编码 */
	public static String utf8Encode(String str) {
		// Encodes only when the default-charset byte count differs from the char count. Pure
		// single-byte text, spaces and '&' included, comes back unencoded.
		if (!isEmpty(str) && str.getBytes().length != str.length()) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
			}
		}
		return str;
	}	
	
	/** utf-8编码 */
	public static String utf8Encode(String str, String defultReturn) {
		if (!isEmpty(str) && str.getBytes().length != str.length()) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return defultReturn;
			}
		}
		return str;
	}
	
	/**
	 * 提取a标签中的内容，不匹配时返回原字符串
	 */
	public static String getHrefInnerHtml(String href) {
		if (isEmpty(href)) {
			return "";
		}

		// The greedy leading ".*" makes the last link's text win: "<a>x</a><a>y</a>" gives "y".
		// Without DOTALL, input containing a line break does not match and is returned whole.
		String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
		Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
		Matcher hrefMatcher = hrefPattern.matcher(href);
		if (hrefMatcher.matches()) {
			return hrefMatcher.group(1);
		}
		return href;
	}
	
	/**
	 * 转换xml中的转义字符
	 * 
	 * @param input
	 * @return
	 */
	public static String htmlEscapeCharsToString(String input) {
		if (!isEmpty(input)) {
			input = input.replaceAll("&lt;", "<");
			input = input.replaceAll("&gt;", ">");
			// "&amp;" is replaced after "&lt;" and "&gt;", so "&amp;lt;" becomes "&lt;", not "<".
			input = input.replaceAll("&amp;", "&");
			input = input.replaceAll("&quot;", "\"");
		}
		return input;
	}
	
    /**
     * 将全角字符转换为半角字符
     * @param s 字符串
     * @return 将字符串中的全角字符转换全半角字符后的结果
     */
    public static String fullWidthToHalfWidth(String s){
        if (isEmpty(s))
        {
            return s;
        }
        
        char[] source = s.toCharArray();
        for (int i = 0; i < source.length; i++)
        {
            // U+3000 becomes an ASCII space, and U+FF01..U+FF5E shift down by 65248 into 33..126.
            // For example, 'Ａ' (65313) becomes 'A' (65).
            if (source[i] == 12288)
            {
                source[i] = ' ';
            }
            else if (source[i] >= 65281 && source[i] <= 65374)
            {
                source[i] = (char)(source[i] - 65248);
            }
            else
            {
                source[i] = source[i];
            }
        }
        return new String(source);
    } 

    /**
     * 将半角字符转换为全角字符
     * @param s 字符串
     * @return 将字符串中的半角字符转换为全角字符串后的字符串
     */
    public static String halfWidthToFullWidth(String s){
        if (isEmpty(s))
        {
            return s;
        }
        
        char[] source = s.toCharArray();
        for (int i =0; i < source.length; i++)
        {
            // This is the inverse mapping: '!' (33) becomes 65281, and a space becomes U+3000.
            if (source[i] == ' ') 
            {
                source[i] = (char) 12288;
            }
            else if (source[i] >= 33 && source[i] <= 126) 
            {
                source[i] = (char) (source[i] + 65248);
            }
            else 
            {
                source[i] = source[i];
            }
        }
        return new String(source);
    }
    
    /**
     * 判断字符串中是否包含XML非法字符
     * @param content
     * @return boolean 是否包含XML非法字符
     */
    public static boolean isContainsIllegalChar(String content)
    {
        if (!isEmpty(content))
        {
            int length = content.length();
            for (int i = 0; i < length; i++)
            {
                char c = content.charAt(i);
                if (Character.isHighSurrogate(c) && i + 1 < length
                        && Character.isLowSurrogate(content.charAt(i + 1)))
                {
                    i++;
                    continue;
                }
                if (isXmlInvalidChar(c))
                {   
                    return true;
                }
            }
        }
        return false;
    }
	
    private static boolean isXmlInvalidChar(char c)
    {
        // A char is 16 bits, so the 0x10000..0x10FFFF range never matches. Surrogate halves
        // (0xD800..0xDFFF), 0xFFFE and 0xFFFF count as invalid; the caller skips well-formed
        // surrogate pairs. 0x0 is invalid.
        return !(c == 0x9 || c == '\n' || c == '\r' || c >= 0x20
                && c <= 0xD7FF || c >= 0xE000 && c <= 0xFFFD || c >= 0x10000
                && c <= 0x10FFFF);
    }
    
	/**
	 * 去除回车符
	 * @return
	 */
	public static String trimEnter(String content) {
		// content must be non-null. Inner line breaks become spaces; only the outer ones are
		// trimmed away.
		return content.replace('\n', ' ').replace('\r', ' ').trim();
	}
	
     /**
     * 精确的字长度，中文算1，英文准确为1/2
     * 中文占位占3个字节, 英文字母占位占1个字节长
     * 
     */
    public static float getExactTextLength(String content) {
    	// Each UTF-16 char that encodes to 3 bytes in the default charset counts 1; every other
    	// char counts 0.5. For example, "abc中" gives 2.5. content must be non-null.
    	float length = 0;
    	for(int i=0;i<content.length();i++) {
    		String s = String.valueOf(content.charAt(i));
    		if(s.getBytes().length == 3) {
    			length += 1;
    		}else {
    			length += 0.5f;
    		}
    	}
    	return length;
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for null and for values out of int range, so
     * both give false.
     */
    public static boolean isInteger(String str) {  
        boolean isInteger = true;  
        try {  
        	Integer.parseInt(str);  
        } catch(NumberFormatException e) {  
        	isInteger = false;  
        }  
        return isInteger;  
    }
    
	  /**
	    * 解析emoji表情
	    * 
	    * @param source
	    *            解析前的字符串
	    * @return 解析后的字符串
	    */
    public static String parserEmojiChars(String source) {
		if(isBlank(source)) {
			return "";
		}
		//4.3以下作过滤处理
		if(EditDeviceUtils.getSdkInt() < 18){
			String pattern = "";
			try {
				char[] chars = source.toCharArray();
				StringBuffer tempStr = new StringBuffer();
				for (int i = 0; i < chars.length; i++) {
					char ch = chars[i];
					// emoji表情位于高位代理区，在UTF-16中位于D800～DBFF，所以只要找到高位代理区即可
			        if (Character.isHighSurrogate(ch) && i + 1 < chars.length) {
			        	char[] codePoint={ch,chars[i+1]};
						tempStr.append("..");
						i++;
					} else {
						tempStr.append(String.valueOf(ch));
					}
					pattern = tempStr.toString();
				}
			} catch (Exception e) {
				Log.d("StringUtils", "emoji chars exception");
			}
			return pattern.trim();
		}
		
		return source;
	}
    
    /**
     * 获得格式化的时间字符串
     * 
     * @param duration
     * @return
     */
    public static String formatTime1(long duration) {
    	StringBuilder builder = new StringBuilder();
    	// The three values are minutes, seconds and tenths of a second. For example, 75300 ms
    	// gives "01:15:03". Minutes are not capped at 59.
    	int durationSec = (int) (duration / 1000 / 60);
        int durationmsec= (int) (((duration - durationSec * 1000L * 60) / 1000));
        int durationpoint =(int) (((duration - durationSec * 1000L * 60)-(durationmsec*1000)) /100);
    	if (durationSec <10){
    		builder.append("0");
    	}
        builder.append(String.valueOf(durationSec));
        builder.append(":");
    	if (durationmsec <10){
    		builder.append(0);
    	}
        builder.append(String.valueOf(durationmsec));
        builder.append(":");
    	if (durationpoint <10){
    		builder.append(0);
    	}
        builder.append(String.valueOf(durationpoint));
        return builder.toString();
    }
    
    /**
     * 获得格式化的时间字符串
     * 
     * @param duration
     * @return
     */
    public static String formatTime(long duration) {
    	StringBuilder builder = new StringBuilder();
    	// Under one minute the output is "s.t秒", e.g. 5300 ms gives "5.3秒". From one minute up it
    	// is "mm:ss" with tenths dropped, e.g. 75300 ms gives "01:15".
    	int durationSec = (int) (duration / 1000 / 60);
        int durationmsec= (int) (((duration - durationSec * 1000L * 60) / 1000));
        int durationpoint =(int) (((duration - durationSec * 1000L * 60)-(durationmsec*1000)) /100);
    	if (durationSec == 0){
    		builder.append(durationmsec).append(".").append(durationpoint).append("秒");
    	}else {
    		if (durationSec < 10) {
    			builder.append("0");
    		}
    		builder.append(String.valueOf(durationSec));
    		builder.append(":");
    		if (durationmsec < 10) {
    			builder.append(0);
    		}
    		builder.append(String.valueOf(durationmsec));
    	}
        return builder.toString();
    }
}
